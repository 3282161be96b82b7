/*
 * Opens the store's details page for the package named in the new-app info; this is the download
 * button action of NewAppNotice's alert.
 */
package jp.co.jalralio.youko.activity

import android.content.Intent
import android.net.Uri

import jp.co.jalralio.youko.model.realm.NewAppInfoGeneratorParams

class NewAppDownloadAction(private val outer: NewAppNotice, private val newAppInfoGeneratorParams: NewAppInfoGeneratorParams) : () -> Unit {
    override operator fun invoke() {
        var uri = Uri.parse("market://details?id=" + newAppInfoGeneratorParams.packageName)
        var intent = Intent(Intent.ACTION_VIEW, uri)
        outer.activity.startActivity(intent)
    }
}
