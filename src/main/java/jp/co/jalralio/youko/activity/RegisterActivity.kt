/*
 * Prefills the form from the last saved profile, then on save reads, trims and validates the
 * fields before writing a new profile. A partner is optional, but once either the partner's name
 * or birthday is filled in, both must be valid. After saving, the stored selection decides the
 * next screen: an empty item code goes back to LaunchActivity; otherwise openResult fetches and
 * opens that menu's result.
 */
package jp.co.jalralio.youko.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import jp.co.jalralio.youko.Prefix
import jp.co.jalralio.youko.R
import jp.co.jalralio.youko.commons.showAlertDialog
import jp.co.jalralio.youko.model.realm.ProfileParams

/**
 * Registers a profile (oneself and, optionally, a partner), then opens the selected menu's result
 * or, with nothing selected, starts over.
 */
class RegisterActivity : CustomActivity() {

    /**
     * The value is trimmed, so a name made only of spaces counts as empty.
     */
    private fun text(id: Int) = findViewById<EditText>(id).text.toString().trim()

    private fun gender(id: Int): String {
        val checked = findViewById<RadioGroup>(id).checkedRadioButtonId
        // -1 is RadioGroup's value for no selection and gives an empty gender; otherwise the
        // checked button's label is stored.
        return if (checked == -1) "" else findViewById<RadioButton>(checked).text.toString()
    }

    /**
     * Only the length against Prefix.inputEditTextLength and all-digit content are checked, not
     * whether the date exists.
     */
    private fun isBirthday(value: String) = value.length == Prefix.inputEditTextLength && value.all { it.isDigit() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        initialize(findViewById(R.id.progressBar))

        realmManager.lastProfile?.let { last ->
            findViewById<EditText>(R.id.registerFullName).setText(last.fullName)
            findViewById<EditText>(R.id.registerBirthday).setText(last.birthday)
            findViewById<EditText>(R.id.registerTargetFullName).setText(last.targetFullName)
            findViewById<EditText>(R.id.registerTargetBirthday).setText(last.targetBirthday)
            listOf(R.id.registerGenderFemale, R.id.registerGenderMale).forEach {
                // The gender is matched by the radio button's label text, the same text that
                // gender() stores.
                findViewById<RadioButton>(it).isChecked = findViewById<RadioButton>(it).text == last.gender
            }
            listOf(R.id.registerTargetGenderFemale, R.id.registerTargetGenderMale).forEach {
                findViewById<RadioButton>(it).isChecked = findViewById<RadioButton>(it).text == last.targetGender
            }
        }

        findViewById<Button>(R.id.backButton).setOnClickListener { finish() }
        findViewById<Button>(R.id.registerSaveButton).setOnClickListener { save() }
    }

    private fun save() {
        val profile = ProfileParams().apply {
            fullName = text(R.id.registerFullName)
            birthday = text(R.id.registerBirthday)
            gender = gender(R.id.registerGender)
            targetFullName = text(R.id.registerTargetFullName)
            targetBirthday = text(R.id.registerTargetBirthday)
            targetGender = gender(R.id.registerTargetGender)
        }
        val hasTarget = profile.targetFullName != "" || profile.targetBirthday != ""
        // Checks run in order, and only the first failing message is shown.
        val message = when {
            profile.fullName == "" -> "お名前を入力してください。"
            !isBirthday(profile.birthday) -> "生年月日を8桁の数字で入力してください。（例：19850412）"
            // A partner birthday with no partner name fails here, while both fields empty passes
            // as having no partner.
            hasTarget && (profile.targetFullName == "" || !isBirthday(profile.targetBirthday)) ->
                "お相手のお名前と生年月日（8桁の数字）を入力してください。"
            else -> ""
        }
        if (message != "") {
            showAlertDialog(this, "入力内容をご確認ください。", message, "OK") {}
            return
        }
        realmManager.saveProfile(profile)

        val selectedData = realmManager.selectedData
        if (selectedData.itemcd == "") {
            presentNextActivity(this, Intent(this, LaunchActivity::class.java), false, "right")
            finish()
        } else {
            // finish runs as the saved callback, so this screen closes only after the result was
            // fetched; on failure it stays open behind the error alert.
            openResult(profile, selectedData.appCode, selectedData.itemcd, selectedData.beforeViewName, -1) { finish() }
        }
    }
}
