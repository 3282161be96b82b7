/*
 * Runs the light effect on topSeethrough2AnimationLight as three parallel 2000 ms ObjectAnimators.
 * It then passes Seethrough2SendResult to delayProcess with the same 2000, matching the animation
 * length.
 */
package jp.co.jalralio.youko.activity

import android.animation.ObjectAnimator
import android.widget.ImageView
import jp.co.jalralio.youko.R
import jp.co.jalralio.youko.commons.CommonMethods

class Seethrough2Animation(val clickListener: Seethrough2ClickListener): () -> Unit {

    override fun invoke() {
        val alphaAnimator = ObjectAnimator.ofFloat(clickListener.setup.activity.findViewById<ImageView>(R.id.topSeethrough2AnimationLight), "alpha", 0f, 1f).apply {
            duration = 2000
        }
        alphaAnimator.start()
        // Given one value, scaleX animates from its current value to 405, and scaleY below goes to
        // 276, so the light grows unevenly.
        val scaleXAnimator = ObjectAnimator.ofFloat(clickListener.setup.activity.findViewById<ImageView>(R.id.topSeethrough2AnimationLight), "scaleX", 405f).apply {
            duration = 2000
        }
        scaleXAnimator.start()
        val scaleYAnimator = ObjectAnimator.ofFloat(clickListener.setup.activity.findViewById<ImageView>(R.id.topSeethrough2AnimationLight), "scaleY", 276f).apply {
            duration = 2000
        }
        scaleYAnimator.start()
        CommonMethods.delayProcess(2000, Seethrough2SendResult(this))
    }
}
