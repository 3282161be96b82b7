/*
 * Does nothing when passed as NewAppNotice's "あとで" dialog action.
 */
package jp.co.jalralio.youko.activity

object NewAppLaterAction : () -> Unit {
    override operator fun invoke() {}
}
