/*
 * Empty callback passed as the end action of the magatama fade.
 */
package jp.co.jalralio.youko.activity

object MagatamaFadeEnd: () -> Unit{

    override fun invoke() {
        // 特に何もしない
    }
}
