/*
 * Checks that the unsubscribe link on the questions page starts an ACTION_VIEW intent to the
 * Google Play help page, and that the back button finishes the activity.
 */
package jp.co.jalralio.youko

import android.content.Intent
import android.widget.Button
import android.widget.TextView
import jp.co.jalralio.youko.AppDriver.open
import jp.co.jalralio.youko.activity.QuestionsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class QuestionsActivityTest : AppTest() {

    @Test
    fun unsubscribeLinkOpensTheHelpPageAndBackCloses() {
        val questions = open(QuestionsActivity::class.java)
        questions.findViewById<TextView>(R.id.unsubscribeButton).performClick()
        val intent = shadowOf(questions).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // Only the start of the URI is compared, so any query string after it still passes.
        assertTrue(intent.dataString!!.startsWith("https://support.google.com/googleplay/answer/7018481"))
        questions.findViewById<Button>(R.id.backButton).performClick()
        assertTrue(questions.isFinishing)
    }
}
