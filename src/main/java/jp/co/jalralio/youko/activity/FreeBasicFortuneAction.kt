/*
 * Passes each item code to TopActivity.sendPreResult, together with the stored profileDatas.
 */
package jp.co.jalralio.youko.activity

import io.realm.RealmResults

class FreeBasicFortuneAction(val activity: TopActivity, private val profileDatas: RealmResults<out Any?>?) : (String) -> Unit {
    override operator fun invoke(itemcd: String) = activity.sendPreResult(itemcd, profileDatas)
}
