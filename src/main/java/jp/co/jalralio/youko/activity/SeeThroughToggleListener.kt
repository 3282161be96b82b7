/*
 * Toggles the see-through animation choice list, using its alpha as the open flag shared with
 * SeeThroughItemListener. Opening brings the list forward, shows it, and adds one padded gray text
 * row and one 2-pixel gray separator for each code in Prefix.seeThroughRecommendItemcd, fetching
 * each record from realmManager under "TMM". Closing raises the selected-menu button and animation
 * area, hides and clears the list, and adds one separator.
 */
package jp.co.jalralio.youko.activity

import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout

import jp.co.jalralio.youko.Prefix
import jp.co.jalralio.youko.R
import jp.co.jalralio.youko.make.classes.convertDpToPixel
import jp.co.jalralio.youko.make.classes.makeText

class SeeThroughToggleListener(val activity: TopActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // Alpha of 1 or more means the list is open.
        if(activity.findViewById<LinearLayout>(R.id.topSeeThroughAnimationSelectMenuList).alpha >= 1f) {
            activity.findViewById<Button>(R.id.seeThroughSelectedMenu).bringToFront()
            activity.findViewById<RelativeLayout>(R.id.topSeeThroughAnimationArea).bringToFront()

            activity.findViewById<LinearLayout>(R.id.topSeeThroughAnimationSelectMenuList).alpha = 0f

            activity.findViewById<LinearLayout>(R.id.topSeeThroughAnimationSelectMenuList).removeAllViews()

            View(activity, null).apply {
                val layoutParams = LinearLayout.LayoutParams(activity.matchParent, 2)
                setBackgroundColor(Color.DKGRAY)
                // This separator is left as the list's only child, so a later opening places it
                // above the first row.
                activity.findViewById<LinearLayout>(R.id.topSeeThroughAnimationSelectMenuList).addView(this, layoutParams)
            }

        }
        else {
            activity.findViewById<LinearLayout>(R.id.topSeeThroughAnimationSelectMenuList).bringToFront()

            activity.findViewById<LinearLayout>(R.id.topSeeThroughAnimationSelectMenuList).alpha = 1f

            for (i in Prefix.seeThroughRecommendItemcd.indices) {

                val contentsInfoParams = activity.realmManager.getContentsInfo("TMM", Prefix.seeThroughRecommendItemcd[i])
                val tv = makeText(activity, contentsInfoParams.name.replace("<br>", "\n"), 15f, Color.GRAY)
                activity.findViewById<LinearLayout>(R.id.topSeeThroughAnimationSelectMenuList).apply {
                    // On tap, the row's position i becomes the selected button's tag, which
                    // SeeThroughCallback uses as the item code index.
                    tv.setOnClickListener(SeeThroughItemListener(this@SeeThroughToggleListener, contentsInfoParams, i))
                    val padding = convertDpToPixel(activity, 10f)
                    tv.setPadding(padding, padding, padding, padding)
                    addView(tv)
                }

                View(activity, null).apply {
                    val layoutParams = LinearLayout.LayoutParams(activity.matchParent, 2)
                    setBackgroundColor(Color.DKGRAY)
                    activity.findViewById<LinearLayout>(R.id.topSeeThroughAnimationSelectMenuList).addView(this, layoutParams)
                }
            }
        }
    }
}
