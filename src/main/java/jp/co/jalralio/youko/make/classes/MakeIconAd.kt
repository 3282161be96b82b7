/*
 * Builds a horizontal LinearLayout of square icons, one for each stored cross-promotion app, each
 * loaded by Glide from its image url and opening its market page when tapped.
 */
package jp.co.jalralio.youko.make.classes

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import jp.co.jalralio.youko.Prefix
import jp.co.jalralio.youko.model.IdManager
import jp.co.jalralio.youko.model.realm.RealmManager

/** A row of the stored cross-promotion apps: each icon opens its app's market page. */
fun makeIconAd(idManager: IdManager, realmManager: RealmManager, context: Context): LinearLayout {
    val row = LinearLayout(context)
    row.id = idManager.newId
    // Each icon is a fifth of the display width, with side margins of a tenth of that. On a 1080
    // px display, icons are 216 px with 21 px margins, so each takes 258 px of the row.
    val size = Prefix.displaySize.x / 5
    realmManager.iconAd.forEach { app ->
        val icon = ImageView(context)
        Glide.with(context).load(Prefix.iconAdImageUrl(app.imageName)).into(icon)
        icon.setOnClickListener {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${app.packageName}")))
        }
        row.addView(icon, LinearLayout.LayoutParams(size, size).apply { setMargins(size / 10, 0, size / 10, 0) })
    }
    return row
}
