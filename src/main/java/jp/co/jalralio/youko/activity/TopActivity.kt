/*
 * Builds the top screen in one long onCreate. It wires the navigation drawer and the header
 * shortcuts, then fills each section from realmManager queries: first-show result, daily reading,
 * free, new, recommended, updated, special, ranking, members-only and per-category menus, plus
 * optional ad web views. Most rows come from makeMenuTitle, whose tap callback calls sendPreResult
 * with the row's item code and the stored profiles. Capped lists end with a createShowNextButton
 * button, which writes spm.shownMenuListCategory before opening MenuListActivity. Purchase state
 * is looked up for the last stored profile, or is false when none exists. onStart then runs three
 * checks that may each show a dialog.
 */
package jp.co.jalralio.youko.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.view.GravityCompat
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide

import io.realm.RealmResults
import io.realm.Sort

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.TimeZone

import kotlin.jvm.internal.Ref

import jp.co.jalralio.youko.Prefix
import jp.co.jalralio.youko.Prefix.Companion.displaySize
import jp.co.jalralio.youko.Prefix.Companion.gifMenuFirstText
import jp.co.jalralio.youko.Prefix.Companion.gifMenuSecondText
import jp.co.jalralio.youko.Prefix.Companion.seeThroughRecommendItemcd
import jp.co.jalralio.youko.Prefix.Companion.seethrough2RecommendItemcds
import jp.co.jalralio.youko.R
import jp.co.jalralio.youko.commons.CommonMethods
import jp.co.jalralio.youko.commons.showAlertDialog
import jp.co.jalralio.youko.make.classes.calculationWebViewFitIncreaseWidth
import jp.co.jalralio.youko.make.classes.convertDpToPixel
import jp.co.jalralio.youko.make.classes.loadImage
import jp.co.jalralio.youko.make.classes.makeImage
import jp.co.jalralio.youko.make.classes.makeMenuTitle
import jp.co.jalralio.youko.make.classes.makeSubMenu
import jp.co.jalralio.youko.make.classes.makeText
import jp.co.jalralio.youko.model.realm.ContentsInfoParams
import jp.co.jalralio.youko.model.realm.ProfileParams
import jp.co.jalralio.youko.model.realm.SelectedDataParams

import kotlinx.android.synthetic.main.activity_top.*

class TopActivity : CustomActivity() {
    // Assigned only in the first-show branch of onCreate, so reading it on a creation where
    // spm.isFirstTopShown was already true would throw UninitializedPropertyAccessException.
    private lateinit var selectedDataParams: SelectedDataParams
    // Filled during onCreate in menuCategories order, one entry per category title image, so entry
    // i belongs to menuCategories[i].
    var categoryTitleViewTags = arrayListOf<Int>()

