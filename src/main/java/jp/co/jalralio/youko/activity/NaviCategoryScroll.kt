/*
 * Scrolls the top screen to the chosen category title, closes the drawer from its end edge, then
 * hides the progress bar.
 */
package jp.co.jalralio.youko.activity

import android.support.v4.widget.DrawerLayout
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView

import jp.co.jalralio.youko.R

class NaviCategoryScroll(private val outer: NaviCategoryClickListener, private val tag: Int) : () -> Unit {
    override operator fun invoke() {
        val activity = outer.activity
        // tag indexes categoryTitleViewTags, whose length NaviCategoryTitleWaiting checks.
        val categoryTitleView = activity.findViewById(activity.categoryTitleViewTags[tag]) as ImageView
        val scrollView = activity.findViewById(R.id.scrollView) as ScrollView
        val topCategoryMenu = activity.findViewById(R.id.topCategoryMenu) as LinearLayout
        // View.y is relative to the parent, so the menu, background-centre and title offsets are
        // summed; e.g. 400 + 20 + 150 scrolls to 570.
        scrollView.smoothScrollTo(0, topCategoryMenu.y.toInt() + (activity.findViewById(R.id.topCategoryMenuBackgroundCenter) as LinearLayout).y.toInt() + categoryTitleView.y.toInt())
        (activity.findViewById(R.id.drawer) as DrawerLayout).closeDrawer(Gravity.END)
        val progressBar = activity.findViewById(R.id.progressBar) as ProgressBar
        // Hiding the bar lets NaviCategoryClickListener accept the next tap.
        progressBar.setVisibility(android.view.View.INVISIBLE)
    }
}
