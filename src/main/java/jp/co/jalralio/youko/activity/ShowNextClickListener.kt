/*
 * Runs the supplied touchProcess on each click and ignores the view.
 */
package jp.co.jalralio.youko.activity

import android.view.View

class ShowNextClickListener(private val touchProcess: () -> Unit) : View.OnClickListener {
    override fun onClick(view: View) {
        touchProcess()
    }
}
