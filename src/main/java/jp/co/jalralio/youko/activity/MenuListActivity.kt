/*
 * Builds a list of menu rows for the category key stored in spm.shownMenuListCategory. onCreate
 * sets up the progress bar and back button, then runs one Realm query chosen by that key. It
 * filters the results in a loop and appends one row per surviving entry to the menuList layout.
 * realmManager, spm and idManager are used without being set here, after initialize(progressBar)
 * has run. Both the on-screen back button and the system back key lead to TopActivity.
 */
package jp.co.jalralio.youko.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import io.realm.RealmResults
import io.realm.Sort
import jp.co.jalralio.youko.Prefix
import jp.co.jalralio.youko.R
import jp.co.jalralio.youko.make.classes.makeMenuTitle
import jp.co.jalralio.youko.model.realm.ContentsInfoParams

open class MenuListActivity : CustomActivity() {

    /**
     * Every branch of the when in onCreate assigns this, so the loop below never reads it before
     * it is set.
     */
    lateinit var contentsInfoDatas : RealmResults<ContentsInfoParams>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_menu_list)

        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        initialize(progressBar)

        //戻るボタン
        val backButton = findViewById<Button>(R.id.backButton)
        backButton.setOnClickListener {
            presentNextActivity(
                this,
                Intent(this, TopActivity::class.java),
                false,
                "right"
            )
        }

        // Each key picks which categories or flags to match and how to sort. "free" sorts by
        // orderNum descending, while life, love and marriage sort by orderNum ascending. The
        // flag-based "special" and "additional" keys sort by openedAt descending.
        when(spm.shownMenuListCategory) {
            "free" -> {
                //完全無料・限定無料を取得
                contentsInfoDatas =  realmManager.getContentsInfoQuery("TMM")
                    .contains("category", "完全無料")
                    .or()
                    .contains("category", "限定無料")
                    .findAll().sort("orderNum", Sort.DESCENDING)
            }
            //人生のカテゴリ
            "life" -> {
                contentsInfoDatas =  realmManager.getContentsInfoQuery("TMM")
                    .contains("category", "仕事")
                    .or()
                    .contains("category", "人生")
                    .or()
                    .contains("category", "年運")
                    .findAll().sort("orderNum", Sort.ASCENDING)
            }
            //愛のカテゴリ
            "love" -> {
                contentsInfoDatas =  realmManager.getContentsInfoQuery("TMM")
                    .contains("category", "不倫")
                    .or()
                    .contains("category", "恋愛")
                    .or()
                    .contains("category", "復縁")
                    .or()
                    .contains("category", "片想い")
                    .or()
                    .contains("category", "2人の宿縁")
                    .or()
                    .contains("category", "官能")
                    .or()
                    .contains("category", "恋の行方")
                    .or()
                    .contains("category", "苦しい恋")
                    .or()
                    .contains("category", "あの人の気持ち")
                    .findAll().sort("orderNum", Sort.ASCENDING)
            }
            //結婚のカテゴリ
            "marriage" -> {
                contentsInfoDatas =  realmManager.getContentsInfoQuery("TMM")
                    .contains("category", "結婚")
                    .or()
                    .contains("category", "出会い")
                    .findAll().sort("orderNum", Sort.ASCENDING)
            }
            "special" -> {
                //注目技術
                contentsInfoDatas =  realmManager.getContentsInfoQuery("TMM")
                    .contains("flags", "popular")
                    .findAll().sort("openedAt", Sort.DESCENDING)
            }
            "additional" -> {
                contentsInfoDatas =  realmManager.getContentsInfoQuery("TMM")
                    .contains("flags", "hot")
                    .findAll().sort("openedAt", Sort.DESCENDING)
            }
            //それ以外のカテゴリ
            else -> {
                // The stored key is used directly as a category name. The literal string "null",
                // not a Kotlin null, falls back to a fixed default category.
                val searchingCategory =
                    if(spm.shownMenuListCategory == "null") {
                        "あの人の気持ち"
                    } else {
                        spm.shownMenuListCategory
                    }

                // This sorts by openedAt ascending, unlike the flag branches, so the entry with
                // the lowest openedAt is listed first.
                contentsInfoDatas = realmManager.getContentsInfoQuery("TMM")
                    .contains("category", searchingCategory)
                    .findAll().sort("openedAt", Sort.ASCENDING)
            }
        }

        //プロファイル
        val profileDatas = realmManager.profile

        //全メニュー分
        for (contentsInfo in contentsInfoDatas) {

            //恋愛、結婚、人生カテゴリの場合は推奨メニュー以外を表示しない
            if (
                (spm.shownMenuListCategory.contains("love") ||
                 spm.shownMenuListCategory.contains("marriage") ||
                 spm.shownMenuListCategory.contains("life")
                )
                &&
                !contentsInfo.flags.contains("recommend")
            ) {
                // These are substring checks, so any key containing love, marriage or life keeps
                // only entries whose flags include "recommend". For example, an entry under "love"
                // flagged only "hot" is skipped.
                continue
            }

            // An entry becomes a row only if checkMenuReleased accepts it and its itemcd is
            // neither one of the listed codes nor in either Prefix recommend list.
            if(checkMenuReleased(contentsInfo)
                && contentsInfo.itemcd != "JH007000"
                && contentsInfo.itemcd != "JH007000"
                && contentsInfo.itemcd != "JH007100"
                && contentsInfo.itemcd != "JH007200"
                && contentsInfo.itemcd !in Prefix.seethrough2RecommendItemcds
                && contentsInfo.itemcd !in Prefix.seeThroughRecommendItemcd
            ) {

                // The size check runs first, so last() is never called on an empty profile list,
                // and with no profile the row is marked as not read. Otherwise the last profile's
                // id decides the history lookup.
                val existAppraisalHistory = profileDatas.size > 0 && realmManager.getAppraisalHistoryFound(
                    "TMM",
                    contentsInfo.itemcd,
                    profileDatas.last()!!.id
                )

                // Each row gets Prefix.displaySize.x as its display width. Tapping its preview
                // passes that entry's itemcd and the profile results to sendPreResult.
                val title: RelativeLayout = makeMenuTitle(idManager = idManager, context = this, display = Prefix.displaySize.x,
                    hasImage = true, isCompleteReading = existAppraisalHistory, isPlaying = false, alignTopOfId = 0,
                    alignTopOfIdType = 0, previewOnClick = {

                        sendPreResult(contentsInfo.itemcd, profileDatas)

                    }, menuData = contentsInfo, spm = spm)

                val menuList: LinearLayout = findViewById(R.id.menuList)
                // Rows are appended in loop order, so the sort chosen above is the order they
                // appear on screen.
                menuList.addView(title)
            }
        }
    }

    //戻るボタン
    override fun onBackPressed() {
        // After the default back handling, TopActivity is opened explicitly with the same
        // arguments as the on-screen back button.
        super.onBackPressed()

        //メインメニューへ戻る
        presentNextActivity(this, Intent(this, TopActivity::class.java), false, "right")
    }
}
