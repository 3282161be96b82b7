/*
 * Click listener that passes the fixed item code JH007100 to the action it was given, on each
 * click.
 */
package jp.co.jalralio.youko.activity

import android.view.View

class FreeBasicFortuneButton1Listener(private val touchFreeBasicFortuneButton: FreeBasicFortuneAction) : View.OnClickListener {
    override fun onClick(it: View) {
        touchFreeBasicFortuneButton("JH007100")
    }
}
