/*
 * Reads the selected menu from realm, adds its title and a bulleted list of sub-menu titles, and
 * wires the purchase and trial buttons. Both buttons and a completed purchase go through
 * showResult, which calls openResult and records an appraisal history only for a full read. The
 * progress bar works as a busy lock: while it is visible, button taps do nothing.
 */
package jp.co.jalralio.youko.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import java.util.Locale
import jp.co.jalralio.youko.Prefix
import jp.co.jalralio.youko.R
import jp.co.jalralio.youko.make.classes.makeMenuTitle
import jp.co.jalralio.youko.make.classes.makeText

/**
 * The selected menu's preview: its title and sub-menu titles. A free or bought menu opens its
 * result, a paid one is bought first; "お試し" opens part of the result.
 */
class PreResultActivity : CustomActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pre_result)
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        initialize(progressBar)

        val selectedData = realmManager.selectedData
        val appCode = selectedData.appCode
        val itemcd = selectedData.itemcd
        val contentsInfoParams = realmManager.getContentsInfo(appCode, itemcd)
        findViewById<RelativeLayout>(R.id.titleRelativeLayout).addView(
                makeMenuTitle(spm, this, idManager, contentsInfoParams, Prefix.displaySize.x, true, false, true, 0, 0, MenuTitleEmptyCallback))
        realmManager.getPreResult(itemcd).forEach {
            // Each entry gets a bullet prefix, and its <br> marks become line breaks.
            findViewById<LinearLayout>(R.id.preResultList).addView(makeText(this, "・" + it.subMenuTitle.replace("<br>", "\n"), 16.0f, Color.BLACK))
        }

        val profile = realmManager.lastProfile
        // A menu counts as bought when an appraisal history exists for Prefix.appCode, this itemcd
        // and the profile's id.
        val isBought = realmManager.getAppraisalHistoryFound(Prefix.appCode, itemcd, profile.id)
        // Only the exact price string "0" counts as free.
        val isFree = contentsInfoParams.price == "0"
        val showResult = { beforeViewName: String, isRead: Boolean ->
            openResult(profile, appCode, itemcd, beforeViewName, -1) {
                // The check is repeated inside the callback so that reading the result again adds
                // no second history entry.
                if (isRead && !realmManager.getAppraisalHistoryFound(Prefix.appCode, itemcd, profile.id)) {
                    realmManager.saveAppraisalHistory(Prefix.appCode, itemcd, profile.id)
                }
            }
        }
        // A finished purchase opens the full result; the trailing callback only hides the progress
        // bar.
        billingManager.initialize(this, { showResult(selectedData.beforeViewName, true) }) {
            progressBar.visibility = View.INVISIBLE
        }

        val button = findViewById<Button>(R.id.preResultButton)
        // Free or bought menus keep the layout's button text; a price of "300" gives
        // 購入して鑑定する（¥300）.
        if (!isFree && !isBought) button.text = "購入して鑑定する（¥${contentsInfoParams.price}）"
        button.setOnClickListener {
            if (progressBar.visibility == View.VISIBLE) return@setOnClickListener
            if (isFree || isBought) {
                showResult(selectedData.beforeViewName, true)
            } else {
                progressBar.visibility = View.VISIBLE
                // The bar stays visible until billingManager calls back; the product id is the
                // item code in lower case.
                billingManager.startPurchase(this, itemcd.lowercase(Locale.getDefault()), false)
            }
        }
        val trialButton = findViewById<Button>(R.id.preResultTrialButton)
        if (isFree || isBought) trialButton.visibility = View.GONE
        trialButton.setOnClickListener {
            // "Partly" is appended to beforeViewName and isRead is false, so a trial saves no
            // history.
            if (progressBar.visibility != View.VISIBLE) showResult(selectedData.beforeViewName + "Partly", false)
        }
        findViewById<Button>(R.id.backButton).setOnClickListener { finish() }
    }
}
