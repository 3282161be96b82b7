/*
 * Plays the see-through light effect, fading the light image in and scaling it up together over
 * 2000 ms, then after the same 2000 ms runs SeeThroughCallback to send the result.
 */
package jp.co.jalralio.youko.activity

import android.animation.ObjectAnimator
import android.widget.ImageView

import jp.co.jalralio.youko.R
import jp.co.jalralio.youko.commons.CommonMethods

class SeeThroughAnimator(val starter: SeeThroughClickListener) : () -> Unit {
    override fun invoke() { perform() }
    fun perform() {

        ObjectAnimator.ofFloat(starter.setup.activity.findViewById<ImageView>(R.id.topSeeThroughAnimationLight), "alpha", 0f, 1f).apply {
            // duration : 2000 millisec
            duration = 2000
            start()
        }

        // With only the end value 1000 given, the scaling starts from the view's current scale.
        ObjectAnimator.ofFloat(starter.setup.activity.findViewById<ImageView>(R.id.topSeeThroughAnimationLight), "scaleX", 1000f).apply {
            // duration : 2000 millisec
            duration = 2000
            start()
        }

        ObjectAnimator.ofFloat(starter.setup.activity.findViewById<ImageView>(R.id.topSeeThroughAnimationLight), "scaleY", 1000f).apply {
            // duration : 2000 millisec
            duration = 2000
            start()
        }


        // The delay equals the animation length, so the callback fires as the effect ends.
        CommonMethods.delayProcess(2000, SeeThroughCallback(this))
    }
}
