/*
 * Reuses the plain page with a title and an empty text, then makes the page's WebView visible and
 * loads the address held in Prefix.fortuneAppNaviUrl into it.
 */
package jp.co.jalralio.youko.activity

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import jp.co.jalralio.youko.Prefix
import jp.co.jalralio.youko.R

/** The recommended apps, as the vendor's page shows them. */
class FortuneAppNaviActivity : PageActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showPage("まじない・アプリナビ", "")
        findViewById<WebView>(R.id.pageWebView).apply {
            visibility = View.VISIBLE
            loadUrl(Prefix.fortuneAppNaviUrl)
        }
    }
}
