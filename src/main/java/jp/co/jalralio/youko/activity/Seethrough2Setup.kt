/*
 * Prepares the Katasiro image: starts an endless idle animation on it and attaches a
 * Seethrough2ClickListener carrying this setup's activity, shared touched flag and profile data.
 */
package jp.co.jalralio.youko.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.widget.ImageView
import io.realm.RealmResults
import jp.co.jalralio.youko.R
import jp.co.jalralio.youko.model.realm.ProfileParams
import kotlin.jvm.internal.Ref

class Seethrough2Setup(val activity:TopActivity,
                       val isSeethrough2Touched: Ref.BooleanRef,
                       val profileDatas: RealmResults<ProfileParams>): () -> Unit {

    /**
     * Starts the idle motion once, then attaches the tap listener that shares isSeethrough2Touched.
     */
    override fun invoke() {
        // 勝手に動いてるように見せるアニメーション
        val animFunc = ObjectAnimator.ofFloat(activity.findViewById<ImageView>(R.id.Katasiro), "translationY",10f).apply {
            duration = 2000
            // With INFINITE and REVERSE, the image moves to translationY 10 over 2000 ms, then
            // back again, endlessly.
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
        }
        animFunc.start()
        activity.findViewById<ImageView>(R.id.Katasiro).setOnClickListener(Seethrough2ClickListener(this))
    }
}
