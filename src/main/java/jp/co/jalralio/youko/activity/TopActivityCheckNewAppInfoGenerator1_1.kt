package jp.co.jalralio.youko.activity

import android.content.Intent
import android.net.Uri

import jp.co.jalralio.youko.model.realm.NewAppInfoGeneratorParams

class TopActivityCheckNewAppInfoGenerator1_1(private val outer: TopActivityCheckNewAppInfoGenerator1, private val newAppInfoGeneratorParams: NewAppInfoGeneratorParams) : () -> Unit {
    override operator fun invoke() {
        var uri = Uri.parse("market://details?id=" + newAppInfoGeneratorParams.packageName)
        var intent = Intent(Intent.ACTION_VIEW, uri)
        outer.activity.startActivity(intent)
    }
}
