/*
 * Handles taps on the Katasiro image. It requires a selected item and, for two-person items, a
 * partner profile. On the first valid tap it plays the anime and magatama fades and queues
 * Seethrough2Animation, which later sends the result. The touched flag is shared through the
 * setup's BooleanRef.
 */
package jp.co.jalralio.youko.activity

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import jp.co.jalralio.youko.Prefix
import jp.co.jalralio.youko.R
import jp.co.jalralio.youko.commons.CommonMethods
import jp.co.jalralio.youko.commons.MyAnimations
import jp.co.jalralio.youko.commons.showAlertDialog

class Seethrough2ClickListener(val setup: Seethrough2Setup): View.OnClickListener {
    override fun onClick(v: View?) {
        if (setup.activity.findViewById<Button>(R.id.topSeethrough2SelectedMenu).text == "占う項目を選択してください▼") {
            showAlertDialog(setup.activity, "占う項目を選択してください。", "", "OK", Seethrough2EmptyCallback)
        } else {
            // The tag is an index into seethrough2RecommendItemcds; Seethrough2SendResult reads it
            // again the same way when sending.
            val targetItemcd = Prefix.seethrough2RecommendItemcds[setup.activity.findViewById<Button>(R.id.topSeethrough2SelectedMenu).tag.toString().toInt()]
            val targetItem = setup.activity.realmManager.getContentsInfo("TMM", targetItemcd)
            val lastProfile = setup.activity.realmManager.lastProfile
            // The !! is only evaluated for person "2" items, because && stops early; a null
            // lastProfile then throws.
            if (targetItem.person == "2" && lastProfile!!.targetFullName == "") {
                showAlertDialog(setup.activity, "プロフィール情報が不足しています。", "このメニューは二人用メニューです。自分と相手のプロフィールを入力してください。「OK」を押すとプロフィール登録画面へ移動します。", "OK", {
                    setup.activity.presentNextActivity(setup.activity, Intent(setup.activity, RegisterActivity::class.java), false, "right")
                })
                // Returning here leaves the touched flag false, so a tap after registering still
                // gets the full animation.
                return
            }
            if (!setup.isSeethrough2Touched.element) {
                val animator1 = MyAnimations()
                setup.activity.findViewById<ImageView>(R.id.SeethroughAnime2).setImageResource(setup.activity.resources.getIdentifier("seethrough_anime2", "drawable", setup.activity.packageName))
                animator1.alpha(setup.activity.findViewById(R.id.SeethroughAnime2), 0f, 1f, 1100, 0) {
                    setup.activity.findViewById<ImageView>(R.id.Magatama).setImageResource(setup.activity.resources.getIdentifier("magatama", "drawable", setup.activity.packageName))
                    animator1.alpha(setup.activity.findViewById(R.id.Magatama), 0f, 1f, 700, 0, MagatamaFadeEnd)
                }
                // This sits inside the first-tap branch, so repeat taps neither replay the effect
                // nor send the result again.
                CommonMethods.delayProcess(2000, Seethrough2Animation(this))
            }
            // Only a tap with an item chosen disables later animations.
            setup.isSeethrough2Touched.element = true
        }
    }
}
