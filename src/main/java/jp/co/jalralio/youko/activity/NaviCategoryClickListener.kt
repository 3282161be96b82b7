/*
 * Handles a tap on a navigation category: the progress bar's visibility serves as a busy flag, so
 * taps are ignored until NaviCategoryScroll hides it again.
 */
package jp.co.jalralio.youko.activity

import android.view.View
import android.widget.ProgressBar

import jp.co.jalralio.youko.R
import jp.co.jalralio.youko.commons.CommonMethods

class NaviCategoryClickListener(val activity: TopActivity) : View.OnClickListener {
    override fun onClick(it: View) {
        val progressBar = activity.findViewById(R.id.progressBar) as ProgressBar
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE)
            // The view's tag must be a decimal integer index, or toInt throws.
            var tag = it.getTag().toString().toInt()
            CommonMethods.wait(NaviCategoryTitleWaiting(this, tag), NaviCategoryScroll(this, tag))
        }
    }
}
