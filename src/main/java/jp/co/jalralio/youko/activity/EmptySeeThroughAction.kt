/*
 * A function object whose invocation calls perform, an empty method.
 */
package jp.co.jalralio.youko.activity

object EmptySeeThroughAction : () -> Unit {
    override fun invoke() { perform() }
    fun perform() {}
}
