/*
 * Records the install date and a launch count in preferences and refreshes or clears the stored
 * subscription start date. It then chains the network fetches one after another through inTurn.
 * Each fetch takes an ok and a fail callback: ok moves on to the next fetch, and any fail stops
 * the chain and offers a retry. The screen finishes itself once it hands off to the next one.
 */
package jp.co.jalralio.youko.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import jp.co.jalralio.youko.Prefix
import jp.co.jalralio.youko.R
import jp.co.jalralio.youko.commons.CommonMethods
import jp.co.jalralio.youko.commons.showAlertDialog

/**
 * The program's start: counts the start, fetches the settings, menus and apps, reads the monthly
 * subscription, then opens the register screen or, with a profile, fetches the daily fortune (and
 * on the first top display the basic fortune) and opens the top screen.
 */
class LaunchActivity : CustomActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launch)
        initialize(findViewById(R.id.progressBar))

        // Uses the same pattern and Tokyo zone as CustomActivity.releaseDate, so installDate can
        // be parsed back there.
        val format = SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.JAPAN)
        format.timeZone = TimeZone.getTimeZone("Asia/Tokyo")
        // installDate is written only on the first launch, while it is still empty.
        if (spm.installDate == "") {
            spm.installDate = format.format(Date())
        }
        spm.activationCount = spm.activationCount + 1
        if (!Prefix.skipMonthlyContractStatusCheck) {
            val isSubscribed = billingManager.isSubscribed(Prefix.monthlyContractPurchaseId)
            // When not subscribed, the date is cleared. When subscribed, the first recorded date
            // is kept, or now is stamped if none was stored yet.
            spm.contractDate = if (!isSubscribed) "" else if (spm.contractDate == "") format.format(Date()) else spm.contractDate
        }
        load()
    }

    /** Runs the fetches in turn, then ok; a failed one ends in ng. */
    private fun inTurn(fetches: List<(() -> Unit, () -> Unit) -> Unit>, ok: () -> Unit, ng: () -> Unit) {
        // Runs the head fetch and passes a continuation over the rest, so fetches run strictly one
        // at a time; with four fetches, ok fires only after the fourth succeeds.
        if (fetches.isEmpty()) ok() else fetches[0]({ inTurn(fetches.drop(1), ok, ng) }, ng)
    }

    private fun load() {
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.VISIBLE
        // Retry calls load again, which rebuilds the list and restarts from the first fetch.
        val ng = {
            progressBar.visibility = View.INVISIBLE
            showAlertDialog(this, Prefix.connectionErrorMainMessage, Prefix.connectionErrorSubMessage, "再試行") { load() }
        }
        val fetches = mutableListOf<(() -> Unit, () -> Unit) -> Unit>(
                { ok, fail -> CommonMethods.saveAppSettings(spm, ok, fail) },
                { ok, fail -> CommonMethods.saveContentsInfo(realmManager, Prefix.appCode, ok, fail) },
                { ok, fail -> CommonMethods.saveContentsInfo(realmManager, Prefix.onayamiAppCode, ok, fail) },
                { ok, fail -> CommonMethods.saveIconAd(realmManager, ok, fail) })
        val profile = realmManager.lastProfile
        // Without a saved profile, only the four shared fetches run, and then the register screen
        // opens.
        if (profile == null) {
            inTurn(fetches, {
                // The empty itemcd makes RegisterActivity.save return to LaunchActivity after
                // registering.
                realmManager.saveSelectedData(Prefix.appCode, "", "", -1)
                presentNextActivity(this, Intent(this, RegisterActivity::class.java), false, "right")
                finish()
            }, ng)
            return
        }
        // The daily fortune is fetched on every launch that has a profile, after the four shared
        // fetches.
        fetches.add { ok, fail -> CommonMethods.saveResult(realmManager, profile, Prefix.appCode, Prefix.dailyFortuneItemcd, ok, fail) }
        // Until the top screen has been shown once, the basic fortune's pre-result and result are
        // queued as well, so seven fetches run instead of five.
        if (!spm.isFirstTopShown) {
            fetches.add { ok, fail -> CommonMethods.savePreResult(realmManager, spm, Prefix.appCode, Prefix.basicFortuneItemcd1, ok, fail) }
            fetches.add { ok, fail -> CommonMethods.saveResult(realmManager, profile, Prefix.appCode, Prefix.basicFortuneItemcd1, ok, fail) }
        }
        inTurn(fetches, {
            // clearTop is true here, so if TopActivity is already in the task, the screens above
            // it are cleared.
            presentNextActivity(this, Intent(this, TopActivity::class.java), true, "right")
            finish()
        }, ng)
    }
}
