/*
 * Reads the selected index from the button tag at send time. It then calls sendResult with that
 * item code, the setup's profileDatas and the caller name.
 */
package jp.co.jalralio.youko.activity

import android.widget.Button
import jp.co.jalralio.youko.Prefix
import jp.co.jalralio.youko.R

class Seethrough2SendResult(val animation: Seethrough2Animation) : () -> Unit{
    override fun invoke() {
        val targetItemcd = Prefix.seethrough2RecommendItemcds[animation.clickListener.setup.activity.findViewById<Button>(R.id.topSeethrough2SelectedMenu).tag.toString().toInt()]
        animation.clickListener.setup.activity.sendResult(targetItemcd, animation.clickListener.setup.profileDatas, "TopActivity")
    }
}
