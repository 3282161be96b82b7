/*
 * Fades a view's alpha with an ObjectAnimator after a start delay and runs a callback at the end;
 * setAlphaAnimation does the same with an empty callback and no delay by default.
 */
package jp.co.jalralio.youko.commons

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View

class MyAnimations {
    /** Fades the view from one alpha to another after the delay, then runs end. */
    fun alpha(view: View, from: Float, to: Float, duration: Long, delay: Long, end: () -> Unit) {
        ObjectAnimator.ofFloat(view, "alpha", from, to).apply {
            this.duration = duration
            startDelay = delay
            addListener(object : AnimatorListenerAdapter() {
                // onAnimationEnd also fires after a cancel, so end runs then too.
                override fun onAnimationEnd(animation: Animator) = end()
            })
            start()
        }
    }
}

fun setAlphaAnimation(view: View, from: Float, to: Float, duration: Long, delay: Long = 0) {
    MyAnimations().alpha(view, from, to, duration, delay) {}
}
