/*
 * Builds one result sub-menu block as a RelativeLayout and returns it to the caller. Its children
 * stack top to bottom: a banner with a background image and a centered title, an optional red
 * guidance line, an optional motif image chosen by trial mode and itemcd, the body text, and, when
 * the trial or guidance conditions hold, a mosaic image with a see-next button and a price. Each
 * block after the banner gets a BELOW rule on idManager.beforeId, so the order in which views read
 * idManager.newId decides what each block stacks under. The see-next button only forwards clicks
 * to the seeNextButtonAction callback.
 */
package jp.co.jalralio.youko.make.classes

import android.graphics.Color
import android.graphics.Point
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import jp.co.jalralio.youko.Prefix
import jp.co.jalralio.youko.R
import jp.co.jalralio.youko.commons.getColor
import jp.co.jalralio.youko.commons.then
import jp.co.jalralio.youko.model.IdManager
import jp.co.jalralio.youko.model.SharedPreferencesManager
import jp.co.jalralio.youko.model.realm.ContentsInfoParams
import jp.co.jalralio.youko.model.realm.PreResultParams
import jp.co.jalralio.youko.model.realm.ResultSubMenuParams
import android.content.Context

/**
 * isTrial shortens the body and swaps the motif for a placeholder image. isAdditionalUpdateMenu
 * turns off the shortening and makes the see-next block depend on guidanceText. isRecommend hides
 * the motif and the price and switches the button image. cardId, price and oldPrice are parsed
 * with toInt on the paths that use them, so there they must be integer strings.
 */
