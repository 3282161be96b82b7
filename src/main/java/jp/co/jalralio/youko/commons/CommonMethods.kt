/*
 * Shared helpers for delays and polling on the main thread, checks on stored contract and profile
 * data, and server fetches. Each save function calls fetch with a url from Prefix. fetch runs the
 * request on its own thread and posts the parsed JSON back to the main looper. The save then maps
 * that JSON into model objects, hands them to the matching RealmManager or
 * SharedPreferencesManager save, and runs ok. A failed request runs ng and stores nothing.
 */
package jp.co.jalralio.youko.commons

import android.os.Handler
import android.os.Looper
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import jp.co.jalralio.youko.Prefix
import jp.co.jalralio.youko.model.SharedPreferencesManager
import jp.co.jalralio.youko.model.realm.ContentsInfoParams
import jp.co.jalralio.youko.model.realm.IconAdParams
import jp.co.jalralio.youko.model.realm.NewAppInfoGeneratorParams
import jp.co.jalralio.youko.model.realm.PreResultParams
import jp.co.jalralio.youko.model.realm.ProfileParams
import jp.co.jalralio.youko.model.realm.RealmManager
import jp.co.jalralio.youko.model.realm.ResultImageParams
import jp.co.jalralio.youko.model.realm.ResultSubMenuParams
import org.json.JSONArray
import org.json.JSONObject

object CommonMethods {

    /**
     * The handler is bound to the main looper, so process runs on the main thread no sooner than
     * milliseconds later, even when this is called from another thread.
     */
    fun delayProcess(milliseconds: Long, process: () -> Unit) {
        Handler(Looper.getMainLooper()).postDelayed(process, milliseconds)
    }

    /** Checks again every 100 ms while stillWaiting returns true, then runs then. */
    fun wait(stillWaiting: () -> Boolean, then: () -> Unit) {
        // stillWaiting is checked once at once: if it is already false, then runs synchronously.
        // If it holds for the first three checks, then runs on the main thread after about 300 ms.
        // There is no limit, so a condition that never clears keeps polling.
        if (stillWaiting()) delayProcess(100) { wait(stillWaiting, then) } else then()
    }

    /**
     * Chooses between two fixed texts by isMonthlyContracted, and puts the stored contractDate
     * only into the first.
     */
    fun getMonthlyContractDateToString(spm: SharedPreferencesManager): String =
            if (isMonthlyContracted(spm)) "月額会員登録日：${spm.contractDate}" else "月額会員未登録"

    /**
     * An empty contractDate, which is also the stored default, means no contract; any non-empty
     * text counts as contracted.
     */
    fun isMonthlyContracted(spm: SharedPreferencesManager): Boolean = spm.contractDate != ""

    /**
     * A null profile gives false, and only the partner's name and birthday are checked, not the
     * profile's own fields.
     */
    fun isInputtedTargetProfile(profile: ProfileParams?): Boolean =
            profile != null && profile.targetFullName != "" && profile.targetBirthday != ""

