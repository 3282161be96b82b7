package jp.co.jalralio.youko.model.realm

import io.realm.RealmObject

/** The latest new app notice. */
open class NewAppInfoGeneratorParams : RealmObject() {
    var version = ""
    var type = ""
    var name = ""
    var packageName = ""
    var showAlertApps = ""
}
