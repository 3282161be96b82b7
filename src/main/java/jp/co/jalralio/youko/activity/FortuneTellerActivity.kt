/*
 * Shows the shared page with a fixed title and the two teller texts from Prefix, separated by one
 * blank line.
 */
package jp.co.jalralio.youko.activity

import android.os.Bundle
import jp.co.jalralio.youko.Prefix

/** The fortune teller's profile. */
class FortuneTellerActivity : PageActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showPage("鑑定士紹介", Prefix.fortuneTellerText1 + "\n\n" + Prefix.fortuneTellerText2)
    }
}
