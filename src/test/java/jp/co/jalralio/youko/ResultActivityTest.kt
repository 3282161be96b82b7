/*
 * Checks the result screen after toTop and toResult have set up a profile and a selection. It
 * covers which profile, motif and sub-menu views appear for each menu kind, how a trial result
 * differs from a full one, how the store's paid answer changes the see-next button, and where
 * back, top and a recommendation lead. shown and subMenuTexts read the visibility and the sub-menu
 * texts of one result. The @After hook sets the billing answer back to unpaid, because the answer
 * is set on BillingClient itself and would otherwise carry into later tests.
 */
package jp.co.jalralio.youko

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import jp.co.jalralio.youko.AppDriver.next
import jp.co.jalralio.youko.AppDriver.texts
import jp.co.jalralio.youko.AppDriver.toResult
import jp.co.jalralio.youko.AppDriver.toTop
import jp.co.jalralio.youko.activity.MenuListActivity
import jp.co.jalralio.youko.activity.PreResultActivity
import jp.co.jalralio.youko.activity.RegisterActivity
import jp.co.jalralio.youko.activity.ResultActivity
import jp.co.jalralio.youko.activity.TopActivity
import jp.co.jalralio.youko.model.realm.ResultSubMenuParams
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ResultActivityTest : AppTest() {

    @After
    fun unpaid() = BillingClient.setAnswersPaid(false)

    /**
     * A view absent from the layout counts as not shown, because the null from findViewById is
     * never VISIBLE.
     */
    private fun ResultActivity.shown(id: Int) = findViewById<View>(id)?.visibility == View.VISIBLE

    private fun ResultActivity.subMenuTexts() = texts(findViewById(R.id.subMenuLinearLayout))

    @Test
    fun singleResultShowsOwnProfileMotifAndOneRowPerSubMenu() {
        val top = toTop()
        val result = toResult(top, "JH010100")
        assertEquals("山田花子", result.findViewById<TextView>(R.id.fullName).text)
        // The birthday appears with 年, 月 and 日 between its parts, not as the stored eight digits.
        assertEquals("1985年04月12日", result.findViewById<TextView>(R.id.birthday).text)
        // A single menu has no partner block in its layout at all, which is checked as null rather
        // than as hidden.
        assertNull(result.findViewById(R.id.profileTargetLinearLayout))
        assertTrue(result.shown(R.id.motif1_1))
        assertFalse(result.shown(R.id.motif1_2))
        // One row per sub-menu: JH010100 has two.
        assertEquals(2, result.findViewById<LinearLayout>(R.id.subMenuLinearLayout).childCount)
        assertTrue(texts(result.findViewById(R.id.recommendLinearLayout)).contains("この恋の行方"))
        val icons = result.findViewById<RelativeLayout>(R.id.iconAdRelativeLayout).getChildAt(0) as ViewGroup
        // Three icons, the same count as the iconAd rows that LaunchActivityTest checks.
        assertEquals(3, icons.childCount)
        // The icon images are checked only after settle.
        AppDriver.settle()
        assertNotNull((icons.getChildAt(0) as ImageView).drawable)
        // With showAdFlag left at its first-launch value, the banner view is absent, unlike in the
        // trial test, which sets it to "1".
        assertNull(result.findViewById(R.id.advertising3))

        val register = AppDriver.open(RegisterActivity::class.java)
        AppDriver.register(register, "鈴木一郎", "19900101")
        // Registering another profile opens the result for the same selection straight away, with
        // its own name and its own sub-menu texts.
        val other = next(register) as ResultActivity
        assertEquals("鈴木一郎", other.findViewById<TextView>(R.id.fullName).text)
        assertNotEquals(result.subMenuTexts(), other.subMenuTexts())
    }

    @Test
    fun dualSeeThroughSecretAndDailyResultsShowTheirOwnSlots() {
        // The dual menu JH010200 needs a partner, so the profile is created with partner fields.
        val top = toTop(targetName = "佐藤太郎", targetBirthday = "19830705")
        val dual = toResult(top, "JH010200")
        assertEquals("佐藤太郎", dual.findViewById<TextView>(R.id.targetFullName).text)
        assertTrue(dual.shown(R.id.motif2_1) && dual.shown(R.id.motif2_2) && !dual.shown(R.id.motif2_3))

        val profileId = top.realmManager.lastProfile.id
        // Both menus get a history row for this profile before toResult, the same record that a
        // free result gets in PreResultActivityTest.
        listOf("JH009200", "JH009500").forEach { top.realmManager.saveAppraisalHistory("TMM", it, profileId) }
        val seeThrough = toResult(top, "JH009200")
        assertTrue(seeThrough.shown(R.id.motif1_2) && !seeThrough.shown(R.id.motif1_1))
        val secret = toResult(top, "JH009500")
        assertTrue(secret.shown(R.id.motif2_3) && !secret.shown(R.id.motif1_1) && !secret.shown(R.id.motif2_1))

        val daily = toResult(top, "JH007000")
        // The daily result shows neither profile block.
        assertNull(daily.findViewById(R.id.profileMeLinearLayout))
        assertNull(daily.findViewById(R.id.profileTargetLinearLayout))
    }

    @Test
    fun trialCutsTheBodiesAndShowsMosaicPriceAndBanner() {
        val top = toTop()
        top.spm.showAdFlag = "1"
        val trial = toResult(top, "JH006400", trial = true)
        val texts = trial.subMenuTexts()
        // Trial bodies are cut to end in "..." with no __SEPARATE_S__ marker left in them.
        assertTrue(texts.any { it.endsWith("...") && !it.contains("__SEPARATE_S__") })
        assertTrue(texts.contains("¥1000"))
        val banner = trial.findViewById<View>(R.id.advertising3)
        assertTrue(banner.layoutParams.height > 0)
        // The bottom margin view takes the banner's height, and that height must be greater than
        // 0.
        assertEquals(banner.layoutParams.height, trial.findViewById<View>(R.id.bottomMarginView).layoutParams.height)
        // Recommendation texts are not cut in a trial.
        assertTrue(texts(trial.findViewById(R.id.recommendLinearLayout)).none { it.endsWith("...") })
    }

    @Test
    fun rowsWithAnImageUrlButNoCardIdStillShow() {
        val top = toTop()
        toResult(top, "JH010100")
        // Copies each stored row, keeping its item code, id, title and body, and adds an image URL
        // but no card id.
        val rows = top.realmManager.getResultSubMenu("JH010100").map { row ->
            ResultSubMenuParams().apply { itemcd = row.itemcd; id = row.id; title = row.title; body = row.body; imageUrl = "card.png" }
        }
        // first() throws if no result image is stored for the item.
        top.realmManager.saveResult("JH010100", rows, top.realmManager.getResultImage("JH010100").first())
        val result = AppDriver.open(ResultActivity::class.java)
        assertEquals(2, result.findViewById<LinearLayout>(R.id.subMenuLinearLayout).childCount)
    }

    @Test
    fun additionalUpdateMenuShowsWhenItsSubMenusOpen() {
        val texts = toResult(toTop(), "JH005400", trial = true).subMenuTexts()
        // The trial of the additional-update menu JH005400 shows labels for sub-menus that open 7
        // and 14 days later.
        assertTrue(texts.contains("7日後公開"))
        assertTrue(texts.contains("14日後公開"))
    }

    @Test
    fun seeNextBuysTheMenuOnlyWhenTheStoreSaysPaid() {
        val top = toTop()
        val trial = toResult(top, "JH006400", trial = true)
        // Taps the first ImageButton in the sub-menu layout. The !! throws if there is none.
        val seeNext = { AppDriver.find(trial.findViewById(R.id.subMenuLinearLayout), ImageButton::class.java)!!.performClick() }
        seeNext()
        // While unpaid, the tap leaves the progress bar invisible, starts nothing, and records no
        // history.
        assertEquals(View.INVISIBLE, trial.findViewById<ProgressBar>(R.id.progressBar).visibility)
        assertNull(shadowOf(trial).nextStartedActivity)
        assertFalse(top.realmManager.getAppraisalHistoryFound("TMM", "JH006400", top.realmManager.lastProfile.id))

        BillingClient.setAnswersPaid(true)
        // The same button, once the store answers paid, records history and opens a full result
        // with no cut bodies.
        seeNext()
        assertTrue(top.realmManager.getAppraisalHistoryFound("TMM", "JH006400", top.realmManager.lastProfile.id))
        val full = next(trial) as ResultActivity
        assertTrue(full.subMenuTexts().none { it.endsWith("...") })
    }

    @Test
    fun recommendationOpensItsPreview() {
        val result = toResult(toTop(), "JH010100")
        result.findViewById<LinearLayout>(R.id.recommendLinearLayout).getChildAt(0).performClick()
        assertTrue(next(result) is PreResultActivity)
        assertEquals("ResultRecommend", result.realmManager.selectedData.beforeViewName)
        // The first recommendation under JH010100 selects JH006200 and marks ResultRecommend as
        // its origin.
        assertEquals("JH006200", result.realmManager.selectedData.itemcd)
    }

    @Test
    fun backAndTopGoWhereTheSelectionCameFrom() {
        val top = toTop(targetName = "佐藤太郎", targetBirthday = "19830705")
        val fromTop = toResult(top, "JH010100")
        fromTop.findViewById<Button>(R.id.backButton).performClick()
        assertTrue(next(fromTop) is TopActivity)
        fromTop.findViewById<Button>(R.id.backTopButton).performClick()
        val intent = shadowOf(fromTop).nextStartedActivity
        assertEquals(TopActivity::class.java.name, intent.component!!.className)
        // Back-to-top starts TopActivity with FLAG_ACTIVITY_CLEAR_TOP set, instead of stepping
        // back one screen.
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)

        top.spm.shownMenuListCategory = "free"
        val list = AppDriver.open(MenuListActivity::class.java)
        list.findViewById<LinearLayout>(R.id.menuList).getChildAt(0).performClick()
        val preResult = next(list)
        preResult.findViewById<Button>(R.id.preResultButton).performClick()
        val fromList = next(preResult)
        fromList.onBackPressed()
        // Back from a result reached through the list leads to MenuListActivity, while the same
        // button from top's route led to TopActivity.
        assertTrue(next(fromList) is MenuListActivity)
    }
}
