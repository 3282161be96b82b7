/*
 * Checks RealmManager's storage rules directly, on an instance built from the Robolectric
 * application, with no screen opened. The first test saves menus under two app codes, checks how
 * an or-chain after getContentsInfoQuery filters and sorts, and checks that saving one app code
 * replaces only that code's rows. The second test checks profile ids, the latest profile, the
 * single selection that is kept, and history lookups keyed by app code, item code and profile id.
 */
package jp.co.jalralio.youko

import io.realm.Sort
import jp.co.jalralio.youko.model.realm.ContentsInfoParams
import jp.co.jalralio.youko.model.realm.ProfileParams
import jp.co.jalralio.youko.model.realm.RealmManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The query rules that the screens' lists rest on, as the screens call them. */
@RunWith(RobolectricTestRunner::class)
class RealmManagerTest {
    /**
     * JUnit creates a new test instance for each test method, so each test gets its own
     * RealmManager.
     */
    private val realmManager = RealmManager(RuntimeEnvironment.getApplication())

    /**
     * Sets only the fields that the queries below filter or sort on.
     */
    private fun menu(appCode: String, itemcd: String, category: String, orderNum: Int, openedAt: String) = ContentsInfoParams().also {
        it.appCode = appCode
        it.itemcd = itemcd
        it.category = category
        it.orderNum = orderNum
        it.openedAt = openedAt
    }

    private fun List<ContentsInfoParams>.itemcds() = map { it.itemcd }

    @Test
    fun categoryQueriesOrAfterTheAppCodeAndSort() {
        realmManager.saveContentsInfo("TMM", listOf(menu("TMM", "A", "結婚", 3, "2020"), menu("TMM", "B", "出会い,仕事", 1, "2022"),
                menu("TMM", "C", "人生", 2, "2021")))
        realmManager.saveContentsInfo("TMT", listOf(menu("TMT", "T", "出会い", 0, "2019"), menu("TMT", "U", "結婚", 4, "2023")))

        val marriage = realmManager.getContentsInfoQuery("TMM").contains("category", "結婚").or().contains("category", "出会い").findAll()
        // The app code binds to the first condition only: the TMT row of the last one joins.
        assertEquals(listOf("T", "B", "A"), marriage.sort("orderNum", Sort.ASCENDING).itemcds())
        // The same chain with the conditions swapped. Now TMM binds to 出会い, so B matches and T, a
        // TMT row, does not, while 結婚 matches A and U from either app code. C, with 人生, matches
        // neither. Sorted by openedAt descending, this gives U (2023), B (2022), A (2020).
        assertEquals(listOf("U", "B", "A"), realmManager.getContentsInfoQuery("TMM").contains("category", "出会い").or()
                .contains("category", "結婚").findAll().sort("openedAt", Sort.DESCENDING).itemcds())
        // getContentsInfo("TMT") returns only the TMT rows, T then U.
        assertEquals(listOf("T", "U"), realmManager.getContentsInfo("TMT").itemcds())
        // A lookup by app code and item code gives null when the item belongs to another app code,
        // since A is a TMM row.
        assertNull(realmManager.getContentsInfo("TMT", "A"))

        // Saving TMM again replaces all of its rows, so A, B and C are gone, and the two TMT rows
        // stay.
        realmManager.saveContentsInfo("TMM", listOf(menu("TMM", "D", "仕事", 1, "2024")))
        assertEquals(listOf("D"), realmManager.getContentsInfo("TMM").itemcds())
        assertEquals(2, realmManager.getContentsInfo("TMT").size)
    }

    @Test
    fun profilesSelectionAndHistoryKeepTheirOwnRows() {
        assertNull(realmManager.lastProfile)
        // Before any selection is saved, the history index reads -1.
        assertEquals(-1, realmManager.selectedData.selectedAppraisalHistoryIndexNumber)
        realmManager.saveProfile(ProfileParams().apply { fullName = "A" })
        realmManager.saveProfile(ProfileParams().apply { fullName = "B" })
        // Profile ids are given from 0 in the order of saving, and lastProfile is the latest save.
        assertEquals(listOf(0, 1), realmManager.profile.map { it.id })
        assertEquals("B", realmManager.lastProfile.fullName)
        assertEquals("A", realmManager.getProfile(0).fullName)

        realmManager.saveSelectedData("TMM", "JH1", "activity.TopActivity", -1)
        realmManager.saveSelectedData("TMT", "JH2", "activity.MenuListActivity", 0)
        // Only one selection is kept, and selectedData returns the later save.
        assertEquals("JH2", realmManager.selectedData.itemcd)

        realmManager.saveAppraisalHistory("TMM", "JH1", 1)
        // A history entry is found only when all three keys match, so another profile id or
        // another app code misses it.
        assertTrue(realmManager.getAppraisalHistoryFound("TMM", "JH1", 1))
        assertFalse(realmManager.getAppraisalHistoryFound("TMM", "JH1", 0))
        assertFalse(realmManager.getAppraisalHistoryFound("TMT", "JH1", 1))
        // getAppraisalHistory takes an index, so 0 is the first entry saved.
        assertEquals("JH1", realmManager.getAppraisalHistory(0).itemcd)
    }
}
