package jp.co.jalralio.youko.model.realm

import io.realm.RealmObject

/** An app of the cross-promotion icon row. */
open class IconAdParams : RealmObject() {
    var name = ""
    var packageName = ""
    var imageName = ""
}
