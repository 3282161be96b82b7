/*
 * Finds the review-thanks row in the 人生 list and checks both dialog answers. The negative button
 * marks the review as done without leaving, and only a second tap then opens the preview. press
 * with no argument starts the store intent. reviewTitle returns both the list activity and the
 * row, so each test can tap the row and read what the list started.
 */
package jp.co.jalralio.youko

import android.app.AlertDialog
import android.widget.LinearLayout
import jp.co.jalralio.youko.AppDriver.next
import jp.co.jalralio.youko.AppDriver.open
import jp.co.jalralio.youko.AppDriver.texts
import jp.co.jalralio.youko.activity.MenuListActivity
import jp.co.jalralio.youko.activity.PreResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** A "review" menu opens only after the review request. */
class MenuTitleTest : AppTest() {

    private fun reviewTitle(): Pair<MenuListActivity, android.view.View> {
        AppDriver.toTop().spm.shownMenuListCategory = "人生"
        val list = open(MenuListActivity::class.java)
        val rows = list.findViewById<LinearLayout>(R.id.menuList)
        // first throws when no row contains that text, so a renamed menu fails here rather than
        // later.
        val row = (0 until rows.childCount).map { rows.getChildAt(it) }.first { texts(it).contains("レビュー御礼\n特別鑑定") }
        return list to row
    }

    @Test
    fun reviewMenuAsksFirstThenOpensAfterReviewed() {
        val (list, row) = reviewTitle()
        row.performClick()
        assertEquals(Prefix.isRecommendMessage, AppDriver.message())
        AppDriver.press(AlertDialog.BUTTON_NEGATIVE)
        assertTrue(list.spm.isReviewd)
        // The first tap starts nothing. Only the second, after isReviewd is set, reaches the
        // preview.
        assertNull(shadowOf(list).nextStartedActivity)
        row.performClick()
        assertTrue(next(list) is PreResultActivity)
    }

    @Test
    fun reviewButtonOpensTheStorePage() {
        val (list, row) = reviewTitle()
        row.performClick()
        AppDriver.press()
        // The store intent is a market URI that carries the app's package id.
        assertEquals("market://details?id=jp.co.jalralio.youko", shadowOf(list).nextStartedActivity.dataString)
        assertTrue(list.spm.isReviewd)
    }
}
