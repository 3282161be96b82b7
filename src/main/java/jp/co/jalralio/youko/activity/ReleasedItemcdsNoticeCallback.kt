package jp.co.jalralio.youko.activity

/**
 * Does nothing; fills a slot that needs a no-argument callback.
 */
object ReleasedItemcdsNoticeCallback : () -> Unit {
    override operator fun invoke() {}
}
