/*
 * Robolectric tests drive the top screen. Each test gets a TopActivity from toTop, taps its views,
 * and checks three things: the sections built from the stored menus, the activity that next
 * reports as started, and the values written to realmManager and spm. Several tests first change
 * spm or the stored menus. They then open a second TopActivity with open, so they check a screen
 * built from the changed state rather than the one already shown.
 */
package jp.co.jalralio.youko

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import jp.co.jalralio.youko.AppDriver.next
import jp.co.jalralio.youko.AppDriver.open
import jp.co.jalralio.youko.AppDriver.toTop
import jp.co.jalralio.youko.activity.FortuneTellerActivity
import jp.co.jalralio.youko.activity.LaunchActivity
import jp.co.jalralio.youko.activity.MenuListActivity
import jp.co.jalralio.youko.activity.PreResultActivity
import jp.co.jalralio.youko.activity.RegisterActivity
import jp.co.jalralio.youko.activity.ResultActivity
import jp.co.jalralio.youko.activity.TopActivity
import jp.co.jalralio.youko.model.realm.NewAppInfoGeneratorParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class TopActivityTest : AppTest() {

    /**
     * Looks a view up as a ViewGroup, so that childCount and getChildAt can count and tap the rows
     * a section holds.
     */
    private fun TopActivity.list(id: Int) = findViewById<ViewGroup>(id)

    /**
     * The itemcd that realmManager recorded as chosen; tests read it after a tap to see which menu
     * the tap selected.
     */
    private fun TopActivity.selectedItemcd() = realmManager.selectedData.itemcd

    @Test
    fun sectionsFillFromStoredMenusAndLeadToTheirLists() {
        val top = toTop()
        val free = top.list(R.id.topFreeMenuList)
        // The counts 6, 10 and 4 come from the menus stored when toTop runs, so a change to that
        // data changes these expectations.
        assertEquals(6, free.childCount)
        assertEquals(10, top.list(R.id.topNewMenuBackgroundCenter).childCount)
        assertEquals(4, top.list(R.id.topRankingMenuBackgroundCenter).childCount)
        listOf(R.id.topPremiumMenuLove, R.id.topPremiumMenuMarriage, R.id.topPremiumMenuLife).forEach {
            // Each premium section must hold its see-more button at child index 6, so a change in
            // how many children come before it breaks this check.
            assertEquals("続きを見る", (top.list(it).getChildAt(6) as Button).text)
        }
        assertTrue(top.findViewById<TextView>(R.id.noticeFreeMenu1Notice).text.endsWith("公開予定"))
        val daily = top.findViewById<TextView>(R.id.topDailyText).text
        // The daily text is shown cut short: it must end in an ellipsis and must not show the
        // __SEPARATE_S__ marker raw.
        assertTrue(daily.endsWith("...") && !daily.contains("__SEPARATE_S__"))
        assertFalse(top.findViewById<TextView>(R.id.topOnayamiButton1).text.isEmpty())
        assertTrue(top.list(R.id.topAdditionalUpdateMenuBackgroundCenter).childCount > 5)
        assertEquals(13, top.categoryTitleViewTags.size)
        // No ad view exists while the ad flag is not set to "1"; the next test sets the flag and
        // expects the view.
        assertNull(top.findViewById(R.id.advertising1))

        (free.getChildAt(5) as Button).performClick()
        assertTrue(next(top) is MenuListActivity)
        assertEquals("free", top.spm.shownMenuListCategory)
    }

    @Test
    fun firstDisplayShowsTheBasicFortuneOnceAndAdsFollowTheFlag() {
        val first = toTop()
        assertTrue(first.list(R.id.subMenuLinearLayout).childCount > 0)
        // The flag is written to spm before the second screen is opened, so only that screen is
        // built with it.
        first.spm.showAdFlag = "1"
        val second = open(TopActivity::class.java)
        // On the second display the basic-fortune sub menu is left empty and the first-time image
        // is hidden, so both appear only on the first display.
        assertEquals(0, second.list(R.id.subMenuLinearLayout).childCount)
        assertEquals(View.GONE, second.findViewById<ImageView>(R.id.firstTopImg).visibility)
        assertNotNull(second.findViewById(R.id.advertising1))
    }

    @Test
    fun drawerOpensJumpsAndLinks() {
        val top = toTop()
        val drawer = top.findViewById<DrawerLayout>(R.id.drawer)
        top.findViewById<Button>(R.id.topBarNavigationButton).performClick()
        top.findViewById<LinearLayout>(R.id.naviCategoryList).getChildAt(12).performClick()
        // Waits until the progress bar stops showing after the category tap, and only then checks
        // that the end drawer has closed.
        AppDriver.waitUntil { top.findViewById<ProgressBar>(R.id.progressBar).visibility != View.VISIBLE }
        assertFalse(drawer.isDrawerOpen(GravityCompat.END))
        // The smooth scroll moves only when frames are drawn.
        val canvas = Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888))
        AppDriver.waitUntil {
            top.window.decorView.draw(canvas)
            top.findViewById<ScrollView>(R.id.scrollView).scrollY > 0
        }

        top.findViewById<TextView>(R.id.fortuneTellerButton).performClick()
        assertTrue(next(top) is FortuneTellerActivity)
        top.findViewById<TextView>(R.id.contactUsButton).performClick()
        // The contact button starts a mail intent rather than a screen, and its body text must no
        // longer hold the <description> placeholder.
        val mail = shadowOf(top).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:info@support.example", mail.dataString)
        assertFalse(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("<description>"))
    }

    @Test
    fun menuTapOpensItsPreview() {
        val top = toTop()
        top.list(R.id.topFreeMenuList).getChildAt(0).performClick()
        val preResult = next(top)
        assertTrue(preResult is PreResultActivity)
        // The tap records the top screen as the screen the user came from, and stores a preview
        // for the chosen itemcd.
        assertEquals("activity.TopActivity", top.realmManager.selectedData.beforeViewName)
        assertTrue(top.realmManager.getPreResult(top.selectedItemcd()).isNotEmpty())
    }

    @Test
    fun withOneReleasedConcernMenuTheOtherButtonsDoNothing() {
        val first = toTop(targetName = "佐藤太郎", targetBirthday = "19830705")
        // Keeps only the first released TMT menu, so the first concern button has a menu and
        // buttons 2 and 3 have none.
        first.realmManager.saveContentsInfo("TMT", first.realmManager.getContentsInfo("TMT").filter { first.checkMenuReleased(it) }.take(1))
        val top = open(TopActivity::class.java)
        top.findViewById<Button>(R.id.topOnayamiButton2).performClick()
        top.findViewById<Button>(R.id.topOnayamiButton3).performClick()
        // Buttons 2 and 3 start no activity, while button 1 still opens its preview.
        assertNull(shadowOf(top).nextStartedActivity)
        top.findViewById<Button>(R.id.topOnayamiButton1).performClick()
        assertTrue(next(top) is PreResultActivity)
    }

    @Test
    fun dailyTextOpensItsResultAfterTheProfileConfirmation() {
        val top = toTop()
        // The daily text first asks for the profile in RegisterActivity; saving it opens the
        // result for JH007000.
        top.findViewById<TextView>(R.id.topDailyText).performClick()
        val register = next(top)
        assertTrue(register is RegisterActivity)
        register.findViewById<Button>(R.id.registerSaveButton).performClick()
        assertTrue(next(register) is ResultActivity)
        assertEquals("JH007000", top.selectedItemcd())
    }

    @Test
    fun startNoticesFollowTheCountsAndTheServersRecord() {
        val top = toTop()
        val released = top.spm.oldReleasedItemcds
        // This change to oldReleasedItemcds is what the start notice reporting three new menus
        // counts.
        top.spm.oldReleasedItemcds = released - 3
        // An activation count of 10 is set for the thank-you message that the check below finds by
        // its opening words.
        top.spm.activationCount = 10
        // Stores version "1" as the known app info, for the new-version notice expected below.
        top.realmManager.saveNewAppInfoGenerator(NewAppInfoGeneratorParams().apply { version = "1" })
        val again = open(TopActivity::class.java)
        // Waits for the release notice to appear before reading all messages at once.
        AppDriver.waitUntil { AppDriver.messages().any { it.contains("リリースされました") } }
        val messages = AppDriver.messages()
        assertTrue(messages.contains("新しく3メニューが公開されました。"))
        assertTrue(messages.any { it.startsWith("いつもご利用いただき") })
        assertTrue(messages.contains("アプリの新しいバージョンが公開されました。"))
        assertTrue(messages.contains("星読みの手帖がリリースされました。"))
        AppDriver.press()
        // Pressing the shown message leads to a market link for the released app.
        assertEquals("market://details?id=jp.example.hoshiyomi", shadowOf(again).nextStartedActivity.dataString)
    }

    @Test
    fun backReturnsToLaunch() {
        val top = toTop()
        top.onBackPressed()
        assertTrue(next(top) is LaunchActivity)
    }
}
