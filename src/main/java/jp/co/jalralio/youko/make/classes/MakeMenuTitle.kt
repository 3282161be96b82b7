/*
 * Builds menu title rows as RelativeLayouts from a ContentsInfoParams: an optional icon at the
 * start, the price pinned to the end, the name between them and, when read, a mark under the name.
 * Both public forms share makeTitle. The first also places the row by a rule and takes no tap when
 * playing; the second always takes taps. Views get ids from IdManager so that rules can refer to
 * them, so each view needs its id before a later rule names it.
 */
package jp.co.jalralio.youko.make.classes

import android.graphics.Color
import android.graphics.Point
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.RelativeLayout
import jp.co.jalralio.youko.activity.CustomActivity
import jp.co.jalralio.youko.activity.MenuTitleAction
import jp.co.jalralio.youko.model.IdManager
import jp.co.jalralio.youko.model.SharedPreferencesManager
import jp.co.jalralio.youko.model.realm.ContentsInfoParams

/**
 * A menu's title row: icon, name, price and, once read, a "鑑定済み" mark. Placed by the rule
 * against alignTopOfId when a rule is given. A playing title (the one on top of a result) takes no
 * tap; any other tap goes through MenuTitleAction.
 */
fun makeMenuTitle(spm: SharedPreferencesManager, context: CustomActivity, idManager: IdManager, menuData: ContentsInfoParams, display: Int,
                  hasImage: Boolean, isCompleteReading: Boolean, isPlaying: Boolean, alignTopOfId: Int, alignTopOfIdType: Int,
                  previewOnClick: () -> Unit): RelativeLayout {
    // When hasImage is false the icon name is empty, so makeTitle adds no icon.
    val title = makeTitle(context, idManager, menuData, display, if (hasImage) "menu_title_icon" else "", isCompleteReading)
    title.layoutParams = relativeParams(Point(MATCH_PARENT, WRAP_CONTENT), alignTopOfId, alignTopOfIdType)
    // A new MenuTitleAction is made on each tap.
    if (!isPlaying) title.setOnClickListener { MenuTitleAction(context, menuData, previewOnClick).invoke() }
    return title
}

/** The ranking form: the rank's icon before the name. */
fun makeMenuTitle(context: CustomActivity, idManager: IdManager, menuData: ContentsInfoParams, display: Int, iconName: String,
                  previewOnClick: () -> Unit): RelativeLayout {
    val title = makeTitle(context, idManager, menuData, display, iconName, false)
    title.setOnClickListener { MenuTitleAction(context, menuData, previewOnClick).invoke() }
    return title
}

private fun makeTitle(context: CustomActivity, idManager: IdManager, menuData: ContentsInfoParams, display: Int, iconName: String,
                      isCompleteReading: Boolean): RelativeLayout {
    // 8 dp in pixels, e.g. 16 px at density 2.
    val padding = convertDpToPixel(context, 8.0f)
    val title = RelativeLayout(context)
    title.setPadding(padding, padding, padding, padding)
    // This stays 0 when there is no icon, and relativeParams then passes RelativeLayout.TRUE in
    // place of a view id.
    var leftOfName = 0
    if (iconName != "") {
        // The icon is a tenth of the display wide, e.g. 108 px of 1080, and its height follows the
        // image through adjustViewBounds.
        val icon = makeImage(context, iconName, Point(display / 10, WRAP_CONTENT), 0, RelativeLayout.CENTER_VERTICAL)
        icon.id = idManager.newId
        leftOfName = icon.id
        title.addView(icon)
    }
    // Only the exact text "0" shows the free label; any other price gets a yen sign, e.g. "300"
    // shows as "¥300".
    val price = makeText(context, if (menuData.price == "0") "無料" else "¥${menuData.price}", 14.0f, Color.rgb(160, 0, 0),
            alignTopOfIdType = RelativeLayout.ALIGN_PARENT_END)
    price.id = idManager.newId
    title.addView(price)
    // Only "<br>" and "<BR>" become line breaks; other spellings such as "<Br>" stay as they are.
    val name = makeText(context, menuData.name.replace("<br>", "\n").replace("<BR>", "\n"), 16.0f, Color.BLACK,
            Point(MATCH_PARENT, WRAP_CONTENT), leftOfName, RelativeLayout.END_OF)
    (name.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.START_OF, price.id)
    name.setPadding(padding, 0, padding, 0)
    // The mark's rules below refer to name.id, so the name must get its id first.
    name.id = idManager.newId
    title.addView(name)
    if (isCompleteReading) {
        // Placed below the name and, by the next rule, aligned with its start.
        val mark = makeText(context, "鑑定済み", 12.0f, Color.rgb(0, 120, 0), alignTopOfId = name.id, alignTopOfIdType = RelativeLayout.BELOW)
        (mark.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.ALIGN_START, name.id)
        title.addView(mark)
    }
    return title
}
