package jp.co.jalralio.youko.model.realm

import io.realm.RealmObject

/** A sub-menu title of a menu's preview, with the date it opens. */
open class PreResultParams : RealmObject() {
    var itemcd = ""
    var subMenuTitle = ""
    var openedAt = ""
}
