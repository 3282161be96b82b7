/*
 * Checks the appraisal history page and the plain pages. The history test reads one menu for the
 * first profile, registers a second profile, and then checks that the single history entry still
 * opens its result under the first profile's name and records index 0 as the selected entry. The
 * plain-pages test opens each page, checks its title, text or loaded URL, and then checks the back
 * button.
 */
package jp.co.jalralio.youko

import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import jp.co.jalralio.youko.AppDriver.next
import jp.co.jalralio.youko.AppDriver.open
import jp.co.jalralio.youko.AppDriver.toResult
import jp.co.jalralio.youko.AppDriver.toTop
import jp.co.jalralio.youko.activity.AppraisalHistoryActivity
import jp.co.jalralio.youko.activity.DivinationIntroductionActivity
import jp.co.jalralio.youko.activity.FortuneAppNaviActivity
import jp.co.jalralio.youko.activity.FortuneTellerActivity
import jp.co.jalralio.youko.activity.RegisterActivity
import jp.co.jalralio.youko.activity.ResultActivity
import jp.co.jalralio.youko.activity.SpecifiedCommerceActivity
import jp.co.jalralio.youko.activity.TermsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The history and the plain pages. */
class PagesTest : AppTest() {

    @Test
    fun historyEntryShowsItsResultForItsProfile() {
        val top = toTop()
        // toResult leaves one history entry for the first profile.
        toResult(top, "JH010100")
        // Resets the selection to an empty item code with history index -1, the value
        // RealmManagerTest shows before any selection, before the second profile is registered.
        top.realmManager.saveSelectedData("TMM", "", "", -1)
        val register = open(RegisterActivity::class.java)
        AppDriver.register(register, "鈴木一郎", "19900101")
        next(next(register))

        val history = open(AppraisalHistoryActivity::class.java)
        val list = history.findViewById<LinearLayout>(R.id.pageList)
        // Registering the second profile adds no entry, so the list still holds one.
        assertEquals(1, list.childCount)
        list.getChildAt(0).performClick()
        val result = next(history) as ResultActivity
        assertEquals("山田花子", result.findViewById<TextView>(R.id.fullName).text)
        // Opening an entry stores its position as the selected history index.
        assertEquals(0, top.realmManager.selectedData.selectedAppraisalHistoryIndexNumber)
    }

    @Test
    fun plainPagesShowTheirTextsAndClose() {
        val teller = open(FortuneTellerActivity::class.java)
        assertTrue(teller.findViewById<TextView>(R.id.pageText).text.startsWith(Prefix.fortuneTellerText1))
        val invitation = open(DivinationIntroductionActivity::class.java).findViewById<TextView>(R.id.pageText).text
        // Each introduction text must also be non-empty, because an empty string would pass
        // contains on its own.
        assertTrue(listOf(Prefix.divinationIntroduction1, Prefix.divinationIntroduction2, Prefix.divinationIntroduction3)
            .all { it.isNotEmpty() && invitation.contains(it) })
        assertEquals("利用規約", open(TermsActivity::class.java).findViewById<TextView>(R.id.pageTitle).text)
        assertEquals("特定商取引に関する表記", open(SpecifiedCommerceActivity::class.java).findViewById<TextView>(R.id.pageTitle).text)
        val navi = open(FortuneAppNaviActivity::class.java)
        // The WebView's URL is read through its shadow's lastLoadedUrl rather than from a page
        // load.
        assertEquals(Prefix.fortuneAppNaviUrl, shadowOf(navi.findViewById<WebView>(R.id.pageWebView)).lastLoadedUrl)
        teller.findViewById<Button>(R.id.backButton).performClick()
        // The back button finishes the page and starts nothing.
        assertTrue(teller.isFinishing)
    }
}
