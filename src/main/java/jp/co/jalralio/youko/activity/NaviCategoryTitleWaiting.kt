/*
 * Returns true while categoryTitleViewTags has no index tag; e.g. tag 2 needs size 3.
 */
package jp.co.jalralio.youko.activity

class NaviCategoryTitleWaiting(private val outer: NaviCategoryClickListener, private val tag: Int) : () -> Boolean {
    override operator fun invoke(): Boolean {
        return outer.activity.categoryTitleViewTags.size < (tag + 1)
    }
}
