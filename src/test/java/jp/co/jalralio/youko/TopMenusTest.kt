/*
 * Tests the top screen's picker menus and image buttons. choose taps an image while nothing is
 * chosen and dismisses the prompt that appears. It then opens the drop-down, taps one row and
 * returns the image, so the caller can tap the image again. seeThrough builds on choose for the
 * two menus that share its flow: it checks that the profile confirmation leads to a result and
 * that the menu button then shows the chosen item's name. The expected itemcds come from Prefix
 * lists, and a list row and its item line up by index.
 */
package jp.co.jalralio.youko

import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import jp.co.jalralio.youko.AppDriver.next
import jp.co.jalralio.youko.AppDriver.toTop
import jp.co.jalralio.youko.activity.PreResultActivity
import jp.co.jalralio.youko.activity.RegisterActivity
import jp.co.jalralio.youko.activity.ResultActivity
import jp.co.jalralio.youko.activity.TopActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The top screen's see-through, secret, GIF and basic fortune menus. */
class TopMenusTest : AppTest() {

    /** Taps the image with nothing chosen, then opens the drop-down and chooses the row. */
    private fun choose(top: TopActivity, imageId: Int, menuId: Int, listId: Int, row: Int): ImageView {
        val image = top.findViewById<ImageView>(imageId)
        image.performClick()
        assertEquals("占う項目を選択してください。", shadowOf(AppDriver.dialog()).title)
        AppDriver.press()
        top.findViewById<Button>(menuId).performClick()
        val list = top.findViewById<LinearLayout>(listId)
        assertEquals(6, list.childCount)
        // Rows sit at even child indexes, so row 1 taps child 2, and the list's 6 children give
        // rows 0 to 2.
        list.getChildAt(row * 2).performClick()
        return image
    }

    private fun seeThrough(top: TopActivity, imageId: Int, menuId: Int, listId: Int, items: List<String>) {
        choose(top, imageId, menuId, listId, 0).performClick()
        val register = next(top)
        assertTrue(register is RegisterActivity)
        register.findViewById<Button>(R.id.registerSaveButton).performClick()
        assertTrue(next(register) is ResultActivity)
        // The chosen itemcd is the first recommended item, and the menu button now carries that
        // item's TMM name.
        assertEquals(items[0], top.realmManager.selectedData.itemcd)
        assertEquals(top.realmManager.getContentsInfo("TMM", items[0]).name, top.findViewById<Button>(menuId).text)
    }

    @Test
    fun seeThroughChoosesAnItemAndOpensItsResult() =
            seeThrough(toTop(), R.id.topSeeThrough, R.id.seeThroughSelectedMenu, R.id.topSeeThroughAnimationSelectMenuList, Prefix.seeThroughRecommendItemcd)

    @Test
    fun secretChoosesAnItemAndOpensItsResult() =
            seeThrough(toTop(), R.id.Katasiro, R.id.topSeethrough2SelectedMenu, R.id.topSeethrough2AnimationSelectMenuList, Prefix.seethrough2RecommendItemcds)

    @Test
    fun twoPersonItemsWithoutPartnerShowTheShortageAlert() {
        val top = toTop()
        // Row 1 of each list is a two-person item. With no partner given to toTop, tapping the
        // image raises the profile-shortage message instead of opening a screen.
        choose(top, R.id.topSeeThrough, R.id.seeThroughSelectedMenu, R.id.topSeeThroughAnimationSelectMenuList, 1).performClick()
        assertEquals(Prefix.preResultProfileShortageSubMessage, AppDriver.message())
        AppDriver.press()
        choose(top, R.id.Katasiro, R.id.topSeethrough2SelectedMenu, R.id.topSeethrough2AnimationSelectMenuList, 1).performClick()
        assertEquals(Prefix.preResultProfileShortageSubMessage, AppDriver.message())
        AppDriver.press()
        assertTrue(next(top) is RegisterActivity)
        // Once the see-through's own send is done, a one-person secret item still opens its result.
        AppDriver.waitUntil { top.realmManager.selectedData.itemcd == Prefix.seeThroughRecommendItemcd[1] }
        top.findViewById<Button>(R.id.topSeethrough2SelectedMenu).performClick()
        // Child 0 is row 0, a one-person item, so tapping Katasiro afterwards selects
        // seethrough2RecommendItemcds[0] with no alert.
        top.findViewById<LinearLayout>(R.id.topSeethrough2AnimationSelectMenuList).getChildAt(0).performClick()
        top.findViewById<ImageView>(R.id.Katasiro).performClick()
        AppDriver.waitUntil { top.realmManager.selectedData.itemcd == Prefix.seethrough2RecommendItemcds[0] }
    }

    @Test
    fun gifMenuOpensThePreviewOfItsItem() {
        val top = toTop(targetName = "佐藤太郎", targetBirthday = "19830705")
        // The first word's position in gifMenuFirstText tells which image is shown. Tapping the
        // second word must select gifMenuItemcd at that same position: position 2, for example,
        // expects gifMenuItemcd[2].
        val imageNum = Prefix.gifMenuFirstText.indexOf(top.findViewById<TextView>(R.id.topGitMenuRecommendWord1).text.toString())
        top.findViewById<TextView>(R.id.topGitMenuRecommendWord2).performClick()
        assertTrue(next(top) is PreResultActivity)
        assertEquals(Prefix.gifMenuItemcd[imageNum], top.realmManager.selectedData.itemcd)
    }

    @Test
    fun basicFortuneButtonsOpenTheirPreviews() {
        val top = toTop()
        // Each basic-fortune button selects a fixed itemcd and opens its preview; both taps use
        // the same top screen.
        listOf(R.id.topFreeBasicFortuneButton1 to "JH007100", R.id.topFreeBasicFortuneButton2 to "JH007200").forEach { (button, itemcd) ->
            top.findViewById<ImageView>(button).performClick()
            assertTrue(next(top) is PreResultActivity)
            assertEquals(itemcd, top.realmManager.selectedData.itemcd)
        }
    }
}
