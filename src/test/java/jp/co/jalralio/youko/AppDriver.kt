package jp.co.jalralio.youko

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import java.time.Duration
import jp.co.jalralio.youko.activity.LaunchActivity
import jp.co.jalralio.youko.activity.ResultActivity
import jp.co.jalralio.youko.activity.TopActivity
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** The base of the app's tests: each starts with the vendor's stand-in server running. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @Before
    fun startServer() = AppDriver.startServer()
}

/** Drives the app as a user would, against the vendor's stand-in server. */
object AppDriver {
    /** The server lives outside Robolectric's sandboxes, so that all tests share one. */
    private val server = ClassLoader.getSystemClassLoader().loadClass("jp.co.jalralio.youko.stub.VendorServer")

    fun startServer() {
        server.getMethod("start").invoke(null)
    }

    fun stopServer() {
        server.getMethod("stop").invoke(null)
    }

    /** Runs the main looper (its clock in 100 ms steps) until the condition holds. */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /** Lets background work and the main looper run for a while (its clock 2 s ahead). */
    fun settle() = repeat(20) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }

    fun <T : Activity> open(activityClass: Class<T>, intent: Intent? = null): T =
            Robolectric.buildActivity(activityClass, intent).setup().get()

    /** The activity that `from` starts next, created as Android would. */
    @Suppress("UNCHECKED_CAST")
    fun next(from: Activity): Activity {
        var intent: Intent? = null
        waitUntil {
            intent = shadowOf(from).nextStartedActivity
            intent != null
        }
        return open(Class.forName(intent!!.component!!.className) as Class<Activity>, intent)
    }

    fun dialog(): AlertDialog? = ShadowAlertDialog.getLatestAlertDialog()

    /** The messages of the dialogs shown so far. */
    fun messages(): List<String> = ShadowDialog.getShownDialogs().map { shadowOf(it as AlertDialog).message.toString() }

    fun message(): String = shadowOf(dialog()).message.toString()

    fun press(which: Int = AlertDialog.BUTTON_POSITIVE) {
        dialog()!!.getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The texts of the view and all views inside it. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The first view of the type in the view or inside it. */
    fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), type) }.firstOrNull()
        else -> null
    }

    /** From the top screen: the item's preview, then its result (as a trial, or in full when free or bought). */
    fun toResult(top: TopActivity, itemcd: String, trial: Boolean = false): ResultActivity {
        top.sendPreResult(itemcd, top.realmManager.profile)
        val preResult = next(top)
        preResult.findViewById<Button>(if (trial) R.id.preResultTrialButton else R.id.preResultButton).performClick()
        return next(preResult) as ResultActivity
    }

    /** Fills the register form and saves it. */
    fun register(activity: Activity, name: String, birthday: String, targetName: String = "", targetBirthday: String = "") {
        activity.findViewById<EditText>(R.id.registerFullName).setText(name)
        activity.findViewById<EditText>(R.id.registerBirthday).setText(birthday)
        activity.findViewById<RadioButton>(R.id.registerGenderFemale).isChecked = true
        activity.findViewById<EditText>(R.id.registerTargetFullName).setText(targetName)
        activity.findViewById<EditText>(R.id.registerTargetBirthday).setText(targetBirthday)
        activity.findViewById<Button>(R.id.registerSaveButton).performClick()
    }

    /** From a new install: launch, register, and land on the top screen. */
    fun toTop(name: String = "山田花子", birthday: String = "19850412", targetName: String = "", targetBirthday: String = ""): TopActivity {
        val register = next(open(LaunchActivity::class.java))
        register(register, name, birthday, targetName, targetBirthday)
        return next(next(register)) as TopActivity
    }
}
