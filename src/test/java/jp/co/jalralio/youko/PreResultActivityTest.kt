/*
 * Checks the preview screen for one free menu and one paid menu, each reached through
 * top.sendPreResult with the saved profiles. For the free menu, the preview shows two rows, hides
 * the trial button, and its button opens the result and records history. For the paid menu, the
 * buy button starts no activity, while the trial button opens a partial result and records no
 * history.
 */
package jp.co.jalralio.youko

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import jp.co.jalralio.youko.AppDriver.next
import jp.co.jalralio.youko.AppDriver.toTop
import jp.co.jalralio.youko.activity.ResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class PreResultActivityTest : AppTest() {

    @Test
    fun freeMenuOpensItsResultAndPaidMenuIsBoughtOrTried() {
        val top = toTop()
        // The profile id is read once up front, since both history checks below look up this
        // profile.
        val profileId = top.realmManager.lastProfile.id
        top.sendPreResult("JH010100", top.realmManager.profile)
        val free = next(top)
        assertEquals(2, free.findViewById<LinearLayout>(R.id.preResultList).childCount)
        assertEquals(View.GONE, free.findViewById<Button>(R.id.preResultTrialButton).visibility)
        free.findViewById<Button>(R.id.preResultButton).performClick()
        assertTrue(next(free) is ResultActivity)
        assertTrue(top.realmManager.getAppraisalHistoryFound("TMM", "JH010100", profileId))

        top.sendPreResult("JH006400", top.realmManager.profile)
        val paid = next(top)
        // The buy button shows the price, the same ¥1000 that the trial result shows in
        // ResultActivityTest.
        assertEquals("購入して鑑定する（¥1000）", paid.findViewById<Button>(R.id.preResultButton).text)
        paid.findViewById<Button>(R.id.preResultButton).performClick()
        // The buy tap starts no activity directly.
        assertNull(shadowOf(paid).nextStartedActivity)
        paid.findViewById<Button>(R.id.preResultTrialButton).performClick()
        assertTrue(next(paid) is ResultActivity)
        // The trial route marks the selection with the TopActivityPartly origin, unlike the free
        // route.
        assertEquals("activity.TopActivityPartly", top.realmManager.selectedData.beforeViewName)
        assertFalse(top.realmManager.getAppraisalHistoryFound("TMM", "JH006400", profileId))
    }
}
