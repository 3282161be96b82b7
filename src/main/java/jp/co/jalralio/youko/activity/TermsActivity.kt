/*
 * Shows the terms of use: on creation it passes the terms title and body strings to showPage.
 */
package jp.co.jalralio.youko.activity

import android.os.Bundle
import jp.co.jalralio.youko.R

/** The terms of use. */
class TermsActivity : PageActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showPage(getString(R.string.terms_title), getString(R.string.terms_body))
    }
}