    /**
     * Reads the url (posting the form fields when given) on a background thread, then hands the
     * JSON to ok on the main thread, or runs ng when the request fails.
     */
    private fun fetch(url: String, form: Map<String, String>?, ok: (JSONObject) -> Unit, ng: () -> Unit) {
        // Created on the caller's thread but bound to the main looper, so ok and ng always run on
        // the main thread.
        val handler = Handler(Looper.getMainLooper())
        // Each request gets a new thread.
        Thread {
            val json = try {
                val connection = URL(url).openConnection() as HttpURLConnection
                // A null form keeps the default GET; any form, even an empty map, makes the
                // request a POST with a url-encoded body.
                if (form != null) {
                    connection.requestMethod = "POST"
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                    // Only values are UTF-8 url-encoded and keys go in as they are, so {"itemcd"
                    // to "A 1"} becomes "itemcd=A+1".
                    val body = form.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }
                    connection.outputStream.use { it.write(body.toByteArray()) }
                }
                // Only status 200 is parsed; any other code yields null and so runs ng.
                if (connection.responseCode == 200) JSONObject(connection.inputStream.bufferedReader().use { it.readText() }) else null
            } catch (e: Exception) {
                // Any failure here, such as a bad url, an I/O error or a body that is not a JSON
                // object, also yields null and runs ng.
                null
            }
            // Exactly one of ok or ng runs for each fetch.
            handler.post { if (json != null) ok(json) else ng() }
        }.start()
    }

    /**
     * Maps a JSON array of objects into a list by index; an empty array gives an empty list.
     */
    private fun <T> JSONArray.map(transform: (JSONObject) -> T): List<T> = (0 until length()).map { transform(getJSONObject(it)) }

    /**
     * The old rows are chosen by the appCode argument, while each new row takes appCode from its
     * own JSON element.
     */
    fun saveContentsInfo(realmManager: RealmManager, appCode: String, ok: () -> Unit, ng: () -> Unit) {
        fetch(Prefix.contentsInfoUrl(appCode), null, { json ->
            realmManager.saveContentsInfo(appCode, json.getJSONArray("contents").map {
                ContentsInfoParams().apply {
                    this.appCode = it.getString("appCode")
                    itemcd = it.getString("itemcd")
                    name = it.getString("name")
                    category = it.getString("category")
                    flags = it.getString("flags")
                    orderNum = it.getInt("orderNum")
                    openedAt = it.getString("openedAt")
                    closedAt = it.getString("closedAt")
                    price = it.getString("price")
                    oldPrice = it.getString("oldPrice")
                    person = it.getString("person")
                    recommends = it.getString("recommends")
                }
            })
            ok()
        }, ng)
    }

    /**
     * Replaces every stored preview title of itemcd with the fetched ones; the itemcd comes from
     * the argument, not from the JSON.
     */
    fun savePreResult(realmManager: RealmManager, spm: SharedPreferencesManager, appCode: String, itemcd: String, ok: () -> Unit, ng: () -> Unit) {
        fetch(Prefix.preResultUrl(appCode, itemcd), null, { json ->
            realmManager.savePreResult(itemcd, json.getJSONArray("preresult").map {
                PreResultParams().apply {
                    this.itemcd = itemcd
                    subMenuTitle = it.getString("subMenuTitle")
                    openedAt = it.getString("openedAt")
                }
            })
            ok()
        }, ng)
    }

    /** Fetches the item's result for the profile. */
    fun saveResult(realmManager: RealmManager, profile: ProfileParams, appCode: String, itemcd: String, ok: () -> Unit, ng: () -> Unit) {
        // These values pair up by position with the names in Prefix.useProfiles, so the two lists
        // must share their order.
        val values = listOf(profile.fullName, profile.birthday, profile.gender, profile.targetFullName, profile.targetBirthday, profile.targetGender)
        // zip stops at the shorter list; with six names, the form holds seven fields, counting
        // itemcd.
        val form = mapOf("itemcd" to itemcd) + Prefix.useProfiles.zip(values)
        fetch(Prefix.resultUrl(appCode, itemcd), form, { json ->
            realmManager.saveResult(itemcd, json.getJSONArray("result").map {
                ResultSubMenuParams().apply {
                    this.itemcd = itemcd
                    id = it.getInt("id")
                    title = it.getString("title")
                    body = it.getString("body")
                    cardId = it.getString("cardId")
                    imageUrl = it.getString("imageUrl")
                    imageMarginLeft = it.getString("imageMarginLeft")
                    imageMarginTop = it.getString("imageMarginTop")
                    imageMode = it.getString("imageMode")
                    imageWidth = it.getString("imageWidth")
                    imageHeight = it.getString("imageHeight")
                }
            }, ResultImageParams().apply {
                this.itemcd = itemcd
                motifDataMe = json.getString("motifDataMe")
                motifDataYou = json.getString("motifDataYou")
            })
            ok()
        }, ng)
    }

    fun saveNewAppInfoGenerator(realmManager: RealmManager, ok: () -> Unit, ng: () -> Unit) {
        // The response is a single object, and it replaces any stored notice.
        fetch(Prefix.newAppInfoGeneratorUrl(), null, { json ->
            realmManager.saveNewAppInfoGenerator(NewAppInfoGeneratorParams().apply {
                version = json.getString("version")
                type = json.getString("type")
                name = json.getString("name")
                packageName = json.getString("packageName")
                showAlertApps = json.getString("showAlertApps")
            })
            ok()
        }, ng)
    }

    /** Fetches this app's settings (the ad flag). */
    fun saveAppSettings(spm: SharedPreferencesManager, ok: () -> Unit, ng: () -> Unit) {
        // Only showAdFlag is read from the response and stored in preferences.
        fetch(Prefix.appManagerDataUrl, null, { json ->
            spm.showAdFlag = json.getString("showAdFlag")
            ok()
        }, ng)
    }

    /** Fetches the cross-promotion apps. */
    fun saveIconAd(realmManager: RealmManager, ok: () -> Unit, ng: () -> Unit) {
        // Replaces all stored cross-promotion apps with the fetched list.
        fetch(Prefix.iconAdDataUrl, null, { json ->
            realmManager.saveIconAd(json.getJSONArray("apps").map {
                IconAdParams().apply {
                    name = it.getString("name")
                    packageName = it.getString("packageName")
                    imageName = it.getString("imageName")
                }
            })
            ok()
        }, ng)
    }
}
