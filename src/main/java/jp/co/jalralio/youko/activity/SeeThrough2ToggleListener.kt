/*
 * Opens and closes the second see-through animation choice list by switching its alpha between 0
 * and 1 rather than its visibility; that alpha is the open flag also checked by
 * SeeThrough2ItemListener. Opening rebuilds the rows from Prefix.seethrough2RecommendItemcds,
 * fetching each record from realmManager under "TMM" and adding a padded gray text row with an
 * item listener, followed by a 2-pixel gray separator. Closing raises the selected-menu button and
 * animation area, then hides and clears the list.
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

/**
 * アニメーション種類選択用のリストからアニメーションの種類を選択
 *
 *
 * @param    activity Activity
 */
class SeeThrough2ToggleListener(val activity: TopActivity) : View.OnClickListener {
    /**
     * Alpha of 1 or more counts as open; anything lower, including 0, counts as closed.
     */
    override fun onClick(view: View) {
        //リストが見えていれば
        if(activity.findViewById<LinearLayout>(R.id.topSeethrough2AnimationSelectMenuList).alpha >= 1f) {
            //メニューを隠した場合の処理
            //決定したものが手前に来るように

            //現在選択されているアニメーション表示欄が手前に来るようにする
            activity.findViewById<Button>(R.id.topSeethrough2SelectedMenu).bringToFront()
            activity.findViewById<RelativeLayout>(R.id.topSeethrough2AnimationArea).bringToFront()

            //リスト選択欄を見えなくさせて
            activity.findViewById<LinearLayout>(R.id.topSeethrough2AnimationSelectMenuList).alpha = 0f

            // 既に登録されていたものを全部外す
            activity.findViewById<LinearLayout>(R.id.topSeethrough2AnimationSelectMenuList).removeAllViews()

            val layoutParams = LinearLayout.LayoutParams(activity.matchParent, 2)

            //セパレータも動的に
            View(activity, null).apply {

                setBackgroundColor(Color.DKGRAY)
                // After closing through this listener this separator is the list's only child, so
                // the next opening appends its rows beneath it as a top divider; closing by an
                // item tap leaves no separator.
                activity.findViewById<LinearLayout>(R.id.topSeethrough2AnimationSelectMenuList).addView(this, layoutParams)
            }

        }
        else {
            // リストを手前に持ってくる
            activity.findViewById<LinearLayout>(R.id.topSeethrough2AnimationSelectMenuList).bringToFront()

            // リストを表示
            activity.findViewById<LinearLayout>(R.id.topSeethrough2AnimationSelectMenuList).alpha = 1f

            // リストの中身を作る
            for(i in Prefix.seethrough2RecommendItemcds.indices) {

                // Each row gets its position i, which its item listener later stores in the
                // selected button's tag.
                val contentsInfoParams = activity.realmManager.getContentsInfo("TMM", Prefix.seethrough2RecommendItemcds[i])
                val tv = makeText(activity, contentsInfoParams.name.replace("<br>", "\n"), 16f, Color.GRAY)
                activity.findViewById<LinearLayout>(R.id.topSeethrough2AnimationSelectMenuList).apply {
                    tv.setOnClickListener(SeeThrough2ItemListener(this@SeeThrough2ToggleListener, contentsInfoParams, i))
                    val padding = convertDpToPixel(activity, 10f)
                    tv.setPadding(padding, padding, padding, padding)
                    addView(tv)
                }
                //セパレータを動的に
                View(activity, null).apply {

                    val layoutParams = LinearLayout.LayoutParams(activity.matchParent, 2)
                    setBackgroundColor(Color.DKGRAY)
                    activity.findViewById<LinearLayout>(R.id.topSeethrough2AnimationSelectMenuList).addView(this, layoutParams)
                }
            }
        }
    }
}
