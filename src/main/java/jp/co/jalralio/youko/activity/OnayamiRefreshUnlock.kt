/*
 * Clears the shared busy flag so OnayamiRefresh can run again.
 */
package jp.co.jalralio.youko.activity

class OnayamiRefreshUnlock(private val outer: OnayamiRefresh) : () -> Unit{
    override operator fun invoke() { outer.isOnayamiRefleshing.element = false }
}
