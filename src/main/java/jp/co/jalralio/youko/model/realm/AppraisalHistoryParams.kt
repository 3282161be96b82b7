package jp.co.jalralio.youko.model.realm

import io.realm.RealmObject

/** A menu read (bought or free) for a profile. */
open class AppraisalHistoryParams : RealmObject() {
    var appCode = ""
    var itemcd = ""
    var profileId = 0
}
