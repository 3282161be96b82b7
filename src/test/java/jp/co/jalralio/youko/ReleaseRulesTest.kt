/*
 * Checks checkMenuReleased and getSubMenuOpenedAtDifferenceDays against dates built relative to
 * now in Tokyo time, with the install date set three days back. tokyo formats a moment in
 * Asia/Tokyo. at builds a timestamp with a +09:00 offset a number of whole days from now. menu
 * builds a ContentsInfoParams with only the opening and closing times set.
 */
package jp.co.jalralio.youko

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import jp.co.jalralio.youko.AppDriver.open
import jp.co.jalralio.youko.activity.TermsActivity
import jp.co.jalralio.youko.model.realm.ContentsInfoParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** When a menu is released and when a sub-menu opens (CustomActivity). */
@RunWith(RobolectricTestRunner::class)
class ReleaseRulesTest {
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000.
     */
    private val day = 86400000L

    private fun tokyo(time: Long, pattern: String) =
            SimpleDateFormat(pattern, Locale.JAPAN).apply { timeZone = TimeZone.getTimeZone("Asia/Tokyo") }.format(Date(time))

    /**
     * at(-1) is this same time yesterday, so it lies a full day in the past whatever the hour.
     */
    private fun at(daysFromNow: Long) = tokyo(System.currentTimeMillis() + daysFromNow * day, "yyyy-MM-dd'T'HH:mm:ss") + "+09:00"

    private fun menu(openedAt: String, closedAt: String) = ContentsInfoParams().apply {
        this.openedAt = openedAt
        this.closedAt = closedAt
    }

    @Test
    fun menusAreReleasedBetweenOpeningAndClosingCountingYear1000FromTheInstall() {
        // TermsActivity is opened only to call the two methods on a live activity.
        val activity = open(TermsActivity::class.java)
        // kk counts hours from 1 to 24, so a midnight install is written with hour 24.
        activity.spm.installDate = tokyo(System.currentTimeMillis() - 3 * day, "yyyy-MM-dd kk:mm:ss")
        val never = "2099-12-31T23:59:59+09:00"
        assertTrue(activity.checkMenuReleased(menu(at(-1), never)))
        assertFalse(activity.checkMenuReleased(menu(at(1), never)))
        // A closing time in the past withdraws the menu, even though it opened earlier.
        assertFalse(activity.checkMenuReleased(menu(at(-10), at(-1))))
        // These asserts read a year of 1000 + N as N days after the install. With the install
        // three days back, 1002 is released and 1005 is not.
        assertTrue(activity.checkMenuReleased(menu("1002-01-01T00:00:00+09:00", never)))
        assertFalse(activity.checkMenuReleased(menu("1005-01-01T00:00:00+09:00", never)))

        // By the same reading, 1010 is day 10 after the install, which is 10 - 3 = 7 days from
        // now, and 1003 is today, which is 0.
        assertEquals(7, activity.getSubMenuOpenedAtDifferenceDays("1010-01-01T00:00:00+09:00"))
        assertEquals(0, activity.getSubMenuOpenedAtDifferenceDays("1003-01-01T00:00:00+09:00"))
        assertEquals(5, activity.getSubMenuOpenedAtDifferenceDays(at(5)))
        // A date that has already passed gives a negative difference.
        assertTrue(activity.getSubMenuOpenedAtDifferenceDays(at(-2)) < 0)
    }
}
