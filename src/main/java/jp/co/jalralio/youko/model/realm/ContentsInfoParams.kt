package jp.co.jalralio.youko.model.realm

import io.realm.RealmObject

/** A menu of the contents info (appCode TMM for the main menus, TMT for the onayami picks). */
open class ContentsInfoParams : RealmObject() {
    var appCode = ""
    var itemcd = ""
    var name = ""
    var category = ""
    var flags = ""
    var orderNum = 0
    var openedAt = ""
    var closedAt = ""
    var price = ""
    var oldPrice = ""
    var person = ""
    var recommends = ""
}
