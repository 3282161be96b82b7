/*
 * Shows a questions screen with an underlined link to an external subscription-cancellation help
 * page, plus a back button that closes the activity.
 */
package jp.co.jalralio.youko.activity

import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import jp.co.jalralio.youko.R

class QuestionsActivity : CustomActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_questions)

        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        initialize(progressBar)

        //サブスク解約ページへ
        findViewById<TextView>(R.id.unsubscribeButton).setOnClickListener {
            // ACTION_VIEW hands the web address to whichever installed app handles it, usually a
            // browser.
            val uri =
                Uri.parse("https://support.google.com/googleplay/answer/7018481?co=GENIE.Platform%3DAndroid&hl=ja")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }

        // The OR keeps the view's existing paint flags and only adds underlining.
        findViewById<TextView>(R.id.unsubscribeButton).paintFlags = findViewById<TextView>(R.id.unsubscribeButton).paintFlags or Paint.UNDERLINE_TEXT_FLAG

        //戻るボタン
        val backButton = findViewById<Button>(R.id.backButton)
        backButton.setOnClickListener {
            // finish returns to the activity below on the back stack, rather than opening
            // TopActivity as MenuListActivity does.
            finish()
        }


    }

}
