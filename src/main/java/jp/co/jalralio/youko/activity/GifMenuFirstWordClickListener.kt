/*
 * Click listener that forwards every click to its GifMenuAction's send.
 */
package jp.co.jalralio.youko.activity

import android.view.View

class GifMenuFirstWordClickListener(private val action: GifMenuAction) : View.OnClickListener {
    override fun onClick(view: View) {
        action.send()
    }
}
