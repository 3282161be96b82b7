/*
 * Base for the simple screens: onCreate sets the page layout and the back button, and subclasses
 * call showPage after super.onCreate so the views exist.
 */
package jp.co.jalralio.youko.activity

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import jp.co.jalralio.youko.R

/** A plain page: a title, a text and a back button. */
open class PageActivity : CustomActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_page)
        initialize(findViewById(R.id.progressBar))
        findViewById<Button>(R.id.backButton).setOnClickListener { finish() }
    }

    /**
     * Overwrites both texts; an empty text leaves the text view blank.
     */
    fun showPage(title: String, text: String) {
        findViewById<TextView>(R.id.pageTitle).text = title
        findViewById<TextView>(R.id.pageText).text = text
    }
}
