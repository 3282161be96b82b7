package jp.co.jalralio.youko.activity

/**
 * No-op callback for call sites that require an action.
 */
object TopActivityCheckReleasedItemcds1 : () -> Unit {
    override operator fun invoke() {}
}