    // A name's index picks the title image resource top_tab_category_title<index>. The name itself
    // is matched against the category field and stored as shownMenuListCategory, so reordering the
    // list changes both the images and the queries.
    private val menuCategories = listOf("あの人の気持ち", "結婚", "片想い", "不倫", "出会い", "人生", "復縁", "仕事", "2人の宿縁", "官能", "恋の行方", "苦しい恋", "年運")

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_top)
        // The progress bar handed to initialize is the same view sendResult later checks as a busy
        // flag.
        initialize(findViewById(R.id.progressBar))

        // Set here and again in onResume, so the contract text is current on creation and after
        // every return to this screen.
        findViewById<TextView>(R.id.navigationContractDescription).text = CommonMethods.getMonthlyContractDateToString(spm)


        //ナビゲーションヘッダメソッドここから------------------------------------------------------------------------------------------------------------------------
        //ナビゲーションを開く
        findViewById<Button>(R.id.topBarNavigationButton).setOnClickListener {
            // The drawer slides in from the end edge; every close call below uses the same
            // GravityCompat.END so it targets this drawer.
            drawer.openDrawer(GravityCompat.END)
        }

        findViewById<Button>(R.id.topBarUpdateButton).setOnClickListener{
            // Reopens LaunchActivity, which is also where onBackPressed sends the user.
            presentNextActivity(this, Intent(this, LaunchActivity::class.java), false, "right")
        }


        //ナビゲーションを閉じる
        findViewById<Button>(R.id.naviCloseButton).setOnClickListener {
            drawer.closeDrawer(GravityCompat.END)
        }

        //鑑定士選択
        findViewById<TextView>(R.id.fortuneTellerButton).setOnClickListener {
            drawer.closeDrawer(GravityCompat.END)
            presentNextActivity(this, Intent(this, FortuneTellerActivity::class.java), false, "right")
        }

        //占いの招待状
        findViewById<TextView>(R.id.divinationIntroductionButton).setOnClickListener {
            drawer.closeDrawer(GravityCompat.END)
            presentNextActivity(this, Intent(this, DivinationIntroductionActivity::class.java), false, "right")
        }

        //プロフィール登録
        findViewById<TextView>(R.id.profileButton).setOnClickListener {
            //選択中のデータを初期化する
            realmManager.saveSelectedData("TMM", "", "", -1)
            // The selection is reset first (empty item code and view name, index -1), so
            // RegisterActivity does not start from a selection left by an earlier menu. The
            // profile image shortcut further down opens the same screen without this reset.
            drawer.closeDrawer(GravityCompat.END)
            presentNextActivity(this, Intent(this, RegisterActivity::class.java), false, "right")
        }

        //過去の占い結果
        findViewById<TextView>(R.id.appraisalHistoryButton).setOnClickListener {
            drawer.closeDrawer(GravityCompat.END)
            presentNextActivity(this, Intent(this, AppraisalHistoryActivity::class.java), false, "right")
        }
        //まじない・アプリナビ
        findViewById<TextView>(R.id.fortuneAppNaviButton).setOnClickListener {
            drawer.closeDrawer(GravityCompat.END)
            presentNextActivity(this, Intent(this, FortuneAppNaviActivity::class.java), false, "right")
        }
        //鑑定士選択
        findViewById<ImageView>(R.id.topVariousTellerInfoButton).setOnClickListener {
            // The image shortcuts in the page body open the same screens as the drawer entries,
            // but with the "left" transition and without closing the drawer.
            presentNextActivity(this, Intent(this, FortuneTellerActivity::class.java), false, "left")
        }

        //占いの招待状
        findViewById<ImageView>(R.id.topVariousTelingInfoButton).setOnClickListener {
            presentNextActivity(this, Intent(this, DivinationIntroductionActivity::class.java), false, "left")
        }

        //過去の占い結果
        findViewById<ImageView>(R.id.topVariousAppraisalHistoryButton).setOnClickListener {
            presentNextActivity(this, Intent(this, AppraisalHistoryActivity::class.java), false, "left")
        }

        //プロフィール登録
        findViewById<ImageView>(R.id.topVariousProfileButton).setOnClickListener {
            presentNextActivity(this, Intent(this, RegisterActivity::class.java), false, "left")
        }

        //おすすめアプリ
        findViewById<ImageView>(R.id.topVariousOsusumeButton).setOnClickListener {
            presentNextActivity(this, Intent(this, FortuneAppNaviActivity::class.java), false, "left")
        }

        //FAQ
        findViewById<TextView>(R.id.faqButton).setOnClickListener {
            presentNextActivity(this, Intent(this, QuestionsActivity::class.java), false, "left")
        }

        //利用規約
        findViewById<TextView>(R.id.termsButton).setOnClickListener {
            presentNextActivity(this, Intent(this, TermsActivity::class.java), false, "left")
        }

        //特定商取引に関する表記
        findViewById<TextView>(R.id.specifiedButton).setOnClickListener {
            presentNextActivity(this, Intent(this, SpecifiedCommerceActivity::class.java), false, "left")
        }

        //お問い合わせ
        findViewById<TextView>(R.id.contactUsButton).setOnClickListener {
            val intent = Intent()
            // ACTION_SENDTO with a mailto URI offers only mail apps, and the subject and body are
            // prefilled for the user to complete.
            intent.action = Intent.ACTION_SENDTO
            intent.type = "text/plain"
            intent.data = Uri.parse("mailto:info@support.example")
            // Device name and OS release string, substituted for the <description> placeholder in
            // the body template on the next lines.
            val description = " 【${Build.DEVICE}】　Android ${Build.VERSION.RELEASE}"
            intent.putExtra(Intent.EXTRA_SUBJECT, "問い合わせ：YoukoFortune")
            intent.putExtra(Intent.EXTRA_TEXT, "平素は古神道占いをご愛顧いただき誠にありがとうございます。\n以下お問い合わせ内容をご記述の上、送信ボタンを押していただけますようお願いいたします。\n\n◆端末情報：<description>\n◆メニュー名：\n◆お名前：\n◆お問い合わせ内容：\n\n\n".replace("<description>", description))
            startActivity(intent)
        }

        //トップページへ移動する
        findViewById<TextView>(R.id.navigationTopButton).setOnClickListener {
            drawer.closeDrawer(GravityCompat.END)
            // Each section jump below closes the drawer and scrolls to the target view's y
            // position. The position is read at tap time, so it reflects all the content added
            // later in onCreate.
            scrollView.smoothScrollTo(0, 0)
        }

        //ナビゲーションの新着メニューへ移動する
        findViewById<TextView>(R.id.navigationNewButton).setOnClickListener {
            drawer.closeDrawer(GravityCompat.END)
            scrollView.smoothScrollTo(0, topNewMenu.y.toInt())
        }

        //ナビゲーションの鑑定メニューへ移動する
        findViewById<TextView>(R.id.navigationOnayamiButton).setOnClickListener {
            drawer.closeDrawer(GravityCompat.END)
            scrollView.smoothScrollTo(0, topOnayami.y.toInt())
        }
        //ナビゲーションの無料メニューへ移動する
        findViewById<TextView>(R.id.navigationFreeMenusButton).setOnClickListener {
            drawer.closeDrawer(GravityCompat.END)
            scrollView.smoothScrollTo(0, topFreeMenu.y.toInt())
        }

        //ナビゲーションの新着アップデートへ移動する
        findViewById<TextView>(R.id.navigationAdditionalUpdateButton).setOnClickListener {
            drawer.closeDrawer(GravityCompat.END)
            scrollView.smoothScrollTo(0, topAdditionalUpdateMenu.y.toInt())
        }

        //ナビゲーションの特別メニューへ移動する
        findViewById<TextView>(R.id.navigationSpecialButton).setOnClickListener {
            drawer.closeDrawer(GravityCompat.END)
            scrollView.smoothScrollTo(0, topSpecialMenu.y.toInt())
        }
        //ナビゲーションのシークレット占いへ移動する
        findViewById<TextView>(R.id.navigationseethrough2Button).setOnClickListener {
            drawer.closeDrawer(GravityCompat.END)
            scrollView.smoothScrollTo(0, topSeethrough2Main.y.toInt())
        }

        //ナビゲーションのシースルー占いへ移動する
        findViewById<TextView>(R.id.navigationSeeThroughButton).setOnClickListener {
            drawer.closeDrawer(GravityCompat.END)
            scrollView.smoothScrollTo(0, topSeeThroughMain.y.toInt())
        }

        //ナビゲーションのランキングへ移動する
        findViewById<TextView>(R.id.navigationRankingButton).setOnClickListener {
            drawer.closeDrawer(GravityCompat.END)
            scrollView.smoothScrollTo(0, topRankingMenu.y.toInt())
        }

        //ナビゲーションの月額会員限定メニューへ移動する
        findViewById<TextView>(R.id.navigationPremiumButton).setOnClickListener {
            drawer.closeDrawer(GravityCompat.END)
            scrollView.smoothScrollTo(0, topPremiumMenu.y.toInt())
        }

        //ナビゲーションのカテゴリーメニューへ移動する
        findViewById<TextView>(R.id.navigationCategoryButton).setOnClickListener {
            drawer.closeDrawer(GravityCompat.END)
            scrollView.smoothScrollTo(0, topCategoryMenu.y.toInt())
        }


        // Tapping the title logo behaves like the drawer's top entry.
        findViewById<ImageView>(R.id.topBarTitle).setOnClickListener {
            drawer.closeDrawer(GravityCompat.END)
            scrollView.smoothScrollTo(0, 0)
        }

        //ナビゲーションヘッダーメソッドここまで------------------------------------------------------------------------------------------------------------------------

        //各カテゴリーのリスナーを追加
        for (i in 0 until naviCategoryList.childCount) {
            // Each child of naviCategoryList gets its own NaviCategoryClickListener instance. The
            // loop bound uses the synthetic view, while the body looks up the same id again.
            findViewById<LinearLayout>(R.id.naviCategoryList).getChildAt(i).setOnClickListener(NaviCategoryClickListener(this))
        }

        //登録済みのプロフィールを取得
        val profileDatas = realmManager.getProfile()

        //初回のみ鑑定結果を表示する
        if (!spm.isFirstTopShown) {
            // First creation only. spm.isFirstTopShown is set true at the end of this branch, so
            // later creations take the else branch and hide the three first-show images instead.
            selectedDataParams = realmManager.getSelectedData()
            val beforeViewName = selectedDataParams.beforeViewName
            // A previous view name containing "Partly" marks the result as a trial; the flag is
            // passed to makeSubMenu for every sub-menu row below.
            val isTrial = beforeViewName.contains("Partly")
            // The first-show result always uses this fixed item code, whatever item code the
            // stored selection holds.
            val beforeItemcd = "JH007100"

            val contentsInfoParams = realmManager.getContentsInfo("TMM", beforeItemcd)
            // MenuTitleEmptyCallback is passed as the tap action here, unlike the other titles on
            // this screen, which call sendPreResult.
            val title = makeMenuTitle(spm, this, idManager, contentsInfoParams, displaySize.x, true, true, true, 0, 0, MenuTitleEmptyCallback)
            findViewById<RelativeLayout>(R.id.titleRelativeLayout).addView(title)

            if(selectedDataParams.selectedAppraisalHistoryIndexNumber > -1){
                val appraisalHistoryParams = realmManager.getAppraisalHistory(selectedDataParams.selectedAppraisalHistoryIndexNumber)
                realmManager.getProfile(appraisalHistoryParams.profileId)!!
            }

            //結果画像
            val resultImageDatas = realmManager.getResultImage(beforeItemcd)
            // Runs only when at least one result image exists. The part of motifDataMe before the
            // first "_" plus 100 names the drawable, e.g. "12_3" gives res_type10_112. A
            // non-numeric first part makes toInt throw.
            if (resultImageDatas.lastOrNull() != null) {
                val resultImageData = resultImageDatas[0]
                val imageNames = resultImageData!!.motifDataMe.split("_")
                loadImage(this, findViewById(R.id.motif1_8), "res_type10_${imageNames[0].toInt() + 100}")
            }
            //プレ結果
            val preResultDatas = realmManager.getPreResult(beforeItemcd)

            //結果メニュー
            val resultSubMenuDatas = realmManager.getResultSubMenu(beforeItemcd)
            // Rows are paired by index: sub-menu i is drawn with pre-result i, so the pre-result
            // list must be at least as long as the sub-menu list. Each sub-menu gets a fresh id
            // from idManager and its own RelativeLayout wrapper.
            for (i in 0 until resultSubMenuDatas.size) {
                val relativeLayout = RelativeLayout(this, null)
                relativeLayout.layoutParams = RelativeLayout.LayoutParams(matchParent, wrapContent)


                val resultSubMenuParams = resultSubMenuDatas[i]!!
                val preResultParams = preResultDatas[i]!!

                val subMenu = makeSubMenu(this, spm, idManager, contentsInfoParams, preResultParams, resultSubMenuParams, "", false, isTrial, false){}
                subMenu.id = idManager.getNewId()
                relativeLayout.addView(subMenu)
                findViewById<LinearLayout>(R.id.subMenuLinearLayout).addView(relativeLayout)
            }
            //表示済みを保存
            spm.isFirstTopShown = true

        } else {
            //すでに表示している場合は各画像をGONEにする
            findViewById<LinearLayout>(R.id.mainLinearLayout).findViewById<ImageView>(R.id.firstTopImg).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mainLinearLayout).findViewById<ImageView>(R.id.motif_title_1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mainLinearLayout).findViewById<ImageView>(R.id.motif1_8).visibility = View.GONE
        }


        //***************************毎日の鑑定メニュー表示******************************/
        //運気結果メニュー
        val dailyResultSubMenuDatas = realmManager.getResultSubMenu("JH007000")

        // Both the text and the "next" label send the same fixed daily item code with an empty
        // previous-view name. sendResult stores these in the selection before opening
        // RegisterActivity.
        findViewById<TextView>(R.id.topDailyText).setOnClickListener {
            sendResult("JH007000", profileDatas, "")
        }

        findViewById<TextView>(R.id.topDailyShowNext).setOnClickListener {
            sendResult("JH007000", profileDatas, "")
        }

        //本文が長い場合は最大文字数まで、短い場合は8割だけを表示する
        val shownTextMaxLength = 95
        // Bodies longer than 95 characters are cut to 95; shorter ones show 80 percent, rounded
        // down. For example, 200 characters shows 95, 50 shows 40, and exactly 95 shows 76. "..."
        // is always appended. This relies on the query returning at least one row.
        val topDailyTextShownLength = if (dailyResultSubMenuDatas[0]!!.body.length > shownTextMaxLength) {
            shownTextMaxLength
        } else {
            (dailyResultSubMenuDatas[0]!!.body.length * 0.8).toInt()
        }
        findViewById<TextView>(R.id.topDailyText).text = dailyResultSubMenuDatas[0]!!.body.substring(0, topDailyTextShownLength) + "..."

        // The layout numbers below are given for a 1080-pixel-wide screen and scaled by this
        // factor. A 720-pixel screen gives 0.667, so the top margin becomes 166 px, the frame
        // height 520 px, and the frame width 720 × 0.6 = 432 px.
        val magnification = displaySize.x / 1080.0f
        //方書きエリアのサイズ調整
        val topDailyTextRelativeLayoutParams = findViewById<RelativeLayout>(R.id.topDailyTextRelativeLayout).layoutParams as RelativeLayout.LayoutParams
        //サイズ調整
        topDailyTextRelativeLayoutParams.topMargin = (250 * magnification).toInt()
        topDailyTextRelativeLayoutParams.width = (displaySize.x * 0.6).toInt()
        topDailyTextRelativeLayoutParams.height = (780 * magnification).toInt()

        //フォントサイズ調整
        val textSize = if (displaySize.x < 400) {
            // Base text size is chosen by screen width in pixels: under 400 gives 30, under 600
            // gives 25, under 800 gives 21, one named device model gives 21, 800–1099 gives 15,
            // and wider screens give 12. The model check comes after the width checks, so it only
            // affects screens 800 px or wider.
            30.0f
        }
        else if (displaySize.x < 600) {
            25.0f
        }
        else if (displaySize.x < 800) {
            21.0f
        }
        else if (Build.MODEL == "SCV46") {
            21.0f
        }
        else if (displaySize.x < 900) {
            15.0f
        }
        else if(displaySize.x < 1000) {
            15.0f
        }
        else if(displaySize.x < 1100) {
            15.0f
        }
        else {
            12.0f
        }
        //画面幅が大きい場合は文字を小さくする
        val optionMagnification = when {
            // Widths above 2000 px shrink text a further 20 percent. Final size = base ×
            // magnification × this factor, set in sp: 720 px gives 21 × 0.667 = 14, 1440 px gives
            // 12 × 1.333 = 16, and 2160 px gives 12 × 2 × 0.8 = 19.2.
            displaySize.x > 2000 -> 0.8f
            else -> 1.0f
        }
        //方書き内アイテムのサイズ調整
        findViewById<TextView>(R.id.topDailyText).textSize = textSize * magnification * optionMagnification
        val topDailyTextParams = findViewById<TextView>(R.id.topDailyText).layoutParams as RelativeLayout.LayoutParams
        //サイズ調整
        topDailyTextParams.width = (topDailyTextRelativeLayoutParams.width * 0.8).toInt()
        // The inner text box takes 80 percent of the frame's width and 70 percent of its height,
        // with 15 percent side margins and a 10 percent top margin. In the 720-pixel case that is
        // 345 × 364 px, with 64 px on each side and 52 px on top.
        topDailyTextParams.height = (topDailyTextRelativeLayoutParams.height * 0.7).toInt()
        topDailyTextParams.setMargins((topDailyTextRelativeLayoutParams.width * 0.15).toInt(), (topDailyTextRelativeLayoutParams.height * 0.1).toInt(), (topDailyTextRelativeLayoutParams.width * 0.15).toInt(), 0)
        //topDailyShowNext
        findViewById<TextView>(R.id.topDailyShowNext).textSize = textSize * magnification * optionMagnification
        val topDailyShowNextParams = findViewById<TextView>(R.id.topDailyShowNext).layoutParams as RelativeLayout.LayoutParams
        //サイズ調整
        topDailyShowNextParams.setMargins(0, 0, (topDailyTextRelativeLayoutParams.height * 0.1).toInt(), 0)
        //*******************毎日の鑑定メニュー表示ここまで*******************//

        //バナー
        findViewById<ImageView>(R.id.topBanner).setOnClickListener {
            // The banner opens a fixed item code through the same pre-result path as the menu
            // titles.
            sendPreResult("JH002900", profileDatas)
        }

        /*****************無料メニュー表示**/
        val topFreeMenuContentsInfoDatas = realmManager.getContentsInfoQuery("TMM")
                .contains("category", "完全無料").or()
                .contains("category", "限定無料")
                .findAll().sort("orderNum", Sort.ASCENDING)


        //開放されていないリリース予定をお知らせする。
        val notReleased = topFreeMenuContentsInfoDatas.mapNotNull {
            // Keeps only the item codes of free menus that checkMenuReleased rejects, in the
            // query's ascending orderNum order.
            contentsInfoParams -> contentsInfoParams.itemcd.takeUnless { checkMenuReleased(contentsInfoParams) }
        }


        //コンテンツ情報の日付をTextViewの文字列に変換するためのメソッド
        val convertContentsInfoOpenedAtToReleaseDateString = {
            contentsInfoParams: ContentsInfoParams ->
            val openedAtCalendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"), Locale.JAPAN)
            val openedAt = contentsInfoParams.openedAt.substring(0, 19).replace("T", " ")
            val openedAtDate = SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.JAPAN).apply { timeZone = TimeZone.getTimeZone("Asia/Tokyo") }.parse(openedAt)

            openedAtCalendar.time = openedAtDate
            val year = openedAtCalendar.get(Calendar.YEAR).toString()
            val month = (openedAtCalendar.get(Calendar.MONTH) + 1).toString()
            val day = openedAtCalendar.get(Calendar.DATE).toString()

            year + "年" + month + "月" + day + "日"
        }

        // The lambda above cuts openedAt to its first 19 characters ("yyyy-MM-ddTHH:mm:ss"),
        // replaces the T with a space and parses the result in Tokyo time. It then formats year,
        // month + 1 (Calendar.MONTH is zero-based) and day. Shorter strings make substring throw.
        if (notReleased.isNotEmpty()) {
            //リリース予定で直近の日付に公開される内容をお知らせする
            val contentsInfoParams = realmManager.getContentsInfo("TMM", notReleased[notReleased.size - 1])
            findViewById<TextView>(R.id.noticeFreeMenu1Notice).text = "${convertContentsInfoOpenedAtToReleaseDateString(contentsInfoParams)}公開予定"
            // Both <br> and <BR> in menu names become line breaks, here and in the other name
            // labels on this screen.
            findViewById<TextView>(R.id.noticeFreeMenu1Text).text = contentsInfoParams.name.replace("<br>", "\n").replace("<BR>", "\n")

            //また公開予定があるようなら、その次に公開されるものをお知らせする
            if (notReleased.size > 1){
                realmManager.getContentsInfo("TMM", notReleased[notReleased.size - 2]).let {
                    contentsInfoParams2 ->
                    findViewById<TextView>(R.id.noticeFreeMenu2Notice).text = "${convertContentsInfoOpenedAtToReleaseDateString(contentsInfoParams2)}公開予定"
                    findViewById<TextView>(R.id.noticeFreeMenu2Text).text = contentsInfoParams2.name.replace("<br>", "\n").replace("<BR>", "\n")
                }
            }
            else {
                // With only one unreleased code, the empty second slot is removed from the layout.
                findViewById<LinearLayout>(R.id.noticeFreeMenuMenuBackgroundCenter).removeView(findViewById<RelativeLayout>(R.id.noticeFreeMenu2))
            }
        }
        else {
            // With no unreleased codes, both slots and the whole notice block are removed rather
            // than hidden.
            findViewById<LinearLayout>(R.id.noticeFreeMenuMenuBackgroundCenter).removeView(findViewById<RelativeLayout>(R.id.noticeFreeMenu1))
            findViewById<LinearLayout>(R.id.noticeFreeMenuMenuBackgroundCenter).removeView(findViewById<RelativeLayout>(R.id.noticeFreeMenu2))
            findViewById<LinearLayout>(R.id.mainLinearLayout).removeView(findViewById<LinearLayout>(R.id.noticeFreeMenu))
        }


        //無料運勢占い選択
        val touchFreeBasicFortuneButton = FreeBasicFortuneAction(this, profileDatas)
        // Both free-fortune buttons share one FreeBasicFortuneAction built with the profiles, each
        // wrapped in its own listener class.
        findViewById<ImageView>(R.id.topFreeBasicFortuneButton1).setOnClickListener(FreeBasicFortuneButton1Listener(touchFreeBasicFortuneButton))
        findViewById<ImageView>(R.id.topFreeBasicFortuneButton2).setOnClickListener(FreeBasicFortuneButton2Listener(touchFreeBasicFortuneButton))

        // The labelled run lets return@loop stop the whole forEach once the cap is reached; a bare
        // return@forEach would only skip one item.
        run loop@ {
        topFreeMenuContentsInfoDatas.forEach {
            contentsInfoParams ->

            if (
            !("JH007000" == contentsInfoParams.itemcd ||
                    "JH007000" == contentsInfoParams.itemcd ||
                    "JH007100" == contentsInfoParams.itemcd ||
                    "JH007200" == contentsInfoParams.itemcd ||
                    contentsInfoParams.itemcd in seethrough2RecommendItemcds ||
                    contentsInfoParams.itemcd in seeThroughRecommendItemcd)) {
                // Reached only for codes outside the fixed daily and first-show codes and the two
                // see-through recommendation lists. Unreleased menus add nothing.
                if (checkMenuReleased(contentsInfoParams)) {

                    // A menu counts as purchased when an appraisal history entry exists for its
                    // code and the last stored profile; with no profiles it is false.
                    val isPurchase = when (profileDatas.size > 0) {
                        false        -> false
                        else         -> realmManager.getAppraisalHistoryFound("TMM", contentsInfoParams.itemcd, profileDatas.last()!!.id)
                    }

                    val title = makeMenuTitle(spm, this, idManager, contentsInfoParams, displaySize.x, true, isPurchase, false, 0, 0) { sendPreResult(contentsInfoParams.itemcd, profileDatas) }
                    findViewById<LinearLayout>(R.id.topFreeMenuList).addView(title)
                    // Counts every child of the list, including any defined in the layout. Once
                    // five are reached, the "next" button is appended and the loop ends.
                    if (findViewById<LinearLayout>(R.id.topFreeMenuList).childCount >= 5){
                        val imageButton = createShowNextButton {
                            // The category is written to spm before the list screen opens. The
                            // other sections write "additional", "special", "love", "marriage",
                            // "life" or the category name.
                            spm.shownMenuListCategory = "free"
                            presentNextActivity(this, Intent(this, MenuListActivity::class.java), false, "right")
                        }
                        // The button is 120 dp wide, centred, and placed 5 dp below the last
                        // title.
                        val buttonLayoutParams = LinearLayout.LayoutParams(convertDpToPixel(this, 120.0f), wrapContent)
                        buttonLayoutParams.gravity = Gravity.CENTER
                        buttonLayoutParams.topMargin = convertDpToPixel(this, 5.0f)
                        findViewById<LinearLayout>(R.id.topFreeMenuList).addView(imageButton, buttonLayoutParams)
                        return@loop
                    }

                }
            }
        }
        }

        /*****************最新の鑑定メニュー表示**/
        //公開日の新しい順に公開日とタイトルを表示

        val newAppContentsInfoDatas = realmManager.getContentsInfo("TMM")
                .sort("openedAt", Sort.DESCENDING)
        // Newest first by openedAt. Each released menu adds a date line and a title; unreleased
        // ones are skipped.
        run loop@ {
        newAppContentsInfoDatas.forEach {
            contentsInfoParams ->
            if (checkMenuReleased(contentsInfoParams)) {
                val isPurchase = if (profileDatas.size > 0) realmManager.getAppraisalHistoryFound("TMM", contentsInfoParams.itemcd, profileDatas.last()!!.id) else false

                val openedAtCalendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"), Locale.JAPAN)
                val openedAt = contentsInfoParams.openedAt
                val openedAtStr = openedAt.substring(0, 19).replace("T", " ")
                val openedAtDate = SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.JAPAN).apply { timeZone = TimeZone.getTimeZone("Asia/Tokyo") }.parse(openedAtStr)
                openedAtCalendar.time = openedAtDate
                val year = openedAtCalendar.get(Calendar.YEAR).toString()
                // Calendar.MONTH counts from zero, hence + 1.
                val month = (openedAtCalendar.get(Calendar.MONTH) + 1).toString()
                val day = openedAtCalendar.get(Calendar.DATE).toString()

                //公開日
                val dateTextView = makeText(this@TopActivity, "${year}年${month}月${day}日公開【new】", 14.0F, Color.BLACK)

                val margin = convertDpToPixel(this, 5.0f)
                val leftMargin = convertDpToPixel(this, 20.0f)

                val topNewMenuBackgroundCenter = findViewById<LinearLayout>(R.id.topNewMenuBackgroundCenter)
                topNewMenuBackgroundCenter.addView(dateTextView)
                val textViewLayoutParams = dateTextView.layoutParams as LinearLayout.LayoutParams
                // The layout params are cast after addView to the LinearLayout. Margins are 20 dp
                // on the left and 5 dp on the other sides.
                textViewLayoutParams.setMargins(leftMargin, margin, margin, margin)

                val title = makeMenuTitle(spm, this, idManager, contentsInfoParams, displaySize.x, true, isPurchase, false, 0, 0) {
                    sendPreResult(contentsInfoParams.itemcd, profileDatas)
                }
                topNewMenuBackgroundCenter.addView(title)

                // Each released menu adds two children (date and title), so starting from an empty
                // container the loop stops after five menus.
                if (topNewMenuBackgroundCenter.childCount >= 10) {
                    return@loop
                }

            }
        }
        }


        /*****************おすすめの鑑定メニュー表示**/
        //app_codeがTMTのコンテンツ
        val osusumeContentsInfoDatas = realmManager.getContentsInfo("TMT")

        var isOnayamiRefleshing = false
        // Holds the menus currently shown on the three buttons. It is replaced, not mutated, on
        // each refresh, and the button listeners below read it at tap time.
        var onayamiContentsInfos = ArrayList<ContentsInfoParams>()

        //おすすめ鑑定項目をリフレッシュするメソッド
        val refleshOnayamiButtons = {
            if (!isOnayamiRefleshing) {
                isOnayamiRefleshing = true
                // Picks up to three random released menus from the TMT-coded set. Buttons past the
                // new list's size keep their previous text.
                onayamiContentsInfos = ArrayList(osusumeContentsInfoDatas.filter { checkMenuReleased(it) }.shuffled().take(3))
                listOf(topOnayamiButton1, topOnayamiButton2, topOnayamiButton3).forEachIndexed { index, button ->
                    if (index < onayamiContentsInfos.size) {
                        button.text = onayamiContentsInfos[index].name.replace("<br>", "\n").replace("<BR>", "\n")
                    }
                }
                isOnayamiRefleshing = false
            }
        }
        // Called once to fill the buttons before any tap, and again on each tap of the refresh
        // button.
        refleshOnayamiButtons()
        findViewById<Button>(R.id.topOnayamiRefleshButton).setOnClickListener { refleshOnayamiButtons() }

        // The button reads the current list, so it follows the latest refresh; past the list's
        // size a tap does nothing.
        findViewById<Button>(R.id.topOnayamiButton1).setOnClickListener {
            onayamiContentsInfos.getOrNull(0)?.let { sendPreResult(it.itemcd, profileDatas) }
        }
        findViewById<Button>(R.id.topOnayamiButton2).setOnClickListener {
            onayamiContentsInfos.getOrNull(1)?.let { sendPreResult(it.itemcd, profileDatas) }
        }
        findViewById<Button>(R.id.topOnayamiButton3).setOnClickListener {
            onayamiContentsInfos.getOrNull(2)?.let { sendPreResult(it.itemcd, profileDatas) }
        }


        /*****************新着アップデートの鑑定メニュー表示**/
        //hotフラグのメニューを公開日の新しい順に表示
        //最初の2件だけサブメニュータイトルを表示

        val additionalUpdateContentsInfoDatas = realmManager.getContentsInfoQuery("TMM")
                .contains("flags", "hot").findAll()
                .sort("openedAt", Sort.DESCENDING)
        // Counts titles added in this section; the fifth one triggers the "next" button and ends
        // the loop.
        var additionalUpdateContentsInfoNumber = 0
        // Only titles added while this is 0 or 1 (the first two shown) get a block of sub-menu
        // rows under them.
        var additionalUpdateSubMenuIndex = 0

        // Icon side length and start margin, 5 percent of the screen width: 54 px on a 1080-pixel
        // screen.
        val demensionToIcon = (displaySize.x * 0.05).toInt()

        for (i in 0 until additionalUpdateContentsInfoDatas.size) {

            val contentsInfoParams = additionalUpdateContentsInfoDatas[i]!!

            //無料メニューは表示しない
            if ("0" == contentsInfoParams.price) {
                // Free menus (price "0") and unreleased menus are skipped without being counted.
                continue
            }
            if (!checkMenuReleased(contentsInfoParams)) {
                continue
            }
            val isPurchase = if (profileDatas.size > 0) realmManager.getAppraisalHistoryFound("TMM", contentsInfoParams.itemcd, profileDatas.last()!!.id) else false

            val title = makeMenuTitle(spm, this, idManager, contentsInfoParams, displaySize.x, true, isPurchase, false, 0, 0) {
                sendPreResult(contentsInfoParams.itemcd, profileDatas)
            }
            findViewById<LinearLayout>(R.id.topAdditionalUpdateMenuBackgroundCenter).addView(title)

            additionalUpdateContentsInfoNumber++

            //5件表示したら続きを見るボタンを表示する
            if (additionalUpdateContentsInfoNumber >= 5) {
                // The fifth title gets no sub-menu block, because the break comes before that
                // code.
                val nextButton = createShowNextButton {
                    spm.shownMenuListCategory = "additional"
                    presentNextActivity(this, Intent(this, MenuListActivity::class.java), false, "right")
                }
                val nextButtonLayoutParams = LinearLayout.LayoutParams(convertDpToPixel(this, 120.0f), wrapContent)
                nextButtonLayoutParams.gravity = Gravity.CENTER
                nextButtonLayoutParams.topMargin = convertDpToPixel(this, 20.0f)

                findViewById<LinearLayout>(R.id.topAdditionalUpdateMenuBackgroundCenter).addView(nextButton, nextButtonLayoutParams)
                break
            }

            if (additionalUpdateSubMenuIndex > 1) {
                continue
            }

            // Sub-menu rows come from this item code's pre-result rows, one row per entry.
            val subMenuPreResultDatas = realmManager.getPreResult(contentsInfoParams.itemcd)

            val backgroundChild = LinearLayout(this, null).apply {
                orientation = LinearLayout.VERTICAL
            }


            for (j: Int in 0 until subMenuPreResultDatas.size) {

                val subMenuPreResultData = subMenuPreResultDatas[j]!!
                val relativeLayout = RelativeLayout(this, null)
                val relativeLayoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)

                val iconImage = ImageView(this, null).apply {
                    adjustViewBounds = true
                    scaleType = ImageView.ScaleType.FIT_XY
                    setImageResource(R.drawable.top_additional_update_sub_menu_icon)
                }
                // The icon gets its new id before the title's layout params are built, so the
                // title's RIGHT_OF rule, which reads idManager.beforeId, is set up after this
                // assignment.
                iconImage.id = idManager.getNewId()
                val iconImageLayoutParams = RelativeLayout.LayoutParams(demensionToIcon, demensionToIcon).apply {
                    marginStart = demensionToIcon
                }

                relativeLayout.addView(iconImage, iconImageLayoutParams)
                val daysToOpen = getSubMenuOpenedAtDifferenceDays(subMenuPreResultData.openedAt)

                // A positive day count gives "N日後公開". Zero or less gives the member-registration
                // prompt when spm.contractDate is empty, and nothing otherwise. The first row (j
                // == 0) gets no label in that case. For example, 3 gives "3日後公開", and -1 on the
                // second row with no contract gives the prompt.
                var daysToOpenString = "${daysToOpen}日後公開"
                if (daysToOpen <= 0) {
                    daysToOpenString = when (spm.contractDate) {
                        ""   -> "月額会員登録で閲覧可能"
                        else -> ""
                    }
                    if (j == 0) {
                        daysToOpenString = ""
                    }
                }
                val subMenuTitleTextView = makeText(this, subMenuPreResultData.subMenuTitle.replace("<br>", "\n"), 14.0f, Color.BLACK)
                val subMenuTitleTextViewLayoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                    addRule(RelativeLayout.RIGHT_OF, idManager.beforeId)
                    bottomMargin = convertDpToPixel(this@TopActivity, 10.0f)
                }
                // The label is skipped for purchased menus; when it is added, the title text is
                // placed below it. Order matters here: the label's RIGHT_OF rule reads
                // idManager.beforeId before getNewId assigns the label's id, and the title's BELOW
                // rule reads it afterwards.
                if (daysToOpenString != "" && !isPurchase) {
                    val daysToOpenStringTextView = makeText(this, daysToOpenString, 14.0f, Color.RED)
                    val daysToOpenStringTextViewLayoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                        addRule(RelativeLayout.RIGHT_OF, idManager.beforeId)
                    }

                    daysToOpenStringTextView.id = idManager.getNewId()
                    relativeLayout.addView(daysToOpenStringTextView, daysToOpenStringTextViewLayoutParams)
                    subMenuTitleTextViewLayoutParams.addRule(RelativeLayout.BELOW, idManager.beforeId)
                }
                relativeLayout.addView(subMenuTitleTextView, subMenuTitleTextViewLayoutParams)
                backgroundChild.addView(relativeLayout, relativeLayoutParams)
            }
            findViewById<LinearLayout>(R.id.topAdditionalUpdateMenuBackgroundCenter).addView(backgroundChild)
            additionalUpdateSubMenuIndex += 1
        }


        /*****************特別な鑑定メニュー表示**/
        //popularフラグのメニューを公開日の新しい順に表示
        val premiumPopularContentsInfoDatas = realmManager.getContentsInfoQuery("TMM")
                .contains("flags", "popular")
                .findAll()
                .sort("openedAt", Sort.DESCENDING)
        run loop@ {
        premiumPopularContentsInfoDatas.forEach {
            contentsInfoParams ->
            if (checkMenuReleased(contentsInfoParams)) {
                val isPurchase = if (profileDatas.size > 0) realmManager.getAppraisalHistoryFound("TMM", contentsInfoParams.itemcd, profileDatas.last()!!.id) else false

                val title = makeMenuTitle(spm, this, idManager, contentsInfoParams, displaySize.x, true, isPurchase, false, 0, 0) {
                    sendPreResult(contentsInfoParams.itemcd, profileDatas)
                }
                findViewById<LinearLayout>(R.id.topSpecialMenuBackgroundCenter).addView(title)

                if (findViewById<LinearLayout>(R.id.topSpecialMenuBackgroundCenter).childCount >= 5) {
                    val nextButton = createShowNextButton {
                        spm.shownMenuListCategory = "special"
                        presentNextActivity(this, Intent(this, MenuListActivity::class.java), false, "right")
                    }
                    val nextButtonLayoutParams = LinearLayout.LayoutParams(convertDpToPixel(this, 120.0f), wrapContent)
                    nextButtonLayoutParams.gravity = Gravity.CENTER
                    nextButtonLayoutParams.topMargin = convertDpToPixel(this, 20.0f)
                    findViewById<LinearLayout>(R.id.topSpecialMenuBackgroundCenter).addView(nextButton, nextButtonLayoutParams)
                    return@loop
                }

            }
        }
        }


        /*****************GIFメニュー*******/
        val imageNum = Random().nextInt(4)
        // nextInt(4) gives 0–3. The drawable names use 1–4, while the two text arrays and
        // GifMenuAction take the zero-based index, so each array needs at least four entries.
        val animationNumber = imageNum + 1
        Glide
                .with(this)
                .load(resources.getIdentifier("top_recommend_animation${animationNumber}", "drawable", packageName))
                .into(topGifMenuAnimationGif)

        val touchGifMenu = GifMenuAction(this, imageNum, profileDatas)

        // Assigning paintFlags replaces any flags already set with underline alone.
        topGitMenuRecommendWord1.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        topGitMenuRecommendWord2.paintFlags = Paint.UNDERLINE_TEXT_FLAG

        topGitMenuRecommendWord1.text = gifMenuFirstText[imageNum]
        topGitMenuRecommendWord2.text = gifMenuSecondText[imageNum]

        // All three GIF-menu listeners share one GifMenuAction built with the same random index.
        findViewById<ImageView>(R.id.topGifMenuAnimationGif).setOnClickListener(GifMenuClickListener(touchGifMenu))
        findViewById<TextView>(R.id.topGitMenuRecommendWord1).setOnClickListener(GifMenuFirstWordClickListener(touchGifMenu))
        findViewById<TextView>(R.id.topGitMenuRecommendWord2).setOnClickListener(GifMenuSecondWordClickListener(touchGifMenu))

        /*****************GIFメニュー ここまで*******/
        /*****************シースルー占い*******/
        findViewById<Button>(R.id.seeThroughSelectedMenu).setOnClickListener(SeeThroughToggleListener(this))
        // bringToFront raises the animation area above its siblings in its parent's drawing order.
        findViewById<RelativeLayout>(R.id.topSeeThroughAnimationArea).bringToFront()

        /*****************シークレット占い*******/

        findViewById<Button>(R.id.topSeethrough2SelectedMenu).setOnClickListener(SeeThrough2ToggleListener(this))

        /*****************ランキング表示*******/
        val rankingContentsInfoDatas = realmManager.getContentsInfoQuery("TMM")
                .contains("flags", "bri")
                .findAll().sort("orderNum", Sort.ASCENDING)

        // Menus flagged "bri" in ascending orderNum, with no release check and no cap. The icon
        // name follows the container's child count, so the first row uses top_ranking_icon1, the
        // second top_ranking_icon2, and so on.
        rankingContentsInfoDatas.forEach {
            contentsInfoParams ->
            val iconName = "top_ranking_icon${findViewById<LinearLayout>(R.id.topRankingMenuBackgroundCenter).childCount + 1}"
            val title = makeMenuTitle(this, idManager, contentsInfoParams!!, displaySize.x, iconName) {
                sendPreResult(contentsInfoParams.itemcd, profileDatas)
            }
            findViewById<LinearLayout>(R.id.topRankingMenuBackgroundCenter).addView(title)
        }

        /*****************月額会員限定メニュー表示**/
        val premiumLoveContentsInfoDatas = realmManager.getContentsInfoQuery("TMM")
                .contains("category", "不倫").or()
                .contains("category", "恋愛").or()
                .contains("category", "復縁").or()
                .contains("category", "片想い").or()
                .contains("category", "2人の宿縁").or()
                .contains("category", "官能").or()
                .contains("category", "恋の行方").or()
                .contains("category", "苦しい恋").or()
                .contains("category", "あの人の気持ち")
                .findAll().sort("orderNum", Sort.ASCENDING)

        val premiumMarriageContentsInfoDatas = realmManager.getContentsInfoQuery("TMM")
                .contains("category", "結婚").or()
                .contains("category", "出会い")
                .findAll().sort("orderNum", Sort.ASCENDING)

        val premiumLifeContentsInfoDatas = realmManager.getContentsInfoQuery("TMM")
                .contains("category", "仕事").or()
                .contains("category", "人生").or()
                .contains("category", "年運")
                .findAll().sort("orderNum", Sort.ASCENDING)

        // Three query results, matched by index to the love, marriage and life containers below.
        // The same index picks the shownMenuListCategory value.
        val premiumContentsInfoDatas = listOf(premiumLoveContentsInfoDatas, premiumMarriageContentsInfoDatas, premiumLifeContentsInfoDatas)
        val topPremiumMenuContentParentLayouts = listOf(
                findViewById<LinearLayout>(R.id.topPremiumMenuLove),
                findViewById<LinearLayout>(R.id.topPremiumMenuMarriage),
                findViewById<LinearLayout>(R.id.topPremiumMenuLife))

        premiumContentsInfoDatas.forEachIndexed {
            premiumMenuContentIndex, premiumMenuContentsInfoDatas ->
            run loop@ {
                premiumMenuContentsInfoDatas.forEach {
                    contentsInfoParams ->
                    if ("TMT" == contentsInfoParams.appCode || !(contentsInfoParams.flags.contains("recommend"))) return@forEach
                    // Rows with app code TMT or without the "recommend" flag are skipped first,
                    // then unreleased ones.
                    if (!checkMenuReleased(contentsInfoParams)) return@forEach
                    val isPurchase = when (profileDatas.size > 0) {
                        false        -> false
                        else         -> realmManager.getAppraisalHistoryFound("TMM", contentsInfoParams.itemcd, profileDatas.last()!!.id)
                    }
                    val title = makeMenuTitle(spm, this, idManager, contentsInfoParams, displaySize.x, true, isPurchase, false, 0, 0) { sendPreResult(contentsInfoParams.itemcd, profileDatas) }
                    topPremiumMenuContentParentLayouts[premiumMenuContentIndex].addView(title)
                    // Titles are added until a container holds more than five children, so the
                    // button comes after the sixth. return@loop ends only this group's loop, and
                    // the next group still runs.
                    if (topPremiumMenuContentParentLayouts[premiumMenuContentIndex].childCount <= 5) return@forEach

                    val nextButton = createShowNextButton {
                        when (premiumMenuContentIndex) {
                            0    -> spm.shownMenuListCategory = "love"
                            1    -> spm.shownMenuListCategory = "marriage"
                            else -> spm.shownMenuListCategory = "life"
                        }
                        presentNextActivity(this, Intent(this, MenuListActivity::class.java), false, "right")

                    }
                    val nextButtonLayoutParams = LinearLayout.LayoutParams(convertDpToPixel(this, 120.0f), wrapContent)
                    nextButtonLayoutParams.gravity = Gravity.CENTER
                    nextButtonLayoutParams.topMargin = convertDpToPixel(this, 10.0f)
                    nextButtonLayoutParams.bottomMargin = convertDpToPixel(this, 20.0f)
                    topPremiumMenuContentParentLayouts[premiumMenuContentIndex].addView(nextButton, nextButtonLayoutParams)
                    return@loop
                }
            }
        }

        /*****************月額メニュー表示ここまで*****************/

        /*****************カテゴリーメニュー表示ここから*****************/
        menuCategories.forEachIndexed {
            // Each category is queried separately, oldest openedAt first. All its views are
            // stacked in one RelativeLayout by placing each new view BELOW idManager.beforeId.
            categoryIndex, category ->

            //ここでカテゴリを抜粋
            val categoryContentsInfoDatas = realmManager.getContentsInfoQuery("TMM")
                    .contains("category", category)
                    .findAll().sort("openedAt", Sort.ASCENDING)

            //カテゴリのタイトル画像
            val designatedSize = Point(displaySize.x, WRAP_CONTENT)

            // The title image is placed below whatever idManager.beforeId held before it, then
            // gets a fresh id. The value read right after that is recorded in
            // categoryTitleViewTags.
            val topTabCategoryTitle = makeImage(this, "top_tab_category_title$categoryIndex", designatedSize, idManager.beforeId, RelativeLayout.BELOW)
            topTabCategoryTitle.id = idManager.getNewId()
            categoryTitleViewTags.add(idManager.beforeId)
            findViewById<RelativeLayout>(R.id.topCategoryMenuList).addView(topTabCategoryTitle)

            // Counts released titles added for this category; unreleased ones do not count.
            var maxChildCount = 0
            run loop@ {
            categoryContentsInfoDatas.forEach {
                contentsInfoParams ->
                if (checkMenuReleased(contentsInfoParams)) {
                    val isPurchase = when (profileDatas.size > 0) {
                        false        -> false
                        else         -> realmManager.getAppraisalHistoryFound("TMM", contentsInfoParams.itemcd, profileDatas.last()!!.id)
                    }

                    val title = makeMenuTitle(
                            spm,
                            this,
                            idManager,
                            contentsInfoParams,
                            displaySize.x,
                            false,
                            isPurchase,
                            false,
                            idManager.beforeId,
                            RelativeLayout.BELOW
                    ) { sendPreResult(contentsInfoParams.itemcd, profileDatas) }

                    // Each title gets a new id after being built below the previous view, so the
                    // next title or button stacks under it.
                    title.id = idManager.getNewId()
                    val titleLayoutParams = title.layoutParams as RelativeLayout.LayoutParams
                    titleLayoutParams.topMargin = convertDpToPixel(this, 10.0f)
                    findViewById<RelativeLayout>(R.id.topCategoryMenuList).addView(title)
                    maxChildCount++
                }
                // This check runs for every item, released or not, but maxChildCount only grows on
                // released ones. The button is therefore added in the same pass as the fifth
                // released title, and the loop ends there.
                if (maxChildCount < 5) return@forEach

                val nextButton = createShowNextButton {
                    // The category name itself is stored as the list category.
                    spm.shownMenuListCategory = category
                    presentNextActivity(this, Intent(this, MenuListActivity::class.java), false, "right")

                }
                val nextButtonLayoutParams = RelativeLayout.LayoutParams(convertDpToPixel(this, 120.0f), wrapContent)
                nextButtonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                nextButtonLayoutParams.addRule(RelativeLayout.BELOW, idManager.beforeId)
                nextButtonLayoutParams.topMargin = convertDpToPixel(this, 10.0f)
                nextButtonLayoutParams.bottomMargin = convertDpToPixel(this, 20.0f)

                nextButton.id = idManager.getNewId()
                findViewById<RelativeLayout>(R.id.topCategoryMenuList).addView(nextButton, nextButtonLayoutParams)
                return@loop
            }
            }
        }

        /*****************カテゴリーメニュー表示ここまで*****************/

        /*****************広告表示*******************/
        if (spm.showAdFlag == "1") {
            //広告のWebViewで混在コンテンツを許可する
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The setting exists only from Lollipop on.
                findViewById<WebView>(R.id.advertising1).settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                findViewById<WebView>(R.id.advertising2).settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            }
            // JavaScript is enabled for both ad views regardless of API level.
            findViewById<WebView>(R.id.advertising1).settings.javaScriptEnabled = true
            findViewById<WebView>(R.id.advertising2).settings.javaScriptEnabled = true
            val sphoneAdvertisingView1Params = findViewById<WebView>(R.id.advertising1).layoutParams as LinearLayout.LayoutParams
            val sphoneAdvertisingView2Params = findViewById<WebView>(R.id.advertising2).layoutParams as LinearLayout.LayoutParams
            sphoneAdvertisingView1Params.width = matchParent
            // Width fills the parent, and height comes from calculationWebViewFitIncreaseWidth for
            // a 640 × 96 base size. The params are reassigned to the view so the new size is
            // applied.
            sphoneAdvertisingView1Params.height = calculationWebViewFitIncreaseWidth(this, 1.0f, Point(640, 96)).y
            findViewById<WebView>(R.id.advertising1).layoutParams = sphoneAdvertisingView1Params

            sphoneAdvertisingView2Params.width = matchParent
            sphoneAdvertisingView2Params.height = calculationWebViewFitIncreaseWidth(this, 1.0f, Point(640, 96)).y
            findViewById<WebView>(R.id.advertising2).layoutParams = sphoneAdvertisingView2Params

            // Each view loads the URL that Prefix.advertisingUrl returns for its slot number.
            findViewById<WebView>(R.id.advertising1).loadUrl(Prefix.advertisingUrl(1))
            findViewById<WebView>(R.id.advertising2).loadUrl(Prefix.advertisingUrl(2))

        } else {
            // With the flag set to anything but "1", both ad views are removed from the layout,
            // not just hidden.
            findViewById<LinearLayout>(R.id.mainLinearLayout).removeView(findViewById<WebView>(R.id.advertising1))
            findViewById<LinearLayout>(R.id.mainLinearLayout).removeView(findViewById<WebView>(R.id.advertising2))
        }
        /*****************広告表示ここまで*******************/

        //シースルー占いのタッチ処理（一度だけ受け付ける）
        val setSeeThroughTouch = SeeThroughSetup(this, Ref.BooleanRef(), profileDatas)
        // Each setup receives its own new BooleanRef, so the two touch handlers keep separate
        // flags.
        setSeeThroughTouch()

        //シークレット占いのタッチ処理（一度だけ受け付ける）
        val setSeethrough2Touch = Seethrough2Setup(this, Ref.BooleanRef(), profileDatas)
        setSeethrough2Touch()
    }

    // Refreshes the contract text on every resume, so changes made on other screens appear on
    // return.
    override fun onResume() {
        super.onResume()

        findViewById<TextView>(R.id.navigationContractDescription).text = CommonMethods.getMonthlyContractDateToString(spm)
    }

    // Runs the three checks on every start, in this order. Each can show a dialog, so more than
    // one may appear.
    override fun onStart() {
        super.onStart()
        checkReleasedItemcds()
        checkReviewRequest()
        checkNewAppInfoGenerator()
    }

    // Reads the stored version before saving a new generator record, then compares inside the
    // success callback. A version other than "0" that differs from the old one shows an update
    // notice, whose OK opens the app's store page through ACTION_VIEW. NewAppNotice then runs with
    // the old version on every success; failures go to NewAppInfoErrorCallback.
    private fun checkNewAppInfoGenerator() {
        val oldNewAppInfoGeneratorParams = realmManager.getNewAppInfoGenerator()
        val oldVersion = oldNewAppInfoGeneratorParams.version

        CommonMethods.saveNewAppInfoGenerator(realmManager, {
            //保存後のバージョンが変わっていればお知らせする
            val version = realmManager.getNewAppInfoGenerator().version
            if (version != "0" && oldVersion != version) {
                showAlertDialog(this, "お知らせ", "アプリの新しいバージョンが公開されました。", "OK") {
                    val uri = Uri.parse("market://details?id=jp.co.jalralio.youko")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                }
            }
            NewAppNotice(this, oldVersion)()
        }, NewAppInfoErrorCallback)
    }

    // Asks only when the activation count is exactly 10 and no answer has been recorded. Either
    // button sets activationCountReviewd, so the request appears at most once; other counts never
    // trigger it.
    private fun checkReviewRequest() {
        if (spm.activationCount == 10 && !spm.activationCountReviewd) {
            showAlertDialog(this, "レビューのお願い", "いつもご利用いただき誠にありがとうございます。\nよろしければレビューにご協力いただけないでしょうか。\n先生の励みになりますので是非よろしくお願いいたします。", "レビューする", "後にする", {
                spm.activationCountReviewd = true
                val uri = Uri.parse("market://details?id=jp.co.jalralio.youko")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }) {
                spm.activationCountReviewd = true
            }

        }
    }

    // Ignores taps while the progress bar is visible, so the bar acts as a busy flag against
    // double sends. On success it hides the bar, stores the item code, previous view name and last
    // profile's id (or -1 with no profiles) as the selection, and opens RegisterActivity. On
    // failure it only hides the bar.
    internal fun sendResult(itemcd: String, profileDatas: RealmResults<ProfileParams>, beforeViewName: String) {
        if (findViewById<ProgressBar>(R.id.progressBar).visibility != View.VISIBLE) {
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            CommonMethods.savePreResult(realmManager, spm, "TMM", itemcd,
                    {
                        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                        val profileId = if (profileDatas.size > 0) profileDatas.last()!!.id else -1
                        realmManager.saveSelectedData("TMM", itemcd, beforeViewName, profileId)
                        presentNextActivity(this, Intent(this, RegisterActivity::class.java), false, "left")
                    },
                    {
                        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    }
            )
        }
    }

    // Counts TMM menus open right now and compares that count with the one stored in spm.
    private fun checkReleasedItemcds() {
        var releasedItemcds = 0

        val contentsInfoDatas = realmManager.getContentsInfo("TMM")
        contentsInfoDatas.forEach {
            contentsInfoParams ->

            val todayCalendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"), Locale.JAPAN)
            val openedAtCalendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"), Locale.JAPAN)
            val closedAtCalendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"), Locale.JAPAN)

            // Both timestamps are cut to their first 19 characters and the T is replaced with a
            // space before parsing in Tokyo time.
            val openedAt = contentsInfoParams.openedAt.substring(0, 19).replace("T", " ")
            val closedAt = contentsInfoParams.closedAt.substring(0, 19).replace("T", " ")
            val openedAtDate = SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.JAPAN).apply { timeZone = TimeZone.getTimeZone("Asia/Tokyo") }.parse(openedAt)
            val closedAtDate = SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.JAPAN).apply { timeZone = TimeZone.getTimeZone("Asia/Tokyo") }.parse(closedAt)

            todayCalendar.time = Date()
            openedAtCalendar.time = openedAtDate
            closedAtCalendar.time = closedAtDate

            val openedAtYear = openedAtCalendar.get(Calendar.YEAR)
            // Years 1000–1999 encode an offset from the install date: the last three digits are
            // days. For example, year 1007 opens 7 days after spm.installDate, which is parsed
            // with the same pattern.
            if (openedAtYear / 1000 == 1) {
                //年が1000台の場合はインストール日からの日数として扱う
                val differenceDays = openedAtYear % 1000

                val installDateString = spm.installDate
                val installDate = SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.JAPAN).apply { timeZone = TimeZone.getTimeZone("Asia/Tokyo") }.parse(installDateString)
                val installDateCalender = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"), Locale.JAPAN)
                installDateCalender.time = installDate
                installDateCalender.add(Calendar.DATE, differenceDays)
                openedAtCalendar.time = installDateCalender.time
            }

            // The comparisons are strict, so a menu is not counted at the exact opening or closing
            // instant.
            if (openedAtCalendar.time.before(todayCalendar.time) && todayCalendar.time.before(closedAtCalendar.time)) {
                releasedItemcds++
            }
        }

        // A stored count of 0 is treated as no baseline, so the first run saves silently. For
        // example, stored 20 and now 23 gives a notice of 3 new menus. The count is saved in both
        // branches, including when it drops.
        if (spm.oldReleasedItemcds < releasedItemcds && spm.oldReleasedItemcds != 0) {
            //新しく公開されたメニュー数を通知
            val newReleaseItemcds = releasedItemcds - spm.oldReleasedItemcds
            showAlertDialog(this, "お知らせ", "新しく${newReleaseItemcds}メニューが公開されました。", "OK", ReleasedItemcdsNoticeCallback)

            spm.oldReleasedItemcds = releasedItemcds
        } else {
            spm.oldReleasedItemcds = releasedItemcds
        }

    }

    // Builds a white-text "続きを見る" button on a shape background with 10 dp padding on all sides;
    // touchProcess runs through ShowNextClickListener. Callers supply the layout params when
    // adding it.
    private fun createShowNextButton(touchProcess: () -> Unit): Button {
        val imageButton = Button(this, null)
        imageButton.text = "続きを見る"
        imageButton.setTextColor(Color.WHITE)
        imageButton.setBackgroundResource(R.drawable.button_background_shape)
        val buttonPadding = convertDpToPixel(this, 10.0f)
        imageButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding)
        imageButton.setOnClickListener(ShowNextClickListener(touchProcess))
        return imageButton
    }

    // Runs the default back handling first, then opens LaunchActivity with the "right" transition.
    override fun onBackPressed() {
        super.onBackPressed()
        presentNextActivity(this, Intent(this, LaunchActivity::class.java), false, "right")
    }
}
