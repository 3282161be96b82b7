package jp.co.jalralio.youko.activity

/**
 * No-op callback for call sites that require an action.
 */
object TopActivityCheckNewAppInfoGenerator2 : () -> Unit {
    override operator fun invoke() {}
}
