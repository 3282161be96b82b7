package jp.co.jalralio.youko.activity

import android.os.Bundle
import jp.co.jalralio.youko.R

/** The notice under the specified commercial transactions act. */
class SpecifiedCommerceActivity : PageActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showPage(getString(R.string.specified_commerce_title), getString(R.string.specified_commerce_body))
    }
}