fun makeSubMenu(
        context: Context,
        spm: SharedPreferencesManager,
        idManager: IdManager,
        contentsInfoParams: ContentsInfoParams,
        preResultParams: PreResultParams,
        resultSubMenuParams: ResultSubMenuParams,
        guidanceText: String,
        isAdditionalUpdateMenu: Boolean,
        isTrial: Boolean,
        isRecommend: Boolean,
        seeNextButtonAction: () -> Unit
): View {

    // Ten dp converted to pixels, because setPadding takes pixels. It is the top padding of the
    // guidance and body text and, doubled, the bottom padding of the whole block.
    val defPadding = convertDpToPixel(context, 10.0f)

    // Root container that every block is added to and that is returned. Children are positioned
    // against each other through id rules, not by the order they are added.
    val layout = RelativeLayout(context, null)


    /*
     * 各層のRelativaLayout等のパラメータ
     */
    val matchParent = ViewGroup.LayoutParams.MATCH_PARENT
    val wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT


    /*
     * 大見出し(画像＋テキスト)
     */
    // 見出し用のRelativeLayout
    val subTitleLayout: RelativeLayout
    val subTitleLayoutParams: RelativeLayout.LayoutParams

    // The banner is its own RelativeLayout, so the background image and the centered title overlap
    // inside it instead of stacking.
    subTitleLayout = RelativeLayout(context, null)
    subTitleLayoutParams = RelativeLayout.LayoutParams(matchParent, wrapContent)

    // The background is added first with no anchor (id 0 and type 0), so the title added later
    // draws over it.
    subTitleLayout.addView(
            makeImage(
                    context = context,
                    name = "result_sub_title_background",
                    size = Point(matchParent, wrapContent),
                    alignTopOfId = 0,
                    alignTopOfIdType = 0
            )
    )

    /* タイトル内の「<br>」を改行に変換する */
    val title = preResultParams.subMenuTitle.replace("<br>", "\n")

    // Only the exact "<br>" tag becomes a line break in the title. The body handles several more
    // forms.
    val titleText = makeText(
            context = context,
            text = title,
            textSize = 17.0f,
            textColor = Color.WHITE,
            size = Point(matchParent, wrapContent),
            alignTopOfId = 0,
            alignTopOfIdType = 0
    )

    var titleTextLayoutParams: RelativeLayout.LayoutParams

    // The cast expects makeText to return a view with RelativeLayout.LayoutParams and throws
    // ClassCastException otherwise. CENTER_IN_PARENT keeps the title over the middle of the banner
    // background.
    titleTextLayoutParams = titleText.layoutParams as RelativeLayout.LayoutParams
    titleTextLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
    // textAlignment exists only from API 17 (JELLY_BEAN_MR1), so older devices fall back to
    // gravity for the same centering.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        titleText.textAlignment = View.TEXT_ALIGNMENT_CENTER
    }else{
        titleText.gravity = Gravity.CENTER
    }


    titleText.id = idManager.newId

    subTitleLayout.addView(titleText, titleTextLayoutParams)

    // The banner gets its id after titleText, so the next view anchors below the whole banner and not
    // below the title text.
    subTitleLayout.id = idManager.newId

    // The banner has no anchor rule, so it sits at the top of the root layout.
    layout.addView(subTitleLayout, subTitleLayoutParams)


    /*
     * サブタイトル
     */
    // ガイダンステキストがある場合のみ表示
    if ("" != guidanceText) {

        val aTitle: TextView


        // Anchored BELOW idManager.beforeId, which at this point is the banner's id, so the
        // guidance line sits directly under the banner.
        aTitle = makeText(

                context = context,
                text = guidanceText,
                textSize = 18.0f,
                textColor = Color.RED,
                size = Point(matchParent, wrapContent),
                alignTopOfId = idManager.beforeId,
                alignTopOfIdType = RelativeLayout.BELOW
        )

        val aTitleLayoutParams = aTitle.layoutParams as RelativeLayout.LayoutParams
        // The 4 dp top margin and the defPadding top padding set below together separate this line
        // from the banner.
        aTitleLayoutParams.topMargin = convertDpToPixel(context, 4.0f)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            aTitle.textAlignment = View.TEXT_ALIGNMENT_CENTER
        }else{
            aTitle.gravity = Gravity.CENTER
        }

        // Reading newId here makes the guidance line the anchor for the motif or body that
        // follows. When guidanceText is empty this step is skipped and the next block anchors to
        // the banner.
        aTitle.id = idManager.newId

        //PaddingはdpじゃなくPXで指定する必要あり
        aTitle.setPadding(0, defPadding, 0, 0)

        layout.addView(aTitle, aTitleLayoutParams)

    }


    // A motif is shown only when there is a card id (or, in trial mode, an image URL), outside
    // recommend mode, for no itemcd from JH009200 to JH009700, and when imageUrl does not contain
    // "teller_img".
    if (((isTrial && resultSubMenuParams.imageUrl != "") || (resultSubMenuParams.cardId != "")) && !isRecommend && (contentsInfoParams.itemcd != "JH009200") && (contentsInfoParams.itemcd != "JH009300") && (contentsInfoParams.itemcd != "JH009400") && (contentsInfoParams.itemcd != "JH009500") && (contentsInfoParams.itemcd != "JH009600") && (contentsInfoParams.itemcd != "JH009700") && !resultSubMenuParams.imageUrl.contains("teller_img")) {

        var height: Int
        var width: Int


        // 250 dp converted to pixels fixes the motif width, and the height stays WRAP_CONTENT.
        // Point only carries the width and height pair into makeImage.
        width = convertDpToPixel(context, 250.0f)
        height = wrapContent

        val motifLayout = RelativeLayout(context, null)
        var motifLayoutParams = RelativeLayout.LayoutParams(matchParent, wrapContent)
        // The wrapper is anchored below the previous block before it takes any id, so beforeId
        // here is still the guidance line or the banner.
        motifLayoutParams.addRule(RelativeLayout.BELOW, idManager.beforeId)
        // motifLayout takes one id now and another after its image is added inside the branch, so
        // the id it keeps is the newer one.
        motifLayout.id = idManager.newId

        var aMotif: ImageView?

        if (isTrial) {
            // Trial mode wins over every itemcd branch and shows the placeholder "mosaic" image.
            // cardId is not read here, so a trial with an empty cardId but a non-empty imageUrl
            // never reaches toInt.
            aMotif = makeImage(

                    context = context,
                    name = "mosaic",
                    size = Point(width, height),
                    alignTopOfId = idManager.beforeId,
                    alignTopOfIdType = RelativeLayout.BELOW
            )

            // Centers the motif across the full display width with x = (display width − image
            // width) / 2. For a 1080 px display and a 750 px image, x is 165 px.
            aMotif.x = (Prefix.displaySize.x.toFloat() - width) / 2

            //マージン調整のパラメーターがある場合のみ調整
            if (resultSubMenuParams.imageMarginTop != "") {
                // Only whether imageMarginTop is empty matters, and its text is not read. The 10
                // is raw pixels, not dp, so the gap is physically smaller on denser screens.
                aMotif.setPadding(0, 10, 0, 0)
            }

            motifLayout.addView(aMotif)
            // A fresh id, read after the image is added, makes motifLayout the anchor for the body
            // text below.
            motifLayout.id = idManager.newId
            // The wrapper joins the root with the params built before the branch, so its BELOW
            // rule points at the block above the motif.
            layout.addView(motifLayout, motifLayoutParams)

        } else if (contentsInfoParams.itemcd == "JH007100") {
            // JH007100 and JH007200 use the res_type1_ set; every other itemcd uses res_type2_.
            // cardId must be an integer string: "07" becomes "res_type1_7", and a non-numeric
            // cardId makes toInt throw NumberFormatException.
            aMotif = makeImage(

                    context = context,
                    name = "res_type1_" + resultSubMenuParams.cardId.toInt(),
                    size = Point(width, height),
                    alignTopOfId = idManager.beforeId,
                    alignTopOfIdType = RelativeLayout.BELOW
            )

            // The same centering, padding and id steps as the trial branch are repeated in every
            // branch below.
            aMotif.x = (Prefix.displaySize.x.toFloat() - width) / 2

            //マージン調整のパラメーターがある場合のみ調整
            if (resultSubMenuParams.imageMarginTop != "") {
                aMotif.setPadding(0, 10, 0, 0)
            }

            motifLayout.addView(aMotif)
            motifLayout.id = idManager.newId
            layout.addView(motifLayout, motifLayoutParams)

        } else if ((contentsInfoParams.itemcd == "JH007200")) {
            // JH007200 builds the same res_type1_ image as JH007100.
            aMotif = makeImage(

                    context = context,
                    name = "res_type1_" + resultSubMenuParams.cardId.toInt(),
                    size = Point(width, height),
                    alignTopOfId = idManager.beforeId,
                    alignTopOfIdType = RelativeLayout.BELOW
            )

            aMotif.x = (Prefix.displaySize.x.toFloat() - width) / 2

            //マージン調整のパラメーターがある場合のみ調整
            if (resultSubMenuParams.imageMarginTop != "") {
                aMotif.setPadding(0, 10, 0, 0)
            }

            motifLayout.addView(aMotif)
            motifLayout.id = idManager.newId
            layout.addView(motifLayout, motifLayoutParams)

        } else if (contentsInfoParams.itemcd == "JH000100") {
            // From here on, every branch, the final else included, names the image "res_type2_"
            // plus cardId as an integer. Only the itemcd test differs.
            aMotif = makeImage(

                    context = context,
                    name = "res_type2_" + resultSubMenuParams.cardId.toInt(),
                    size = Point(width, height),
                    alignTopOfId = idManager.beforeId,
                    alignTopOfIdType = RelativeLayout.BELOW
            )

            aMotif.x = (Prefix.displaySize.x.toFloat() - width) / 2

            //マージン調整のパラメーターがある場合のみ調整
            if (resultSubMenuParams.imageMarginTop != "") {
                aMotif.setPadding(0, 10, 0, 0)
            }

            motifLayout.addView(aMotif)
            motifLayout.id = idManager.newId
            layout.addView(motifLayout, motifLayoutParams)

        } else if ((contentsInfoParams.itemcd == "JH000200")) {

            aMotif = makeImage(

                    context = context,
                    name = "res_type2_" + resultSubMenuParams.cardId.toInt(),
                    size = Point(width, height),
                    alignTopOfId = idManager.beforeId,
                    alignTopOfIdType = RelativeLayout.BELOW
            )


            aMotif.x = (Prefix.displaySize.x.toFloat() - width) / 2

            //マージン調整のパラメーターがある場合のみ調整
            if (resultSubMenuParams.imageMarginTop != "") {
                aMotif.setPadding(0, 10, 0, 0)
            }

            motifLayout.addView(aMotif)
            motifLayout.id = idManager.newId
            layout.addView(motifLayout, motifLayoutParams)
        } else if (contentsInfoParams.itemcd == "JH000300") {
            aMotif = makeImage(

                    context = context,
                    name = "res_type2_" + resultSubMenuParams.cardId.toInt(),
                    size = Point(width, height),
                    alignTopOfId = idManager.beforeId,
                    alignTopOfIdType = RelativeLayout.BELOW
            )


            aMotif.x = (Prefix.displaySize.x.toFloat() - width) / 2

            //マージン調整のパラメーターがある場合のみ調整
            if (resultSubMenuParams.imageMarginTop != "") {
                aMotif.setPadding(0, 10, 0, 0)
            }

            motifLayout.addView(aMotif)
            motifLayout.id = idManager.newId
            layout.addView(motifLayout, motifLayoutParams)
        } else if ((contentsInfoParams.itemcd == "JH000400")) {
            aMotif = makeImage(

                    context = context,
                    name = "res_type2_" + resultSubMenuParams.cardId.toInt(),
                    size = Point(width, height),
                    alignTopOfId = idManager.beforeId,
                    alignTopOfIdType = RelativeLayout.BELOW
            )


            aMotif.x = (Prefix.displaySize.x.toFloat() - width) / 2

            //マージン調整のパラメーターがある場合のみ調整
            if (resultSubMenuParams.imageMarginTop != "") {
                aMotif.setPadding(0, 10, 0, 0)
            }

            motifLayout.addView(aMotif)
            motifLayout.id = idManager.newId
            layout.addView(motifLayout, motifLayoutParams)
        } else if ((contentsInfoParams.itemcd == "JH000500")) {
            aMotif = makeImage(

                    context = context,
                    name = "res_type2_" + resultSubMenuParams.cardId.toInt(),
                    size = Point(width, height),
                    alignTopOfId = idManager.beforeId,
                    alignTopOfIdType = RelativeLayout.BELOW
            )


            aMotif.x = (Prefix.displaySize.x.toFloat() - width) / 2

            //マージン調整のパラメーターがある場合のみ調整
            if (resultSubMenuParams.imageMarginTop != "") {
                aMotif.setPadding(0, 10, 0, 0)
            }

            motifLayout.addView(aMotif)
            motifLayout.id = idManager.newId
            layout.addView(motifLayout, motifLayoutParams)
        } else if ((contentsInfoParams.itemcd == "JH000600")) {
            aMotif = makeImage(

                    context = context,
                    name = "res_type2_" + resultSubMenuParams.cardId.toInt(),
                    size = Point(width, height),
                    alignTopOfId = idManager.beforeId,
                    alignTopOfIdType = RelativeLayout.BELOW
            )


            aMotif.x = (Prefix.displaySize.x.toFloat() - width) / 2

            //マージン調整のパラメーターがある場合のみ調整
            if (resultSubMenuParams.imageMarginTop != "") {
                aMotif.setPadding(0, 10, 0, 0)
            }

            motifLayout.addView(aMotif)
            motifLayout.id = idManager.newId
            layout.addView(motifLayout, motifLayoutParams)
        } else if ((contentsInfoParams.itemcd == "JH000700")) {
            aMotif = makeImage(

                    context = context,
                    name = "res_type2_" + resultSubMenuParams.cardId.toInt(),
                    size = Point(width, height),
                    alignTopOfId = idManager.beforeId,
                    alignTopOfIdType = RelativeLayout.BELOW
            )


            aMotif.x = (Prefix.displaySize.x.toFloat() - width) / 2

            //マージン調整のパラメーターがある場合のみ調整
            if (resultSubMenuParams.imageMarginTop != "") {
                aMotif.setPadding(0, 10, 0, 0)
            }

            motifLayout.addView(aMotif)
            motifLayout.id = idManager.newId
            layout.addView(motifLayout, motifLayoutParams)
        } else if ((contentsInfoParams.itemcd == "JH000800")) {
            aMotif = makeImage(

                    context = context,
                    name = "res_type2_" + resultSubMenuParams.cardId.toInt(),
                    size = Point(width, height),
                    alignTopOfId = idManager.beforeId,
                    alignTopOfIdType = RelativeLayout.BELOW
            )


            aMotif.x = (Prefix.displaySize.x.toFloat() - width) / 2

            //マージン調整のパラメーターがある場合のみ調整
            if (resultSubMenuParams.imageMarginTop != "") {
                aMotif.setPadding(0, 10, 0, 0)
            }

            motifLayout.addView(aMotif)
            motifLayout.id = idManager.newId
            layout.addView(motifLayout, motifLayoutParams)
        } else if ((contentsInfoParams.itemcd == "JH001000")) {
            aMotif = makeImage(

                    context = context,
                    name = "res_type2_" + resultSubMenuParams.cardId.toInt(),
                    size = Point(width, height),
                    alignTopOfId = idManager.beforeId,
                    alignTopOfIdType = RelativeLayout.BELOW
            )


            aMotif.x = (Prefix.displaySize.x.toFloat() - width) / 2

            //マージン調整のパラメーターがある場合のみ調整
            if (resultSubMenuParams.imageMarginTop != "") {
                aMotif.setPadding(0, 10, 0, 0)
            }

            motifLayout.addView(aMotif)
            motifLayout.id = idManager.newId
            layout.addView(motifLayout, motifLayoutParams)
        } else if ((contentsInfoParams.itemcd == "JH001100")) {
            aMotif = makeImage(

                    context = context,
                    name = "res_type2_" + resultSubMenuParams.cardId.toInt(),
                    size = Point(width, height),
                    alignTopOfId = idManager.beforeId,
                    alignTopOfIdType = RelativeLayout.BELOW
            )


            aMotif.x = (Prefix.displaySize.x.toFloat() - width) / 2

            //マージン調整のパラメーターがある場合のみ調整
            if (resultSubMenuParams.imageMarginTop != "") {
                aMotif.setPadding(0, 10, 0, 0)
            }

            motifLayout.addView(aMotif)
            motifLayout.id = idManager.newId
            layout.addView(motifLayout, motifLayoutParams)
        } else if ((contentsInfoParams.itemcd == "JH001200")) {
            aMotif = makeImage(

                    context = context,
                    name = "res_type2_" + resultSubMenuParams.cardId.toInt(),
                    size = Point(width, height),
                    alignTopOfId = idManager.beforeId,
                    alignTopOfIdType = RelativeLayout.BELOW
            )


            aMotif.x = (Prefix.displaySize.x.toFloat() - width) / 2

            //マージン調整のパラメーターがある場合のみ調整
            if (resultSubMenuParams.imageMarginTop != "") {
                aMotif.setPadding(0, 10, 0, 0)
            }

            motifLayout.addView(aMotif)
            motifLayout.id = idManager.newId
            layout.addView(motifLayout, motifLayoutParams)
        } else if ((contentsInfoParams.itemcd == "JH001300")) {
            aMotif = makeImage(

                    context = context,
                    name = "res_type2_" + resultSubMenuParams.cardId.toInt(),
                    size = Point(width, height),
                    alignTopOfId = idManager.beforeId,
                    alignTopOfIdType = RelativeLayout.BELOW
            )


            aMotif.x = (Prefix.displaySize.x.toFloat() - width) / 2

            //マージン調整のパラメーターがある場合のみ調整
            if (resultSubMenuParams.imageMarginTop != "") {
                aMotif.setPadding(0, 10, 0, 0)
            }

            motifLayout.addView(aMotif)
            motifLayout.id = idManager.newId
            layout.addView(motifLayout, motifLayoutParams)
        } else if ((contentsInfoParams.itemcd == "JH001600") || (contentsInfoParams.itemcd == "JH001700") || (contentsInfoParams.itemcd == "JH001800") || (contentsInfoParams.itemcd == "JH001900") || (contentsInfoParams.itemcd == "JH002000") || contentsInfoParams.itemcd == "JH002100") {
            // These six itemcd values share one branch, still using the res_type2_ set.
            aMotif = makeImage(

                    context = context,
                    name = "res_type2_" + resultSubMenuParams.cardId.toInt(),
                    size = Point(width, height),
                    alignTopOfId = idManager.beforeId,
                    alignTopOfIdType = RelativeLayout.BELOW
            )


            aMotif.x = (Prefix.displaySize.x.toFloat() - width) / 2

            //マージン調整のパラメーターがある場合のみ調整
            if (resultSubMenuParams.imageMarginTop != "") {
                aMotif.setPadding(0, 10, 0, 0)
            }

            motifLayout.addView(aMotif)
            motifLayout.id = idManager.newId
            layout.addView(motifLayout, motifLayoutParams)
        }else if(contentsInfoParams.itemcd == "JH308100"){
            aMotif = makeImage(

                    context = context,
                    name = "res_type2_" + resultSubMenuParams.cardId.toInt(),
                    size = Point(width, height),
                    alignTopOfId = idManager.beforeId,
                    alignTopOfIdType = RelativeLayout.BELOW
            )


            aMotif.x = (Prefix.displaySize.x.toFloat() - width) / 2

            //マージン調整のパラメーターがある場合のみ調整
            if (resultSubMenuParams.imageMarginTop != "") {
                aMotif.setPadding(0, 10, 0, 0)
            }

            motifLayout.addView(aMotif)
            motifLayout.id = idManager.newId
            layout.addView(motifLayout, motifLayoutParams)
        } else {
            // Any itemcd not matched above ends here. A cardId of "12" selects "res_type2_12", and
            // toInt drops leading zeros, so "012" gives the same name.
            aMotif = makeImage(

                    context = context,
                    name = "res_type2_" + resultSubMenuParams.cardId.toInt(),
                    size = Point(width, height),
                    alignTopOfId = idManager.beforeId,
                    alignTopOfIdType = RelativeLayout.BELOW
            )


            aMotif.x = (Prefix.displaySize.x.toFloat() - width) / 2

            //マージン調整のパラメーターがある場合のみ調整
            if (resultSubMenuParams.imageMarginTop != "") {
                aMotif.setPadding(0, 10, 0, 0)
            }

            motifLayout.addView(aMotif)
            motifLayout.id = idManager.newId
            layout.addView(motifLayout, motifLayoutParams)
        }

    }


    /*
     * 本文
     */

    var body = resultSubMenuParams.body
            /* 本文内の改行タグ等を改行コードに変換する */
            .replace("<br>", "\n")
            .replace("<br/>", "\n")
            .replace("<br />", "\n")
            .replace("&lt;br&gt;", "\n")
            .replace("<BR>","\n")
            .replace("-BODYSEP-", "\n")


    // body2 is the text shown when no shortening applies: the body with every __SEPARATE_S__
    // marker removed. body keeps the markers so the trial cut below can still find them.
    var body2: String
    body2 = body.replace("__SEPARATE_S__", "")


    // お試し表示では本文の一部のみ表示する
    if (isTrial && !isAdditionalUpdateMenu) {

        // Trial mode shows a shortened body only for ids below 4. For any higher id the body text
        // is empty and only the mosaic and see-next block appear under it.
        if (resultSubMenuParams.id < 4) {

            body2 = if (body.contains("__SEPARATE_S__")) {

                // __SEPARATE_S__が出現する位置を取得して、それ以降をカットする
                val idx = body.indexOf("__SEPARATE_S__", 0, false)

                // Cuts at the first marker: if the marker starts at index 45, characters 0 to 44
                // are kept and "..." is appended.
                body.substring(0, idx) + "..."

            } else {

                // Without a marker, the first 30 percent is kept, truncated toward zero. A
                // 200-character body keeps 60 characters, a 5-character body keeps 1, and an empty
                // body becomes just "...".
                body.substring(0, (body.length * 0.3).toInt()) + "..."

            }

        } else {

            body2 = ""

        }
    }


    /*
     * 本文エリア
     */

    val aBody = makeText(
            context = context,
            text = body2, // 本文
            textSize = 18.0f,
            textColor = getColor(context, R.color.resultBodyColor),
            size = Point(matchParent, wrapContent),
            alignTopOfId = idManager.beforeId,
            alignTopOfIdType = RelativeLayout.BELOW
    )

    // The margins are dp converted to pixels: 4 dp above, 33 dp on the left and 25 dp on the
    // right.
    val aBodyLayoutParams = aBody.layoutParams as RelativeLayout.LayoutParams
    aBodyLayoutParams.topMargin = convertDpToPixel(context, 4.0f)
    aBodyLayoutParams.leftMargin = convertDpToPixel(context, 33.0f)
    aBodyLayoutParams.rightMargin = convertDpToPixel(context, 25.0f)

    // Body text starts at the leading edge. Before API 17, Gravity.LEFT is used, which is absolute
    // and does not flip for right-to-left layouts.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        aBody.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
    } else {
        aBody.gravity = Gravity.LEFT
    }

    // The body's id becomes the anchor for the mosaic block below it.
    aBody.id = idManager.newId

    //PaddingはdpじゃなくPXで指定する必要あり
    aBody.setPadding(0, defPadding, 0, 0)

    layout.addView(aBody, aBodyLayoutParams)


    /*
     * 本文の下にモザイクと「続きを見る」ボタンを追加
     */


    var flag = false

    // The see-next block shows for an additional update menu only when guidance text is present,
    // and otherwise only in trial mode. For example, isAdditionalUpdateMenu true, isTrial true and
    // an empty guidanceText give no block.
    if (isAdditionalUpdateMenu) {
        flag = guidanceText != ""
    } else {
        flag = isTrial
    }


    if (flag) {
        val aMosaicLayout = RelativeLayout(context, null)

        var aMosaicLayoutParams = RelativeLayout.LayoutParams(matchParent, wrapContent)

        // The mosaic wrapper is anchored below the body, whose id is still the latest at this
        // point.
        aMosaicLayoutParams.addRule(RelativeLayout.BELOW, idManager.beforeId)


        // The see-next group added later is centered in the same wrapper, so it draws on top of
        // this image, which is inset 25 dp on each side.
        val aMosaic = makeImage(

                context = context,
                name = "mosaic4",
                size = Point(matchParent, wrapContent),
                alignTopOfId = idManager.beforeId,
                alignTopOfIdType = RelativeLayout.BELOW
        )

        val aMosaicImageLayoutParams = aMosaic.layoutParams as RelativeLayout.LayoutParams
        aMosaicImageLayoutParams.leftMargin = convertDpToPixel(context, 25.0f)
        aMosaicImageLayoutParams.rightMargin = convertDpToPixel(context, 25.0f)
        aMosaic.id = idManager.newId
        aMosaicLayout.addView(aMosaic, aMosaicImageLayoutParams)


        // Holds the button and the price so they can be centered as one unit inside the mosaic
        // wrapper.
        val aSeeNextLayout = RelativeLayout(context, null)

        val aSeeNextLayoutParams = RelativeLayout.LayoutParams(matchParent, wrapContent)

        aSeeNextLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)


        val aSeeNext: ImageButton

        val seeNextImageName: String

        // The recommend button image is used when isRecommend holds. Otherwise the elvis operator
        // falls back to the regular image.
        seeNextImageName = isRecommend.then("result_recommend_see_next_button") ?: "result_see_next_button"

        // Fixed size of 294 × 70 dp with no anchor, because CENTER_IN_PARENT is added to its
        // params below.
        aSeeNext = makeImageButton(

                context = context,
                name = seeNextImageName,
                size = Point(convertDpToPixel(context, 294.0f), convertDpToPixel(context, 70.0f)),
                alignTopOfId = 0,
                alignTopOfIdType = 0
        )



        // The click only forwards to the caller's callback. Nothing here changes the layout in
        // response.
        aSeeNext.setOnClickListener(View.OnClickListener { seeNextButtonAction() })

        // The id is needed because the price text aligns its bottom edge to this button.
        aSeeNext.id = idManager.newId

        val aSeeNextButtonLayoutParams = aSeeNext.layoutParams as RelativeLayout.LayoutParams
        aSeeNextButtonLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)

        aSeeNextLayout.addView(aSeeNext, aSeeNextButtonLayoutParams)

        // Recommend mode shows no price.
        if (!isRecommend) {
            var price = "¥" + contentsInfoParams.price

            var priceTextSize = 22.0f
            var priceMarginBottom = 3.0f

            if (contentsInfoParams.price.toInt() < contentsInfoParams.oldPrice.toInt()) {
                priceTextSize = 13.0f
                priceMarginBottom = 10.0f
                price = "通常価格 : ¥" + contentsInfoParams.oldPrice + "　" + "会員価格 : ¥" + contentsInfoParams.price

            }

            val aPrice = makeText(

                    context = context,
                    text = price,
                    textSize = priceTextSize,
                    textColor = Color.WHITE,
                    size = Point(matchParent, wrapContent),
                    alignTopOfId = aSeeNext.id,
                    alignTopOfIdType = RelativeLayout.ALIGN_PARENT_BOTTOM
            )

            // These new params replace the ones makeText set, because addView below passes them.
            // Aligning the price's bottom with the button's bottom places the text over the
            // button's lower part.
            val aPriceLayoutParams = RelativeLayout.LayoutParams(matchParent, wrapContent)
            aPriceLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, aSeeNext.id)


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                aPrice.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                aPrice.gravity = Gravity.CENTER
            }

            // The bottom margin lifts the price above the button's bottom edge by
            // priceMarginBottom dp.
            aPriceLayoutParams.setMargins(0, 0, 0, convertDpToPixel(context, priceMarginBottom))


            aSeeNextLayout.addView(aPrice, aPriceLayoutParams)

        }

        // The button group is centered inside the mosaic wrapper, which then joins the root under
        // the body.
        aMosaicLayout.addView(aSeeNextLayout, aSeeNextLayoutParams)

        layout.addView(aMosaicLayout, aMosaicLayoutParams)

    }


    // Full width and content height. The caller receives these params together with the view.
    val layoutParams = RelativeLayout.LayoutParams(matchParent, wrapContent)

    // The bottom padding is twice defPadding, leaving space after the last block.
    layout.setPadding(0, 0, 0, defPadding * 2)

    layout.layoutParams = layoutParams


    // Returns the root. Nothing in this function adds it to a parent.
    return layout
}
