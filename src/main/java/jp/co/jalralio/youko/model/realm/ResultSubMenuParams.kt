/*
 * One stored sub-menu row of a result, keyed by itemcd; the image size and margin fields stay as
 * strings, as read from the server JSON.
 */
package jp.co.jalralio.youko.model.realm

import io.realm.RealmObject

/** A sub-menu of a menu's result. */
open class ResultSubMenuParams : RealmObject() {
    var id = 0
    var itemcd = ""
    var title = ""
    var body = ""
    var cardId = ""
    var imageUrl = ""
    var imageMarginLeft = ""
    var imageMarginTop = ""
    var imageMode = ""
    var imageWidth = ""
    var imageHeight = ""
}
