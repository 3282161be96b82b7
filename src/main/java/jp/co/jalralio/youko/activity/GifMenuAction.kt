/*
 * Looks up the item code for a GIF menu position and passes it, with the profile results, to the
 * activity's sendPreResult; it can be called as a function or through send.
 */
package jp.co.jalralio.youko.activity

import io.realm.RealmResults

import jp.co.jalralio.youko.Prefix
import jp.co.jalralio.youko.model.realm.ProfileParams

class GifMenuAction(
    private val activity: TopActivity,
    private val gifNumber: Int,
    private val profileDatas: RealmResults<ProfileParams>?
) : () -> Unit {
    override fun invoke() { send() }
    fun send() {
        // gifNumber must be a valid index into Prefix.gifMenuItemcd or this lookup throws.
        val itemcd = Prefix.gifMenuItemcd[gifNumber]
        activity.sendPreResult(itemcd, profileDatas)
    }
}
