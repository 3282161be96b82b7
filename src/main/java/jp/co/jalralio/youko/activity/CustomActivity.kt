package jp.co.jalralio.youko.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import io.realm.RealmResults
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import jp.co.jalralio.youko.Prefix
import jp.co.jalralio.youko.R
import jp.co.jalralio.youko.commons.BillingManager
import jp.co.jalralio.youko.commons.CommonMethods
import jp.co.jalralio.youko.commons.showAlertDialog
import jp.co.jalralio.youko.model.IdManager
import jp.co.jalralio.youko.model.SharedPreferencesManager
import jp.co.jalralio.youko.model.realm.ContentsInfoParams
import jp.co.jalralio.youko.model.realm.ProfileParams
import jp.co.jalralio.youko.model.realm.RealmManager

/** The base of every screen. */
open class CustomActivity : Activity() {
    val spm by lazy { SharedPreferencesManager(this) }
    val realmManager by lazy { RealmManager(this) }
    val idManager = IdManager()
    val billingManager = BillingManager()
    val matchParent = ViewGroup.LayoutParams.MATCH_PARENT
    val wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT

    /** Hides the progress bar and takes the display size that the layouts scale to. */
    fun initialize(progressBar: ProgressBar) {
        progressBar.visibility = View.INVISIBLE
        windowManager.defaultDisplay.getSize(Prefix.displaySize)
    }

    /** Opens the next screen, sliding in from the right or the left. */
    fun presentNextActivity(activity: Activity, intent: Intent, clearTop: Boolean, direction: String) {
        if (clearTop) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        activity.startActivity(intent)
        if (direction == "left") {
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        } else {
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    /**
     * Opens the menu's preview: without a profile, or without a partner for a two-person menu, an
     * alert leads to the register screen instead.
     */
    fun sendPreResult(itemcd: String, profileDatas: RealmResults<*>?) {
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        if (progressBar.visibility == View.VISIBLE) return
        val contentsInfoParams = realmManager.getContentsInfo(Prefix.appCode, itemcd) ?: realmManager.getContentsInfo(Prefix.onayamiAppCode, itemcd)
        val toRegister = { presentNextActivity(this, Intent(this, RegisterActivity::class.java), false, "right") }
        if (profileDatas == null || profileDatas.isEmpty()) {
            showAlertDialog(this, Prefix.preResultProfileNothingMainMessage, Prefix.preResultProfileNothingSubMessage, "OK", toRegister)
        } else if (contentsInfoParams.person == "2" && !CommonMethods.isInputtedTargetProfile(realmManager.lastProfile)) {
            showAlertDialog(this, Prefix.preResultProfileShortageMainMessage, Prefix.preResultProfileShortageSubMessage, "OK", toRegister)
        } else {
            progressBar.visibility = View.VISIBLE
            CommonMethods.savePreResult(realmManager, spm, contentsInfoParams.appCode, itemcd, {
                progressBar.visibility = View.INVISIBLE
                realmManager.saveSelectedData(contentsInfoParams.appCode, itemcd, localClassName, -1)
                presentNextActivity(this, Intent(this, PreResultActivity::class.java), false, "right")
            }) {
                progressBar.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * The date of "yyyy-MM-ddTHH:mm:ss..."; a year from 1000 to 1999 means the install date plus
     * (year - 1000) days.
     */
    private fun releaseDate(dateString: String): Date {
        val format = SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.JAPAN)
        format.timeZone = TimeZone.getTimeZone("Asia/Tokyo")
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"), Locale.JAPAN)
        calendar.time = format.parse(dateString.substring(0, 19).replace("T", " "))!!
        val year = calendar.get(Calendar.YEAR)
        if (year / 1000 == 1) {
            calendar.time = format.parse(spm.installDate)!!
            calendar.add(Calendar.DATE, year % 1000)
        }
        return calendar.time
    }

    /** Whether the menu is open now: strictly after it opens and before it closes. */
    fun checkMenuReleased(contentsInfoParams: ContentsInfoParams): Boolean {
        if (Prefix.skipReleasedCheck) return true
        val now = Date()
        return releaseDate(contentsInfoParams.openedAt).before(now) && now.before(releaseDate(contentsInfoParams.closedAt))
    }

    /** Days until the sub-menu opens, counting a part of a day as one; 0 or less once open. */
    fun getSubMenuOpenedAtDifferenceDays(openedAt: String): Int =
            Math.ceil((releaseDate(openedAt).time - Date().time) / 86400000.0).toInt()

    /**
     * Fetches the item's pre-result and result for the profile, saves the selection and opens the
     * result; saved runs just before it opens.
     */
    fun openResult(profile: ProfileParams, appCode: String, itemcd: String, beforeViewName: String, index: Int, saved: () -> Unit = {}) {
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.VISIBLE
        val ng = {
            progressBar.visibility = View.INVISIBLE
            showAlertDialog(this, Prefix.connectionErrorMainMessage, Prefix.connectionErrorSubMessage, "OK") {}
        }
        CommonMethods.savePreResult(realmManager, spm, appCode, itemcd, {
            CommonMethods.saveResult(realmManager, profile, appCode, itemcd, {
                progressBar.visibility = View.INVISIBLE
                saved()
                realmManager.saveSelectedData(appCode, itemcd, beforeViewName, index)
                presentNextActivity(this, Intent(this, ResultActivity::class.java), false, "right")
            }, ng)
        }, ng)
    }

    fun <T> then(condition: Boolean, result: T): T? = Prefix.then(condition, result)
}
