/*
 * After the light animation, reads the chosen index from the selected-menu button's tag and sends
 * that entry's item code from Prefix.seeThroughRecommendItemcd, together with the profile results,
 * to the activity.
 */
package jp.co.jalralio.youko.activity

import android.widget.Button

import jp.co.jalralio.youko.Prefix
import jp.co.jalralio.youko.R

class SeeThroughCallback(private val animator: SeeThroughAnimator) : () -> Unit {
    override fun invoke() { perform() }
    fun perform() {
        val activity = animator.starter.setup.activity
        val button = activity.findViewById<Button>(R.id.seeThroughSelectedMenu)
        // ボタンのタグに選択中の項目番号が入っている
        activity.sendResult(
            Prefix.seeThroughRecommendItemcd[button.tag.toString().toInt()],
            animator.starter.setup.profileDatas, "TopActivity")
    }
}
