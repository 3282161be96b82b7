/*
 * Checks which menus the list screen shows for each category key stored in shownMenuListCategory,
 * and which activity a tap or the back button starts. names stores the key through top's spm
 * before it opens the activity, so the key has to be set before open. It reads the second text of
 * each row as the menu name.
 */
package jp.co.jalralio.youko

import android.widget.Button
import android.widget.LinearLayout
import jp.co.jalralio.youko.AppDriver.next
import jp.co.jalralio.youko.AppDriver.open
import jp.co.jalralio.youko.AppDriver.texts
import jp.co.jalralio.youko.activity.AdditionalUpdateActivity
import jp.co.jalralio.youko.activity.MenuListActivity
import jp.co.jalralio.youko.activity.PreResultActivity
import jp.co.jalralio.youko.activity.TopActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class MenuListActivityTest : AppTest() {

    /** The menu names that the list of the key shows, in order. */
    private fun names(top: TopActivity, key: String, activity: Class<out MenuListActivity> = MenuListActivity::class.java): List<String> {
        top.spm.shownMenuListCategory = key
        val list = open(activity).findViewById<LinearLayout>(R.id.menuList)
        // Index 1 of each row's texts is the name, so a row with fewer than two texts throws.
        return (0 until list.childCount).map { texts(list.getChildAt(it))[1] }
    }

    @Test
    fun eachKeyListsWhatItsFilterSays() {
        val top = AppDriver.toTop()
        assertEquals(listOf("復縁の可能性", "あなたの守護神", "出会いの予兆", "今月の仕事運", "あの人との相性", "今週の恋愛運"), names(top, "free"))
        assertEquals(listOf("神々が結ぶ運命の人", "結婚縁を結ぶ神事", "あなたの結婚時期", "新しい出会いの兆し", "生涯の伴侶", "二人の結婚の行方"), names(top, "marriage"))
        val love = names(top, "love")
        assertEquals(7, love.size)
        // For love, only the absence of any name containing 官能 or 透視 and the count are checked,
        // not the order.
        assertTrue(love.none { it.contains("官能") || it.contains("透視") })
        assertEquals(listOf("片想い成就\nあの人の本音", "この恋の行方", "あの人の心の奥"), names(top, "あの人の気持ち"))
        // The key "null" gives the same list as あの人の気持ち.
        assertEquals(names(top, "あの人の気持ち"), names(top, "null"))
        assertEquals(6, names(top, "special").size)
        // AdditionalUpdateActivity is opened with an empty key and must list exactly what
        // MenuListActivity lists for "additional".
        assertEquals(names(top, "additional"), names(top, "", AdditionalUpdateActivity::class.java))
        assertEquals(7, names(top, "additional").size)
    }

    @Test
    fun tapOpensThePreviewAndBackReturnsToTop() {
        val top = AppDriver.toTop()
        top.spm.shownMenuListCategory = "仕事"
        val list = open(MenuListActivity::class.java)
        list.findViewById<LinearLayout>(R.id.menuList).getChildAt(0).performClick()
        assertTrue(next(list) is PreResultActivity)
        // The selection records the list screen as the place it came from.
        assertEquals("activity.MenuListActivity", list.realmManager.selectedData.beforeViewName)
        list.findViewById<Button>(R.id.backButton).performClick()
        // The back button on the list starts TopActivity.
        assertTrue(next(list) is TopActivity)
    }
}
