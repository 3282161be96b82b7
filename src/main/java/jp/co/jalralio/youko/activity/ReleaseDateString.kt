/*
 * Formats a menu's openedAt as a Japanese year, month and day label in Tokyo time. Unlike
 * CustomActivity.releaseDate, a year from 1000 to 1999 is printed as it stands rather than shifted
 * from the install date.
 */
package jp.co.jalralio.youko.activity

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import jp.co.jalralio.youko.model.realm.ContentsInfoParams

object ReleaseDateString : (ContentsInfoParams) -> String{
    override operator fun invoke(cip: ContentsInfoParams): String {
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"), Locale.JAPAN)
        // Keeps the first 19 characters ("yyyy-MM-ddTHH:mm:ss") and swaps T for a space; shorter
        // strings throw.
        val openedAt = SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.JAPAN).apply { timeZone = TimeZone.getTimeZone("Asia/Tokyo") }.parse(cip.openedAt.substring(0, 19).replace("T", " "))
        calendar.setTime(openedAt)
        val year = calendar.get(Calendar.YEAR).toString()
        // Calendar.MONTH is zero-based, hence the +1.
        val month = (calendar.get(Calendar.MONTH) + 1).toString()
        val date = calendar.get(Calendar.DATE).toString()
        // The numbers are not padded, so the month and day appear without leading zeros.
        return "${year}年${month}月${date}日"
    }
}
