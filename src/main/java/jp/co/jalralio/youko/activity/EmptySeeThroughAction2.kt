package jp.co.jalralio.youko.activity

/**
 * Does nothing when invoked; fits any parameter expecting a () -> Unit.
 */
object EmptySeeThroughAction2: () -> Unit {
    override fun invoke() {
        perform()
    }
    fun perform() {}
}
