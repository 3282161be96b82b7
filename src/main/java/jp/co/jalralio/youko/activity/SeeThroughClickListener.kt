/*
 * Handles taps on the topSeeThrough image. It rejects taps while no item is selected and asks for
 * a partner profile for two-person items. On the first valid tap it plays a two-stage fade, then
 * hands SeeThroughAnimator to delayProcess. The touched flag lives in the setup's shared
 * BooleanRef.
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

class SeeThroughClickListener(val setup: SeeThroughSetup): View.OnClickListener {
    override fun onClick(v: View) {
        // Compares the button label with its prompt text: while the button still shows the prompt,
        // no item has been chosen.
        if (setup.activity.findViewById<Button>(R.id.seeThroughSelectedMenu).text == "占う項目を選択してください▼") {
            showAlertDialog(setup.activity, "占う項目を選択してください。", "", "OK", EmptySeeThroughAction)
        } else {
            // The button's tag holds an index into seeThroughRecommendItemcd, so tag 2 selects its
            // third code; a non-numeric tag makes toInt throw.
            val targetItemcd = Prefix.seeThroughRecommendItemcd[setup.activity.findViewById<Button>(R.id.seeThroughSelectedMenu).tag.toString().toInt()]
            val targetItem = setup.activity.realmManager.getContentsInfo("TMM", targetItemcd)
            val lastProfile = setup.activity.realmManager.lastProfile
            // Because && short-circuits, lastProfile is only dereferenced for person "2" items,
            // and !! throws if it is null there.
            if (targetItem.person == "2" && lastProfile!!.targetFullName == "") {
                showAlertDialog(setup.activity, "プロフィール情報が不足しています。", "このメニューは二人用メニューです。自分と相手のプロフィールを入力してください。「OK」を押すとプロフィール登録画面へ移動します。", "OK") {
                    setup.activity.presentNextActivity(setup.activity, Intent(setup.activity, RegisterActivity::class.java), false, "right")
                }
            } else if (!setup.isSeeThroughTouched.element) {
                val animator1 = MyAnimations()
                setup.activity.findViewById<ImageView>(R.id.topSeeThroughAnime).setImageResource(setup.activity.resources.getIdentifier("seethrough_anime1", "drawable", setup.activity.packageName))
                animator1.alpha(setup.activity.findViewById(R.id.topSeeThroughAnime), 0f, 1f, 1100, 0) {
                    setup.activity.findViewById<ImageView>(R.id.hikari).setImageResource(setup.activity.resources.getIdentifier("hikari", "drawable", setup.activity.packageName))
                    animator1.alpha(setup.activity.findViewById(R.id.hikari), 0f, 1f, 700, 0, HikariFadeEnd)
                }
            }
            // There is no return in the profile branch, so this also runs after that dialog is
            // shown, and on every later valid tap.
            CommonMethods.delayProcess(2200, SeeThroughAnimator(this))
            setup.isSeeThroughTouched.element = true
        }
    }
}
