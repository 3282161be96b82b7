package jp.co.jalralio.youko.activity

import android.view.View

class TopActivityOnCreate36(private val touchFreeBasicFortuneButton35: TopActivityOnCreate35) : View.OnClickListener {
    override fun onClick(it: View) {
        // Fixed item code this button passes to sendPreResult.
        touchFreeBasicFortuneButton35("JH007100")
    }
}
