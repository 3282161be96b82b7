/*
 * Drives the app from its launcher activity through registration, the top screen, a free reading,
 * the drawer, the side pages, a menu list and the see-through flow, and saves an image of each
 * screen it reaches. start walks the screens in a fixed order. Each step takes the activity that
 * the step before it started through next, so moving a step changes which screen the following
 * steps act on. shot renders the current activity, plus any dialog that is showing, and writes it
 * out as numbered PNG pages. The count field, shared by every shot call, keeps the file names in
 * the order the screens were shown.
 */
package jp.co.jalralio.youko

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import java.io.File
import jp.co.jalralio.youko.AppDriver.next
import jp.co.jalralio.youko.AppDriver.open
import jp.co.jalralio.youko.AppDriver.waitUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (see README): starts the app from its launcher intent as Android would, with
 * the vendor's stand-in server, goes through its screens as a user would, and writes a PNG of each
 * screen it shows to target/screens/. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    /**
     * Numbers the screens. shot raises it once per call, so all pages of one screen share a
     * prefix: the fourth call, for pre_result, writes 04_pre_result_1.png, 04_pre_result_2.png and
     * so on.
     */
    private var count = 0

    /** Draws the window, or the whole content of its scroll view when there is one. */
    private fun shot(activity: Activity, name: String, whole: Boolean = true) {
        AppDriver.settle()
        val decor = activity.window.decorView
        val scroll = if (whole) AppDriver.find(decor, ScrollView::class.java) else null
        val content = scroll?.getChildAt(0)
        // The image is the window height plus whatever the scroll content adds beyond the scroll
        // view's own height, and never less than the window. A 1920-high window whose 1500-high
        // scroll view holds 3000 of content gives 3000 + 1920 - 1500 = 3420. With whole false, or
        // with no scroll view, both nulls fall back to 0 and the height is the window's.
        val height = maxOf(decor.height, (content?.height ?: 0) + decor.height - (scroll?.height ?: 0))
        val bitmap = Bitmap.createBitmap(decor.width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        // Only when the content overflows is the scroll view stretched to the content height and
        // the window measured and laid out at the full image height, so draw paints every row and
        // not only the visible part. The stretched layout params stay on the view after the shot.
        if (scroll != null && content!!.height > scroll.height) {
            val params = scroll.layoutParams
            scroll.layoutParams = params.apply { this.height = content.height }
            decor.measure(View.MeasureSpec.makeMeasureSpec(decor.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
            decor.layout(0, 0, decor.width, height)
        }
        decor.draw(canvas)
        // A showing dialog lives in its own window, which decor.draw does not paint, so its decor
        // view is drawn onto the same canvas at its own origin.
        AppDriver.dialog()?.takeIf { it.isShowing }?.window?.decorView?.let { it.draw(canvas) }
        count++
        for (page in 0 until (height + 1199) / 1200) {
            // The directory is the youko.screen.dir system property when it is set, otherwise
            // target/screens relative to the working directory. The name joins the two-digit
            // count, the screen name and the 1-based page number.
            val file = File(System.getProperty("youko.screen.dir", "target/screens"), "%02d_%s_%d.png".format(count, name, page + 1))
            file.parentFile!!.mkdirs()
            val part = Bitmap.createBitmap(bitmap, 0, page * 1200, decor.width, minOf(1200, height - page * 1200))
            file.outputStream().use { part.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screen: $file")
        }
    }

    /**
     * Starts from the intent that the package manager returns for the launcher, so the activity
     * tested is the one the manifest marks as the launcher, and its class is resolved by name from
     * that intent.
     */
    @Test
    fun start() {
        // Started before the launch, so the first fetch does not end in the connection-error
        // dialog that LaunchActivityTest causes by stopping the server.
        AppDriver.startServer()
        val application = RuntimeEnvironment.getApplication()
        val launcher = application.packageManager.getLaunchIntentForPackage(application.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launch = open(Class.forName(launcher.component!!.className) as Class<Activity>, launcher)
        shot(launch, "launch")
        val register = next(launch)
        shot(register, "register")
        AppDriver.register(register, "山田花子", "19850412", "佐藤太郎", "19830705")
        // Registration reaches the top screen in two starts, so next is applied twice, the second
        // time to the activity the first call returned.
        val top = next(next(register))
        shot(top, "top")
        // Presses through every dialog the top screen shows, so none covers the taps below. The
        // loop ends as soon as no dialog is showing.
        while (AppDriver.dialog()?.isShowing == true) AppDriver.press()
        // Drops activities started before the tap, so next(top) below is not handed one of them.
        shadowOf(top).clearNextStartedActivities()
        val freeMenu = top.findViewById<LinearLayout>(R.id.topFreeMenuList).getChildAt(0)
        freeMenu.performClick()
        val preResult = next(top)
        shot(preResult, "pre_result")
        preResult.findViewById<Button>(R.id.preResultButton).performClick()
        val result = next(preResult)
        shot(result, "result")

        top.findViewById<Button>(R.id.topBarNavigationButton).performClick()
        // The second argument turns off the animation, so the drawer is fully open when shot.
        // whole is false, so the scroll view is not stretched under the drawer.
        top.findViewById<DrawerLayout>(R.id.drawer).openDrawer(GravityCompat.END, false)
        shot(top, "drawer", false)
        top.findViewById<DrawerLayout>(R.id.drawer).closeDrawer(GravityCompat.END, false)
        // Each side page is opened from top, saved under its activity's simple class name, and
        // then finished, so every click starts again from top.
        listOf(R.id.faqButton, R.id.termsButton, R.id.specifiedButton, R.id.topVariousTellerInfoButton, R.id.topVariousTelingInfoButton,
                R.id.topVariousAppraisalHistoryButton, R.id.topVariousOsusumeButton).forEach {
            top.findViewById<View>(it).performClick()
            val page = next(top)
            shot(page, page.javaClass.simpleName)
            page.finish()
        }
        (top.findViewById<LinearLayout>(R.id.topFreeMenuList).getChildAt(5) as Button).performClick()
        shot(next(top), "menu_list")

        top.findViewById<Button>(R.id.seeThroughSelectedMenu).performClick()
        // Scrolls top to the see-through section before a window-sized shot, since whole is false
        // there.
        top.findViewById<ScrollView>(R.id.scrollView).scrollTo(0, top.findViewById<View>(R.id.topSeeThroughMain).top)
        shot(top, "see_through_choices", false)
        // Picks the first animation choice before topSeeThrough opens the profile confirmation.
        top.findViewById<LinearLayout>(R.id.topSeeThroughAnimationSelectMenuList).getChildAt(0).performClick()
        top.findViewById<View>(R.id.topSeeThrough).performClick()
        val confirmation = next(top)
        shot(confirmation, "profile_confirmation")
        confirmation.findViewById<Button>(R.id.registerSaveButton).performClick()
        val seeThroughResult = next(confirmation)
        shot(seeThroughResult, "see_through_result")
    }
}
