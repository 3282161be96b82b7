/*
 * Reshuffles the three top suggestion buttons on a timeline. They fade out over 1000 ms.
 * OnayamiRefreshLabels swaps their text at 1000 ms, and they fade back in from 1000 to 2000 ms.
 * OnayamiRefreshUnlock then clears the busy flag at 2000 ms. The flag and the chosen list sit in
 * Ref holders, so those helpers and later calls share them.
 */
package jp.co.jalralio.youko.activity

import android.widget.Button

import io.realm.RealmResults

import java.util.ArrayList
import java.util.Random

import jp.co.jalralio.youko.R
import jp.co.jalralio.youko.commons.CommonMethods
import jp.co.jalralio.youko.commons.setAlphaAnimation
import jp.co.jalralio.youko.model.realm.ContentsInfoParams

import kotlin.jvm.internal.Ref

class OnayamiRefresh(val activity: TopActivity, val isOnayamiRefleshing: Ref.BooleanRef, val onayamiContentsInfos: Ref.ObjectRef<ArrayList<ContentsInfoParams>>, private val osusumeContentsInfoDatas: RealmResults<ContentsInfoParams>) : () -> Unit {
    override operator fun invoke(){
        // The shared flag blocks re-entry until OnayamiRefreshUnlock clears it at 2000 ms.
        if (!isOnayamiRefleshing.element) {
            isOnayamiRefleshing.element = true
            setAlphaAnimation((activity.findViewById(R.id.topOnayamiButton1) as Button), 1.0f, 0.0f, 1000)
            setAlphaAnimation((activity.findViewById(R.id.topOnayamiButton2) as Button), 1.0f, 0.0f, 1000)
            setAlphaAnimation((activity.findViewById(R.id.topOnayamiButton3) as Button), 1.0f, 0.0f, 1000)
            // A fresh list replaces the old one, so OnayamiRefreshLabels reads only this round's
            // picks.
            onayamiContentsInfos.element = ArrayList()
            // Repeat picks are rejected, so the loop ends only because the bound counts distinct
            // entries; with an empty result the bound is 0 and no draw runs.
            while (onayamiContentsInfos.element.size < minOf(3, osusumeContentsInfoDatas.distinct().size)) {
                // Draws until three distinct entries are held, or all of them when there are fewer.
                var rand = Random().nextInt(osusumeContentsInfoDatas.size)
                if (!onayamiContentsInfos.element.contains(osusumeContentsInfoDatas[rand]!!))
                    onayamiContentsInfos.element.add(osusumeContentsInfoDatas[rand]!!)
            }
            CommonMethods.delayProcess(1000, OnayamiRefreshLabels(this))
            CommonMethods.delayProcess(2000, OnayamiRefreshUnlock(this))
            // The fade-in waits 1000 ms, the length of the fade-out.
            setAlphaAnimation((activity.findViewById(R.id.topOnayamiButton1) as Button), 0.0f, 1.0f, 1000, 1000)
            setAlphaAnimation((activity.findViewById(R.id.topOnayamiButton2) as Button), 0.0f, 1.0f, 1000, 1000)
            setAlphaAnimation((activity.findViewById(R.id.topOnayamiButton3) as Button), 0.0f, 1.0f, 1000, 1000)
        }
    }
}
