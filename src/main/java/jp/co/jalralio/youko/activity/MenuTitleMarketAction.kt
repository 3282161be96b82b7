/*
 * Menu action that records the review flag through spm, then opens the app's store details page
 * with an ACTION_VIEW intent.
 */
package jp.co.jalralio.youko.activity

import android.content.Intent
import android.net.Uri

class MenuTitleMarketAction(val action: MenuTitleAction): () -> Unit {

    override fun invoke() {
        // The flag is set before startActivity, so it stays recorded even if the launch throws.
        action.activity.spm.setReviewd(true)
        val linkUri = Uri.parse("market://details?id=jp.co.jalralio.youko")
        val intent = Intent(Intent.ACTION_VIEW, linkUri)
        action.activity.startActivity(intent)
    }
}
