/*
 * No-op dismiss callback for the no-item-selected alert shown by Seethrough2ClickListener.
 */
package jp.co.jalralio.youko.activity

object Seethrough2EmptyCallback: () -> Unit {

    override fun invoke() {
    }
}
