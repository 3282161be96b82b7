package jp.co.jalralio.youko.activity

import android.view.View

/**
 * Delegates to the shared refresh, which ignores taps while one is running.
 */
class TopActivityOnCreate39(private val refleshOnayamiButtons38: TopActivityOnCreate38) : View.OnClickListener {
    override fun onClick(it: View) {
        refleshOnayamiButtons38()
    }
}
