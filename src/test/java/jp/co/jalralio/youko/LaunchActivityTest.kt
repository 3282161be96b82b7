/*
 * Checks what the launch activity does on a fresh install, with a saved profile, and when its
 * fetch fails. Each test follows the activity that launch starts through next and then reads the
 * stored preferences and Realm data.
 */
package jp.co.jalralio.youko

import jp.co.jalralio.youko.AppDriver.next
import jp.co.jalralio.youko.AppDriver.open
import jp.co.jalralio.youko.activity.LaunchActivity
import jp.co.jalralio.youko.activity.RegisterActivity
import jp.co.jalralio.youko.activity.TopActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class LaunchActivityTest : AppTest() {

    @Test
    fun newInstallFetchesMenusThenOpensRegister() {
        val launch = open(LaunchActivity::class.java)
        val register = next(launch)
        assertTrue(register is RegisterActivity)
        // A fresh install counts one activation and stores the install date as yyyy-MM-dd
        // HH:mm:ss.
        assertEquals(1, launch.spm.activationCount)
        assertTrue(launch.spm.installDate.matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")))
        // Menus are stored under both app codes, TMM and TMT. Only lower bounds are checked for
        // their counts.
        assertTrue(launch.realmManager.getContentsInfo("TMM").size > 30)
        assertTrue(launch.realmManager.getContentsInfo("TMT").size >= 3)
        assertEquals(3, launch.realmManager.iconAd.size)
        assertEquals("0", launch.spm.showAdFlag)
        assertEquals("", launch.spm.contractDate)
    }

    @Test
    fun withProfileFetchesDailyAndBasicFortuneThenOpensTop() {
        val top = AppDriver.toTop()
        assertTrue(top.realmManager.getResultSubMenu("JH007000").isNotEmpty())
        assertTrue(top.realmManager.getResultSubMenu("JH007100").isNotEmpty())
        assertTrue(top.realmManager.getPreResult("JH007100").isNotEmpty())
        // activationCount is 2 on this path, against 1 after the single launch above.
        assertEquals(2, top.spm.activationCount)
    }

    @Test
    fun failedFetchShowsConnectionErrorAndRetries() {
        // Stopping the server before open makes the first fetch fail. The server is started again
        // before the dialog button is pressed, so the retry that the press starts succeeds and
        // reaches RegisterActivity.
        AppDriver.stopServer()
        val launch = open(LaunchActivity::class.java)
        // The dialog appears only once the failed fetch has returned, so the test waits for it
        // instead of checking at once.
        AppDriver.waitUntil { AppDriver.dialog()?.isShowing == true }
        assertEquals(Prefix.connectionErrorSubMessage, AppDriver.message())
        AppDriver.startServer()
        AppDriver.press()
        assertTrue(next(launch) is RegisterActivity)
    }
}
