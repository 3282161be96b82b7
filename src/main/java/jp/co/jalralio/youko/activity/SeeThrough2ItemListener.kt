/*
 * Handles a tap on one entry of the second see-through animation list. When the list is open, it
 * writes the entry's name and list position into the selected-menu button, brings that button and
 * the animation area forward, then hides and empties the list. It reaches the activity through the
 * toggle listener that built the entry.
 */
package jp.co.jalralio.youko.activity

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout

import jp.co.jalralio.youko.R
import jp.co.jalralio.youko.model.realm.ContentsInfoParams

/**
 * アニメーションリストの中からクリックされたアニメーションを表示
 *
 *
 * @param    toggle  リストを開閉するリスナー
 * @param    contentsInfoParams  クリックされた項目の情報
 * @param    index   現在選択されているアニメーションID
 */
class SeeThrough2ItemListener(private val toggle: SeeThrough2ToggleListener, private val contentsInfoParams: ContentsInfoParams, private val index: Int): View.OnClickListener {
    /**
     * A tap while the list's alpha is below 1 is ignored, so rows of a closed list do nothing.
     */
    override fun onClick(view: View) {
        //表示されてるアニメの番号を記録→クリックされたアニメを表示される
        val activity = toggle.activity
        //リストが見えている時
        if(activity.findViewById<LinearLayout>(R.id.topSeethrough2AnimationSelectMenuList).alpha >= 1f) {
            //現在選択されている項目を表示
            activity.findViewById<Button>(R.id.topSeethrough2SelectedMenu).text = contentsInfoParams.name.replace("<br>", "\n")
            // The tag keeps the list position i that SeeThrough2ToggleListener passed in, so the
            // choice can be read back from the button.
            activity.findViewById<Button>(R.id.topSeethrough2SelectedMenu).tag = index

            //表示されているものを前に持ってくる
            activity.findViewById<Button>(R.id.topSeethrough2SelectedMenu).bringToFront()
            // Order matters: the button is raised first, then the animation area, so the area ends
            // up frontmost.
            activity.findViewById<RelativeLayout>(R.id.topSeethrough2AnimationArea).bringToFront()

            //リスト選択範囲を消して
            activity.findViewById<LinearLayout>(R.id.topSeethrough2AnimationSelectMenuList).alpha = 0f

            // リストを全部取る
            activity.findViewById<LinearLayout>(R.id.topSeethrough2AnimationSelectMenuList).removeAllViews()
        }
    }
}
