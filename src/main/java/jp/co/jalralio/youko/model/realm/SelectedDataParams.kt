package jp.co.jalralio.youko.model.realm

import io.realm.RealmObject

/** The menu selected last and the screen it was selected on. */
open class SelectedDataParams : RealmObject() {
    var appCode = ""
    var itemcd = ""
    var beforeViewName = ""
    var selectedAppraisalHistoryIndexNumber = -1
}
