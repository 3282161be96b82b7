/*
 * Does nothing; fills a slot that needs a no-argument callback.
 */
package jp.co.jalralio.youko.activity

object NewAppInfoErrorCallback : () -> Unit {
    override operator fun invoke() {}
}
