/*
 * Stateless no-op function object: invoking it has no effect.
 */
package jp.co.jalralio.youko.activity

object MenuTitleEmptyCallback: () -> Unit {

    override fun invoke() {
        // 特に何もしない
    }
}
