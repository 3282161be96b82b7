package jp.co.jalralio.youko.activity

/**
 * The "later" action; dismissing the dialog needs no further work.
 */
object TopActivityCheckNewAppInfoGenerator1_2 : () -> Unit {
    override operator fun invoke() {}
}
