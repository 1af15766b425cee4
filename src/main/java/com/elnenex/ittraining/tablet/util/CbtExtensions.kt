/*
 * Adds two small helpers: one formats a Date as month, day and year, and the other turns an HTML
 * string into styled text. Neither part is padded with zeros, and the fields come from a Calendar
 * in the device's default time zone.
 */
package com.elnenex.ittraining.tablet.util

import android.os.Build
import android.text.Html
import android.text.Spanned
import java.util.Calendar
import java.util.Date

fun Date.toShortDate(separator:String = "/") : String {
    val calendar = Calendar.getInstance()
    calendar.time = this;
    // Calendar.MONTH is zero-based, so January is 0 and prints as 1, and day 7 of it prints as
    // "1/7/" followed by the year.
    val month = calendar.get(Calendar.MONTH) + 1
    val day = calendar.get(Calendar.DAY_OF_MONTH)
    val year = calendar.get(Calendar.YEAR)
    return "$month$separator$day$separator$year"

}
fun String.toSpanned(): Spanned {
    // API 24 and later use the legacy mode flag, and older versions fall back to the deprecated
    // one-argument call.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        return Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
        @Suppress("DEPRECATION")
        return Html.fromHtml(this)
    }
}
