/*
 * Invoked as a setup step: attaches a SeeThroughClickListener to the topSeeThrough image and
 * passes it this object, so the listener can reach the activity, touched flag and profile data.
 */
package jp.co.jalralio.youko.activity

import android.widget.ImageView
import io.realm.RealmResults
import jp.co.jalralio.youko.R
import jp.co.jalralio.youko.model.realm.ProfileParams
import kotlin.jvm.internal.Ref

class SeeThroughSetup(val activity:TopActivity,
                      val isSeeThroughTouched: Ref.BooleanRef,
                      val profileDatas: RealmResults<ProfileParams>): () -> Unit {

    override fun invoke() {
        activity.findViewById<ImageView>(R.id.topSeeThrough).setOnClickListener(SeeThroughClickListener(this))
    }
}
