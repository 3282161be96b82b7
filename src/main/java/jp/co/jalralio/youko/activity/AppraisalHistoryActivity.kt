/*
 * Lists each stored appraisal history entry as a menu title on the shared page layout, and a tap
 * reopens that entry's result through openResult for the profile it was saved with. The
 * empty-state text is set only when there are no entries.
 */
package jp.co.jalralio.youko.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import jp.co.jalralio.youko.Prefix
import jp.co.jalralio.youko.make.classes.makeMenuTitle
import jp.co.jalralio.youko.R

/** The menus read before: a tap shows that result again for the profile it was read for. */
class AppraisalHistoryActivity : PageActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val histories = realmManager.appraisalHistory
        showPage("過去の占い結果", if (histories.isEmpty()) "鑑定結果はまだありません。" else "")
        histories.forEachIndexed { index, history ->
            val contentsInfoParams = realmManager.getContentsInfo(history.appCode, history.itemcd) ?: return@forEachIndexed
            val title = makeMenuTitle(spm, this, idManager, contentsInfoParams, Prefix.displaySize.x, true, true, false, 0, 0) {
                // The tap is ignored while the progress bar is visible, so a second tap during a
                // load starts nothing.
                if (findViewById<ProgressBar>(R.id.progressBar).visibility != View.VISIBLE) {
                    openResult(realmManager.getProfile(history.profileId), history.appCode, history.itemcd, localClassName, index)
                }
            }
            findViewById<LinearLayout>(R.id.pageList).addView(title)
        }
    }
}
