package jp.co.jalralio.youko.model.realm

import io.realm.RealmObject

/** The motif data of a menu's result ("a_b" for oneself and for the partner). */
open class ResultImageParams : RealmObject() {
    var itemcd = ""
    var motifDataMe = ""
    var motifDataYou = ""
}
