package jp.co.jalralio.youko.activity

import android.widget.Button

import jp.co.jalralio.youko.R

class OnayamiRefreshLabels(private val outer: OnayamiRefresh) : () -> Unit {
    /**
     * Runs once the fade-out has had 1000 ms; reads entries 0 to 2, turning "<br>" into line
     * breaks. Buttons past the list size keep their previous text.
     */
    override fun invoke() {
        if (outer.onayamiContentsInfos.element.size > 0) (outer.activity.findViewById(R.id.topOnayamiButton1) as Button).setText(outer.onayamiContentsInfos.element.get(0).name.replace("<br>", "\n"))
        if (outer.onayamiContentsInfos.element.size > 1) (outer.activity.findViewById(R.id.topOnayamiButton2) as Button).setText(outer.onayamiContentsInfos.element.get(1).name.replace("<br>", "\n"))
        if (outer.onayamiContentsInfos.element.size > 2) (outer.activity.findViewById(R.id.topOnayamiButton3) as Button).setText(outer.onayamiContentsInfos.element.get(2).name.replace("<br>", "\n"))
    }
}
