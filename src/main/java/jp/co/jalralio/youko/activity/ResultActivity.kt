/*
 * Builds the result screen for the selected item, reading everything from realmManager. The
 * profile block, the motif images, one sub-menu row per stored result and a row of recommended
 * items are all built inside onCreate. Each tap handler shares one gate, the progressBar: a tap is
 * ignored while the bar is visible, and the billing or pre-result callbacks hide it again.
 * Purchases go through billingManager. Its success callback saves a history entry under "TMM" and
 * reopens ResultActivity, so onCreate runs again and reads the purchased state afresh. The back
 * button and the system back key choose where to go by matching the stored beforeViewName.
 */
package jp.co.jalralio.youko.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import jp.co.jalralio.youko.Prefix
import jp.co.jalralio.youko.R
import jp.co.jalralio.youko.commons.CommonMethods
import jp.co.jalralio.youko.make.classes.calculationWebViewFitIncreaseWidth
import jp.co.jalralio.youko.make.classes.loadImage
import jp.co.jalralio.youko.make.classes.makeIconAd
import jp.co.jalralio.youko.make.classes.makeMenuTitle
import jp.co.jalralio.youko.make.classes.makeSubMenu
import jp.co.jalralio.youko.model.realm.ResultSubMenuParams
import jp.co.jalralio.youko.model.realm.SelectedDataParams
import java.util.Locale

/**
 * Extends CustomActivity and uses its realmManager, spm, idManager and billingManager. It also
 * uses its initialize, presentNextActivity, matchParent, wrapContent and
 * getSubMenuOpenedAtDifferenceDays.
 */
class ResultActivity : CustomActivity() {

    /**
     * Filled at the start of onCreate and read only there. The click handlers read
     * realmManager.selectedData again, because a tap can save new selected data before they run.
     */
    private lateinit var selectedDataParams: SelectedDataParams

