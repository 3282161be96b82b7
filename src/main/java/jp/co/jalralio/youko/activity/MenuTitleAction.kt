package jp.co.jalralio.youko.activity

import jp.co.jalralio.youko.Prefix
import jp.co.jalralio.youko.commons.showAlertDialog
import jp.co.jalralio.youko.model.realm.ContentsInfoParams

/** A menu title's tap: a "review" menu asks for a review until one is given, any other opens. */
class MenuTitleAction(val activity: CustomActivity, private val menuData: ContentsInfoParams, private val previewOnClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        if (menuData.flags.contains("review") && !activity.spm.isReviewd) {
            showAlertDialog(activity, Prefix.isReviewdMainMessage, Prefix.isRecommendMessage, "レビューする", "レビュー済み",
                    MenuTitleMarketAction(this), MenuTitleReviewedAction(this))
        } else {
            previewOnClick()
        }
    }
}
