/*
 * Shows a dialog offering another app's download, but only when oldVersion is non-empty, differs
 * from the generator's version, and this app's package appears in showAlertApps.
 */
package jp.co.jalralio.youko.activity

import jp.co.jalralio.youko.commons.showAlertDialog

class NewAppNotice(val activity: TopActivity, private val oldVersion: String) : () -> Unit {
    override operator fun invoke() {
        val newAppInfoGeneratorParams = activity.realmManager.newAppInfoGenerator
        if (oldVersion != "" && oldVersion != newAppInfoGeneratorParams.version && newAppInfoGeneratorParams.showAlertApps.contains("jp.co.jalralio.youko")) {
            // Type "NewApp" gives "新着アプリ" and "リリース"; any other type falls back through the elvis
            // operator to "人気アプリ" and "リニューアル".
            val mainTitle = activity.then(newAppInfoGeneratorParams.type == "NewApp", "新着アプリ") ?: "人気アプリ"
            val others = (activity.then(newAppInfoGeneratorParams.type == "NewApp", "リリース") ?: "リニューアル")

            showAlertDialog(activity, mainTitle, newAppInfoGeneratorParams.name + "が" + others + "されました。", "ダウンロード", "あとで",
                    NewAppDownloadAction(this, newAppInfoGeneratorParams),
                    NewAppLaterAction
            )
        }
    }
}
