/*
 * Fills the shared page with a fixed title and three introduction texts from Prefix, joined so one
 * blank line separates each pair.
 */
package jp.co.jalralio.youko.activity

import android.os.Bundle
import jp.co.jalralio.youko.Prefix

/** The invitation to the fortunes. */
class DivinationIntroductionActivity : PageActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showPage("占いの招待状", listOf(Prefix.divinationIntroduction1, Prefix.divinationIntroduction2, Prefix.divinationIntroduction3).joinToString("\n\n"))
    }
}
