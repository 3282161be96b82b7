/*
 * Handles a tap on one entry of the see-through animation list. When the list is open, it puts the
 * entry's name and list position into the selected-menu button, brings that button and the
 * animation area forward, then hides and empties the list.
 */
package jp.co.jalralio.youko.activity

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout

import jp.co.jalralio.youko.R
import jp.co.jalralio.youko.model.realm.ContentsInfoParams

class SeeThroughItemListener(private val toggle: SeeThroughToggleListener, private val contentsInfoParams: ContentsInfoParams, private val index: Int): View.OnClickListener {
    override fun onClick(view: View) {
        val activity = toggle.activity
        if(activity.findViewById<LinearLayout>(R.id.topSeeThroughAnimationSelectMenuList).alpha >= 1f) {
            activity.findViewById<Button>(R.id.seeThroughSelectedMenu).text = contentsInfoParams.name.replace("<br>", "\n")
            // SeeThroughCallback later parses this tag as the index into
            // Prefix.seeThroughRecommendItemcd.
            activity.findViewById<Button>(R.id.seeThroughSelectedMenu).tag = index

            activity.findViewById<Button>(R.id.seeThroughSelectedMenu).bringToFront()
            activity.findViewById<RelativeLayout>(R.id.topSeeThroughAnimationArea).bringToFront()

            // Setting alpha to 0 also marks the list closed for the toggle listener.
            activity.findViewById<LinearLayout>(R.id.topSeeThroughAnimationSelectMenuList).alpha = 0f

            activity.findViewById<LinearLayout>(R.id.topSeeThroughAnimationSelectMenuList).removeAllViews()
        }
    }
}
