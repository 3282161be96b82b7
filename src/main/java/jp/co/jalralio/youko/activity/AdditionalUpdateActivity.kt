package jp.co.jalralio.youko.activity

import android.os.Bundle

/** The menus with additional updates: the menu list of "additional". */
class AdditionalUpdateActivity : MenuListActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        spm.shownMenuListCategory = "additional"
        super.onCreate(savedInstanceState)
    }
}
