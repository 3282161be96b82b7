package jp.co.jalralio.youko.model.realm

import io.realm.RealmObject

/** A registered profile; birthdays are yyyyMMdd, the target fields are the partner's. */
open class ProfileParams : RealmObject() {
    var id = 0
    var fullName = ""
    var birthday = ""
    var gender = ""
    var targetFullName = ""
    var targetBirthday = ""
    var targetGender = ""
}
