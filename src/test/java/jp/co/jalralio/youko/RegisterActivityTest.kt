/*
 * Checks the registration form's validation messages and what a saved profile does. The first test
 * submits five invalid field sets on one form, reading and dismissing each alert, and then checks
 * that nothing was saved or started. The second registers a pair reached from the launch screen,
 * then checks the stored profile and that a new form is filled from it.
 */
package jp.co.jalralio.youko

import android.widget.EditText
import jp.co.jalralio.youko.AppDriver.next
import jp.co.jalralio.youko.AppDriver.open
import jp.co.jalralio.youko.activity.LaunchActivity
import jp.co.jalralio.youko.activity.RegisterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class RegisterActivityTest : AppTest() {

    @Test
    fun missingOrMalformedFieldsShowAnAlertAndSaveNothing() {
        val register = open(RegisterActivity::class.java)
        // The cases are: no name, a birthday that is not eight digits (six digits, or one letter),
        // and a half-filled partner (a name without a date, or a date without a name). Both
        // partner cases give the same message.
        listOf(
                listOf("", "19850412", "", "") to "お名前を入力してください。",
                listOf("山田花子", "850412", "", "") to "生年月日を8桁の数字で入力してください。（例：19850412）",
                listOf("山田花子", "1985041a", "", "") to "生年月日を8桁の数字で入力してください。（例：19850412）",
                listOf("山田花子", "19850412", "佐藤太郎", "") to "お相手のお名前と生年月日（8桁の数字）を入力してください。",
                listOf("山田花子", "19850412", "", "19830705") to "お相手のお名前と生年月日（8桁の数字）を入力してください。"
        ).forEach { (fields, message) ->
            AppDriver.register(register, fields[0], fields[1], fields[2], fields[3])
            assertEquals(message, AppDriver.message())
            // The alert is dismissed before the next case, so message() reads the next case's own
            // dialog.
            AppDriver.press()
        }
        assertEquals(0, register.realmManager.profile.size)
        assertNull(shadowOf(register).nextStartedActivity)
    }

    @Test
    fun savedProfileFillsTheNextForm() {
        val register = next(open(LaunchActivity::class.java))
        AppDriver.register(register, "山田花子", "19850412", "佐藤太郎", "19830705")
        next(register)
        val profile = (register as RegisterActivity).realmManager.lastProfile
        // The gender is stored as 女性, although register is given no gender here.
        assertEquals(listOf("山田花子", "19850412", "女性", "佐藤太郎", "19830705"),
                listOf(profile.fullName, profile.birthday, profile.gender, profile.targetFullName, profile.targetBirthday))
        val again = open(RegisterActivity::class.java)
        // A new form is filled with the partner name from the last saved profile.
        assertEquals("佐藤太郎", again.findViewById<EditText>(R.id.registerTargetFullName).text.toString())
    }
}
