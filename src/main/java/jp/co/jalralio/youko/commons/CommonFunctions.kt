package jp.co.jalralio.youko.commons

import android.app.AlertDialog
import android.content.Context

/** Shows an alert with one button. */
fun showAlertDialog(context: Context, title: String, message: String, positive: String, onPositive: () -> Unit) {
    AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
            .setPositiveButton(positive) { _, _ -> onPositive() }
            .show()
}

/** Shows an alert with two buttons. */
fun showAlertDialog(context: Context, title: String, message: String, positive: String, negative: String, onPositive: () -> Unit, onNegative: () -> Unit) {
    AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
            .setPositiveButton(positive) { _, _ -> onPositive() }
            .setNegativeButton(negative) { _, _ -> onNegative() }
            .show()
}

fun getColor(context: Context, id: Int): Int = context.getColor(id)

/** The value when true, else null, to pair with ?:. */
fun <T> Boolean.then(value: T): T? = if (this) value else null
