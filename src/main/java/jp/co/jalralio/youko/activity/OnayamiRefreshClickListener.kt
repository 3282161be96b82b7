/*
 * Forwards each click to the shared OnayamiRefresh, whose flag ignores taps during the animation.
 */
package jp.co.jalralio.youko.activity

import android.view.View

class OnayamiRefreshClickListener(private val refleshOnayamiButtons: OnayamiRefresh) : View.OnClickListener {
    override fun onClick(it: View) {
        refleshOnayamiButtons()
    }
}