    /**
     * Waits to initialize the purchase flow until the layout is set and initialize has been given
     * the progress bar, because every callback below toggles that bar.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {

        // 親クラスのメソッド
        super.onCreate(savedInstanceState)
        // 該当のXMLレイアウトをこの画面に設定
        setContentView(R.layout.activity_result)
        // 初期化
        initialize(findViewById(R.id.progressBar))

        // selectedData 読み込み
        selectedDataParams = realmManager.selectedData
        // Copied into locals so the click lambdas keep the values from when the screen was built.
        // They do not pick up whatever saveSelectedData writes later.
        val itemcd = selectedDataParams.itemcd
        val appCode = selectedDataParams.appCode
        // お試しか判別
        val isTrial = selectedDataParams.beforeViewName.contains("Partly")
        // 各種データ読み込み
        // コンテンツ情報
        val contentsInfoParams = realmManager.getContentsInfo(appCode, selectedDataParams.itemcd)

        // メニュータイトル作成
        val menuTitle = makeMenuTitle(spm, this, idManager, contentsInfoParams, Prefix.displaySize.x, true, true, true, 0, 0, MenuTitleEmptyCallback)
        // makeMenuTitle gets the full display width. Its tap callback is MenuTitleEmptyCallback,
        // so the title at the top responds to nothing.
        findViewById<RelativeLayout>(R.id.titleRelativeLayout).addView(menuTitle)

        // プロファイル
        var profileParams = realmManager.getLastProfile()
        // An index of -1 or below means no history entry was chosen, and the latest profile is
        // kept. Otherwise the profile is the one stored with that history entry, and the !! throws
        // if that id has no profile.
        if (selectedDataParams.selectedAppraisalHistoryIndexNumber > -1) {

            // 選択の履歴から選択の結果のプロファイルを表示
            val appraisalHistoryParams = realmManager.getAppraisalHistory(selectedDataParams.selectedAppraisalHistoryIndexNumber)
            // プロファイル読み込み
            profileParams = realmManager.getProfile(appraisalHistoryParams.profileId)!!
        }

        // プロファイルに自分の情報を表示
        // フルネーム
        findViewById<TextView>(R.id.fullName).text = profileParams.fullName

        // 誕生日
        val birthday = profileParams.birthday!!
        // Expects at least eight characters in year, month, day order. For example, "19900512"
        // becomes "1990年05月12日". A shorter string makes substring throw.
        findViewById<TextView>(R.id.birthday).text = birthday.substring(0, 4) + "年" + birthday.substring(4, 6) + "月" + birthday.substring(6, 8) + "日"

        // 性別
        findViewById<TextView>(R.id.gender).text = profileParams.gender

        // 相手の情報があれば表示
        if (CommonMethods.isInputtedTargetProfile(profileParams)) {

            // フルネーム
            findViewById<TextView>(R.id.targetFullName).text = profileParams.targetFullName
            // 誕生日
            val targetBirthday = profileParams.targetBirthday!!
            // Uses the same eight-character slicing as the user's own birthday. The block runs
            // only when isInputtedTargetProfile accepts the profile; otherwise the target fields
            // keep their layout defaults.
            findViewById<TextView>(R.id.targetBirthday).text = targetBirthday.substring(0, 4) + "年" + targetBirthday.substring(4, 6) + "月" + targetBirthday.substring(6, 8) + "日"
            // 性別
            findViewById<TextView>(R.id.targetGender).text = profileParams.targetGender
        }

        // モチーフ画像読み込み
        val resultImageDatas = realmManager.getResultImage(itemcd)

        // Checks the item codes in order, and only the first match applies. The person == "1" test
        // and the final else run only for codes not listed here, so the listed codes ignore
        // resultImageDatas.
        if (contentsInfoParams.itemcd == "JH007000") {

            // プロファイル削除
            findViewById<RelativeLayout>(R.id.profileMeRelativeLayout).removeView(findViewById<LinearLayout>(R.id.profileMeLinearLayout))
            // Removes both profile blocks, and this branch loads no motif image.
            findViewById<RelativeLayout>(R.id.profileTargetRelativeLayout).removeView(findViewById<LinearLayout>(R.id.profileTargetLinearLayout))
        } else if (contentsInfoParams.itemcd == "JH009200") {

            // Takes the card id from the first stored sub-menu row. It expects at least one row
            // for this item code.
            val resultSubmenuParams = realmManager.getResultSubMenu(contentsInfoParams.itemcd).first()
            // cardId must parse as an integer, or parseInt throws. For example, "5" with the +200
            // below loads "res_type10_205".
            val cardId = resultSubmenuParams.cardId

            // 自分
            loadImage(this, findViewById(R.id.motif1_2), "res_type10_" + (Integer.parseInt(cardId) + 200))
            // 画像削除
            findViewById<ImageView>(R.id.motif_title_1).visibility = View.GONE
            // Hides the first title and image so that only motif1_2 shows the loaded card.
            findViewById<ImageView>(R.id.motif1_1).visibility = View.GONE
            // プロファイル削除
            findViewById<RelativeLayout>(R.id.profileTargetRelativeLayout).removeView(findViewById<LinearLayout>(R.id.profileTargetLinearLayout))

        } else if (contentsInfoParams.itemcd == "JH009300") {

            // 画像読み込み
            // 結果カードID取得*
            val resultSubmenuParams = realmManager.getResultSubMenu(contentsInfoParams.itemcd).first()
            // Uses the same pattern as the previous branch with an offset of 300. For example,
            // cardId "5" gives "res_type10_305".
            val cardId = resultSubmenuParams.cardId
            // 自分
            loadImage(this, findViewById(R.id.motif1_2), "res_type10_" + (Integer.parseInt(cardId) + 300))
            // 画像削除
            findViewById<ImageView>(R.id.motif_title_1).visibility = View.GONE
            // Hides the first slot, as above, leaving motif1_2 visible.
            findViewById<ImageView>(R.id.motif1_1).visibility = View.GONE
            // プロファイル削除
            findViewById<RelativeLayout>(R.id.profileTargetRelativeLayout).removeView(findViewById<LinearLayout>(R.id.profileTargetLinearLayout))

        } else if (contentsInfoParams.itemcd == "JH009400") {

            // 画像読み込み
            // 結果カードID取得*
            val resultSubmenuParams = realmManager.getResultSubMenu(contentsInfoParams.itemcd).first()
            // Uses an offset of 400. For example, cardId "5" gives "res_type10_405".
            val cardId = resultSubmenuParams.cardId
            // 自分
            loadImage(this, findViewById(R.id.motif1_2), "res_type10_" + (Integer.parseInt(cardId) + 400))
            // 画像削除
            findViewById<ImageView>(R.id.motif_title_1).visibility = View.GONE
            // Keeps only motif1_2 visible, and the target profile block is removed next.
            findViewById<ImageView>(R.id.motif1_1).visibility = View.GONE
            // プロファイル削除
            findViewById<RelativeLayout>(R.id.profileTargetRelativeLayout).removeView(findViewById<LinearLayout>(R.id.profileTargetLinearLayout))

        } else if (contentsInfoParams.itemcd == "JH009500") {

            // 画像読み込み
            // 結果カードID取得*
            val resultSubmenuParams = realmManager.getResultSubMenu(contentsInfoParams.itemcd).first()
            // Appends the sum as text after a fixed prefix. For example, cardId "5" gives
            // "res_type2_9" + "105", which is "res_type2_9105". The image goes into motif2_3.
            val cardId = resultSubmenuParams.cardId
            // 自分
            loadImage(this, findViewById(R.id.motif2_3), "res_type2_9" + (Integer.parseInt(cardId) + 100))
            // 画像削除
            findViewById<ImageView>(R.id.motif_title_1).visibility = View.GONE
            // Hides every title and image except motif_title_5 and motif2_3, so the single loaded
            // card is the only image shown. Both profile blocks stay in this branch.
            findViewById<ImageView>(R.id.motif1_1).visibility = View.GONE
            findViewById<ImageView>(R.id.motif_title_2).visibility = View.GONE
            findViewById<ImageView>(R.id.motif1_2).visibility = View.GONE
            findViewById<ImageView>(R.id.motif_title_3).visibility = View.GONE
            findViewById<ImageView>(R.id.motif2_1).visibility = View.GONE
            findViewById<ImageView>(R.id.motif_title_4).visibility = View.GONE
            findViewById<ImageView>(R.id.motif2_2).visibility = View.GONE

        } else if (contentsInfoParams.itemcd == "JH009600") {

            // 画像読み込み
            // 結果カードID取得*
            val resultSubmenuParams = realmManager.getResultSubMenu(contentsInfoParams.itemcd).first()
            // Uses the prefix "res_type2_14". For example, cardId "5" gives "res_type2_14105".
            val cardId = resultSubmenuParams.cardId
            // 自分
            loadImage(this, findViewById(R.id.motif2_3), "res_type2_14" + (Integer.parseInt(cardId) + 100))
            // 画像削除
            findViewById<ImageView>(R.id.motif_title_1).visibility = View.GONE
            // Hides the same eight views as the previous branch, leaving only motif2_3 visible.
            findViewById<ImageView>(R.id.motif1_1).visibility = View.GONE
            findViewById<ImageView>(R.id.motif_title_2).visibility = View.GONE
            findViewById<ImageView>(R.id.motif1_2).visibility = View.GONE
            findViewById<ImageView>(R.id.motif_title_3).visibility = View.GONE
            findViewById<ImageView>(R.id.motif2_1).visibility = View.GONE
            findViewById<ImageView>(R.id.motif_title_4).visibility = View.GONE
            findViewById<ImageView>(R.id.motif2_2).visibility = View.GONE

        } else if (contentsInfoParams.itemcd == "JH009700") {

            // 画像読み込み
            // 結果カードID取得*
            val resultSubmenuParams = realmManager.getResultSubMenu(contentsInfoParams.itemcd).first()
            // Uses the prefix "res_type2_15". For example, cardId "5" gives "res_type2_15105".
            val cardId = resultSubmenuParams.cardId
            // 自分
            loadImage(this, findViewById(R.id.motif2_3), "res_type2_15" + (Integer.parseInt(cardId) + 100))
            // 画像削除
            findViewById<ImageView>(R.id.motif_title_1).visibility = View.GONE
            // Hides the same eight views, so that only the card in motif2_3 remains.
            findViewById<ImageView>(R.id.motif1_1).visibility = View.GONE
            findViewById<ImageView>(R.id.motif_title_2).visibility = View.GONE
            findViewById<ImageView>(R.id.motif1_2).visibility = View.GONE
            findViewById<ImageView>(R.id.motif_title_3).visibility = View.GONE
            findViewById<ImageView>(R.id.motif2_1).visibility = View.GONE
            findViewById<ImageView>(R.id.motif_title_4).visibility = View.GONE
            findViewById<ImageView>(R.id.motif2_2).visibility = View.GONE

        } else if (contentsInfoParams.person == "1") {

            // シングル
            // 画像読み込み
            var motifDataMe = resultImageDatas[0].motifDataMe.split("_")
            // 自分
            val imageName1 = motifDataMe[0]
            // Uses only the first "_" part. For example, "3_7" gives "3", which loads
            // "res_type10_103". The part must be numeric.
            loadImage(this, findViewById(R.id.motif1_1), "res_type10_" + (Integer.parseInt(imageName1) + 100))
            // 画像削除
            findViewById<LinearLayout>(R.id.myMotifLinearLayout).removeView(findViewById<ImageView>(R.id.motif_title_2))
            // The second title is removed from myMotifLinearLayout rather than hidden. motif1_2 is
            // only set to GONE.
            findViewById<ImageView>(R.id.motif1_2).visibility = View.GONE
            // プロファイル削除
            findViewById<RelativeLayout>(R.id.profileTargetRelativeLayout).removeView(findViewById<LinearLayout>(R.id.profileTargetLinearLayout))

        } else {

            // デュアル
            // 画像読み込み
            var motifDataMe = resultImageDatas[0].motifDataMe.split("_")
            // Needs at least two "_" parts, because index 1 is read below. Otherwise the index
            // read throws.
            var motifDataYou = resultImageDatas[0].motifDataYou.split("_")
            // 自分
            val imageName1 = motifDataMe[0]
            // Uses the first part of motifDataMe with +100, the same as in the single case.
            loadImage(this, findViewById(R.id.motif1_1), "res_type10_" + (Integer.parseInt(imageName1) + 100))
            // 相手
            val imageName2 = motifDataYou[0]
            // For example, a motifDataYou value of "4_9" loads "res_type20_104" here.
            loadImage(this, findViewById(R.id.motif2_1), "res_type20_" + (Integer.parseInt(imageName2) + 100))
            val imageName3 = motifDataYou[1]
            // Continuing the same example, the second part "9" plus 200 loads "res_type20_209".
            loadImage(this, findViewById(R.id.motif2_2), "res_type20_" + (Integer.parseInt(imageName3) + 200))
            // 画像削除
            findViewById<ImageView>(R.id.motif_title_2).visibility = View.GONE
            // Hides the unused second own slot and the third partner slot, leaving three images.
            findViewById<ImageView>(R.id.motif1_2).visibility = View.GONE
            findViewById<ImageView>(R.id.motif_title_5).visibility = View.GONE
            findViewById<ImageView>(R.id.motif2_3).visibility = View.GONE
        }

        // 課金
        billingManager.initialize(this, {

            // 成功
            // 非表示
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
            // 選択データ読み込み
            val sdp = realmManager.selectedData
            // プロファイル読み込み
            val pd = realmManager.getProfile()
            // 選択履歴を保存
            realmManager.saveAppraisalHistory("TMM", sdp.itemcd, pd.last().id)
            // 結果画面へ
            presentNextActivity(this, Intent(this, ResultActivity::class.java), true, "right")
            // 自アクティビティを終了
            finish()

        }) {

            // 失敗
            // 非表示
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
        }

        // 月額会員か判別
        val isMonthlyContracted = CommonMethods.isMonthlyContracted(spm)
        // 追加群か判別
        val isAdditionalUpdateMenu = contentsInfoParams.flags.contains("hot")
        // 購入済みを取得
        val isPurchased = realmManager.getAppraisalHistoryFound("TMM", contentsInfoParams.itemcd, profileParams.id)

        // 結果のサブメニューごと
        val preResultDatas = realmManager.getPreResult(itemcd)
        // preResultDatas is read at the same index as each sub-menu row. It must have at least as
        // many entries as resultSubMenuDatas.
        val resultSubMenuDatas = realmManager.getResultSubMenu(itemcd)

        // Builds one wrapping RelativeLayout per stored sub-menu row. The rows are appended to
        // subMenuLinearLayout in stored order.
        for (i in 0 until resultSubMenuDatas.size) {

            // サブメニューの親レイアウト作成
            val subMenu = RelativeLayout(this, null)
            subMenu.layoutParams = RelativeLayout.LayoutParams(matchParent, wrapContent)

            // メニューデータ読み込み
            val resultSubMenuParams = resultSubMenuDatas[i]
            val preResultParams = preResultDatas[i]

            // Works on a fresh ResultSubMenuParams so that clearing body further down changes only
            // what is passed to makeSubMenu.
            val rsParams = ResultSubMenuParams()
            // 値をコピーして参照渡しを回避
            rsParams.id = resultSubMenuParams.id
            rsParams.itemcd = resultSubMenuParams.itemcd
            rsParams.title = resultSubMenuParams.title
            rsParams.body = resultSubMenuParams.body
            rsParams.cardId = resultSubMenuParams.cardId
            rsParams.imageUrl = resultSubMenuParams.imageUrl
            rsParams.imageMarginLeft = resultSubMenuParams.imageMarginLeft
            rsParams.imageMarginTop = resultSubMenuParams.imageMarginTop
            rsParams.imageMode = resultSubMenuParams.imageMode
            rsParams.imageWidth = resultSubMenuParams.imageWidth
            rsParams.imageHeight = resultSubMenuParams.imageHeight

            // 後日無料案内をテキストに設定
            var guidanceText = ""
            // Guidance text is computed only for items whose flags contain "hot". Other items
            // always pass an empty string and keep their body.
            if (isAdditionalUpdateMenu) {

                // 公開日までの日数を取得
                var differenceDays = -1
                // differenceDays stays -1 when the item is purchased. That case always ends with
                // empty text below.
                if (isAdditionalUpdateMenu && !isPurchased) {

                    // 追加群
                    // open_atを読み込み
                    differenceDays = getSubMenuOpenedAtDifferenceDays(preResultParams.openedAt)
                }
                // 日後公開
                guidanceText = differenceDays.toString() + "日後公開"
                // For example, 3 days left gives "3日後公開". At 0 or fewer days, monthly members get
                // empty text, and everyone else gets the sign-up notice.
                if (differenceDays <= 0) {

                    // 日時は0以下の場合
                    // 月額会員の判別
                    // 補足
                    guidanceText = if (isMonthlyContracted) "" else "月額会員登録で閲覧可能"
                }
                // A row id of 0, a purchase, or being the first row overrides any earlier text
                // with an empty string. These checks come after the day count, so they always win.
                if (resultSubMenuParams.id == 0 || isPurchased) {

                    // 無料か購入済みの場合
                    // 空白
                    guidanceText = ""
                }
                // 筆頭のサブメニューか判別
                if (i == 0) {
                    // 空白
                    guidanceText = ""
                }
                // Any remaining guidance replaces the row's description, so a locked row shows
                // only the notice.
                if (guidanceText != "") {
                    // 補足があるとき
                    // サブメニューの説明を空白
                    rsParams.body = ""
                }
            }

            // サブメニュー作成
            val subMenuView = makeSubMenu(this, spm, idManager, contentsInfoParams, preResultParams, rsParams, guidanceText, isAdditionalUpdateMenu, isTrial, false) {

                // サブメニューをタッチ
                // 処理中か判別
                if (findViewById<ProgressBar>(R.id.progressBar).visibility != View.VISIBLE) {

                    // 未処理のとき
                    // 処理中を表示
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE

                    // 選択情報保存
                    realmManager.saveSelectedData(appCode, itemcd, "ResultToResult", -1)
                    // 商品ID
                    var purchaseId = itemcd.lowercase(Locale.getDefault())
                    // member付加
                    if (contentsInfoParams.flags.contains("recommend") && Integer.parseInt(contentsInfoParams.price) < Integer.parseInt(contentsInfoParams.oldPrice) && isMonthlyContracted) {
                        // For example, "JH009200" becomes "jh009200". The "member." prefix is
                        // added only for recommended items whose price is below oldPrice, for
                        // monthly members. Both prices must parse as integers.
                        purchaseId = "member.$purchaseId"
                    }

                    // 購入処理
                    billingManager.startPurchase(this, purchaseId, false)
                }
            }
            // Gives each sub-menu view a new id from idManager before it is added to its wrapper.
            subMenuView.id = idManager.getNewId()
            subMenu.addView(subMenuView)

            // サブメニューを表示
            findViewById<LinearLayout>(R.id.subMenuLinearLayout).addView(subMenu)
        }

        // おすすめ群
        // "_" で split
        val recommendItemcds = contentsInfoParams.recommends.split("_")
        // Each "_"-separated code becomes one recommendation. For example, "A_B_C" gives three
        // titles. The lambda captures ii, so each tap opens its own code.
        for (ii in 0 until recommendItemcds.size) {

            // 画面遷移
            val getPreResultWithTransActivity = {

                // 処理中か判別
                if (findViewById<ProgressBar>(R.id.progressBar).visibility != View.VISIBLE) {

                    // 未処理のとき
                    // 処理中を表示
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                    // 結果カード取得
                    CommonMethods.savePreResult(realmManager, spm, "TMM", recommendItemcds[ii], {

                        // 選択データ保存
                        realmManager.saveSelectedData("TMM", recommendItemcds[ii], "ResultRecommend", -1)
                        // 運勢カードへ
                        presentNextActivity(this, Intent(this, PreResultActivity::class.java), false, "right")
                        // 非表示
                        findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE

                    }) {

                        // 失敗
                        // 非表示
                        findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
                    }
                }
            }

            // レコメンドコンテンツ情報
            val recommendContentsInfoParams = realmManager.getContentsInfo(appCode, recommendItemcds[ii])

            // おすすめのメニュータイトル作成
            val recommendMenutitle = makeMenuTitle(spm, this, idManager, recommendContentsInfoParams, Prefix.displaySize.x, true, false, false, 0, 0) {

                // タッチ
                // 運勢カード取得画面へ
                getPreResultWithTransActivity()
            }
            // おすすめ＞追加
            findViewById<LinearLayout>(R.id.recommendLinearLayout).addView(recommendMenutitle)

            // おすすめのサブメニュー作成
            if (ii < 2 && !isTrial) {

                // Only the first two recommendations get a preview row, and only outside trial
                // mode.
                val recommendSubMenuDatas = realmManager.getResultSubMenu(recommendItemcds[ii])
                val recommendPreResultDatas = realmManager.getPreResult(recommendItemcds[ii])

                // The preview row uses index 1, the second stored row, so items with one row or
                // none get no preview. The empty guidance and the true flag passed here differ
                // from the main rows.
                if (recommendSubMenuDatas.size > 1) {

                    // おすすめのサブメニュー作成
                    // 2つ目のサブメニューを表示
                    val recommendSubMenu = makeSubMenu(this, spm, idManager, recommendContentsInfoParams, recommendPreResultDatas[1], recommendSubMenuDatas[1], "", false, true, true) {

                        // おすすめ メニュータップ
                        // 運勢カード取得画面へ
                        getPreResultWithTransActivity()
                    }
                    // おすすめ＞追加
                    findViewById<LinearLayout>(R.id.recommendLinearLayout).addView(recommendSubMenu)
                }
            }
        }

        // クロスアドを表示
        val iconAdView = makeIconAd(idManager, realmManager, this)
        // The 100-pixel bottom padding leaves space below the icon ads.
        iconAdView.setPadding(0, 0, 0, 100)
        findViewById<RelativeLayout>(R.id.iconAdRelativeLayout).addView(iconAdView)

        // バナー広告表示
        if (isTrial || contentsInfoParams.price == "0") {

            // フラグ
            if (spm.showAdFlag == "1") {

                // バナー表示
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // httpとhttpsの混在を許可
                    findViewById<WebView>(R.id.advertising3).settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                }
                // JavaScript有効化
                findViewById<WebView>(R.id.advertising3).settings.javaScriptEnabled = true

                // バナー広告作成
                val advertising3Params = findViewById<WebView>(R.id.advertising3).layoutParams as RelativeLayout.LayoutParams
                // The spacer's params are read here so its height can follow the banner's computed
                // height.
                val bottomMarginViewParams = findViewById<View>(R.id.bottomMarginView).layoutParams as RelativeLayout.LayoutParams
                // 画像サイズに合わせる
                advertising3Params.width = matchParent
                // The banner height comes from calculationWebViewFitIncreaseWidth, given a scale
                // of 1.0 and a 640 by 96 point. The width fills the parent.
                advertising3Params.height = calculationWebViewFitIncreaseWidth(this, 1.0f, Point(640, 96)).y
                findViewById<WebView>(R.id.advertising3).layoutParams = advertising3Params

                // 広告読み込み
                findViewById<WebView>(R.id.advertising3).loadUrl(Prefix.advertisingUrl(3))

                // Gives the bottom spacer the same height as the banner.
                bottomMarginViewParams.height = advertising3Params.height

            } else {

                // バナー非表示
                findViewById<RelativeLayout>(R.id.subRelativeLayout).removeView(findViewById(R.id.bottomMarginView))
                // Both views are removed when showAdFlag is not "1", so no banner space remains.
                findViewById<RelativeLayout>(R.id.mainRelativeLayout).removeView(findViewById<WebView>(R.id.advertising3))
            }

        } else {

            // バナー非表示
            findViewById<RelativeLayout>(R.id.subRelativeLayout).removeView(findViewById(R.id.bottomMarginView))
            // Paid, non-trial items never show the banner, whatever showAdFlag is set to.
            findViewById<RelativeLayout>(R.id.mainRelativeLayout).removeView(findViewById<WebView>(R.id.advertising3))
        }

        // 戻るボタン
        findViewById<Button>(R.id.backButton).setOnClickListener {

            // 選択データ読み込み
            val sdp = realmManager.selectedData
            // 遷移
            if (sdp.beforeViewName.contains("MenuList")) {
                // Matches beforeViewName against substrings in order, and the first hit decides
                // the destination. Any value that matches none of them calls finish and returns to
                // whatever activity is below.
                presentNextActivity(this, Intent(this, MenuListActivity::class.java), false, "right")
            } else if (sdp.beforeViewName.contains("TopActivity")) {

                // トップ画面へ
                presentNextActivity(this, Intent(this, TopActivity::class.java), false, "right")
            } else if (sdp.beforeViewName.contains("ResultRecommend")) {

                // A "ResultRecommend" origin, saved when a recommendation is tapped, leads to
                // TopActivity.
                presentNextActivity(this, Intent(this, TopActivity::class.java), false, "right")
            } else if (sdp.beforeViewName.contains("activity.TopActivity")) {

                // 追加更新へ
                presentNextActivity(this, Intent(this, AdditionalUpdateActivity::class.java), false, "right")
            } else {

                // 履歴へ
                finish()
            }
        }

        // トップへボタン
        findViewById<Button>(R.id.backTopButton).setOnClickListener {

            // トップ画面へ
            presentNextActivity(this, Intent(this, TopActivity::class.java), true, "right")
        }
    }

    /**
     * Repeats the back button's destination choice for the system back key.
     */
    override fun onBackPressed() {
        // The parent's back handling runs first, and then the navigation chosen below is started.
        super.onBackPressed()

        // 選択データ読み込み
        val sdp = realmManager.selectedData
        // 遷移
        if (sdp.beforeViewName.contains("MenuList")) {
            // Uses the same substring order as the back button, so changes should be made to both
            // handlers together.
            presentNextActivity(this, Intent(this, MenuListActivity::class.java), false, "right")
        } else if (sdp.beforeViewName.contains("TopActivity")) {

            // トップ画面へ
            presentNextActivity(this, Intent(this, TopActivity::class.java), false, "right")
        } else if (sdp.beforeViewName.contains("ResultRecommend")) {

            // トップ画面へ
            presentNextActivity(this, Intent(this, TopActivity::class.java), false, "right")
        } else if (sdp.beforeViewName.contains("activity.TopActivity")) {

            // 追加更新へ
            presentNextActivity(this, Intent(this, AdditionalUpdateActivity::class.java), false, "right")
        } else {

            // 履歴へ
            finish()
        }
    }
}
