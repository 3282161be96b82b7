/*
 * Menu action that only marks the review flag via spm, without navigating anywhere.
 */
package jp.co.jalralio.youko.activity

class MenuTitleReviewedAction(private val action: MenuTitleAction): () -> Unit {

    override fun invoke() {
        action.activity.spm.setReviewd(true)
    }
}
