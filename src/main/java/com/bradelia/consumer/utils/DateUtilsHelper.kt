/*
 * Parses server date strings into Date and formats dates for display. It keeps fixed
 * SimpleDateFormat fields per instance, and init switches two of them to UTC. The convert*Time
 * methods fall back to the current time instead of throwing. bestFormatForLocale turns enum
 * skeletons into locale-specific patterns.
 */
package com.bradelia.consumer.utils

import android.content.Context
import android.text.format.DateFormat
import com.bradelia.consumer.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateUtilsHelper {

    /**
     * Each value is a skeleton for getBestDateTimePattern, not a literal pattern. The trailing
     * comments show sample localized output.
     */
    enum class DateFormats(val value: String) {
        DAY_WHOLE_SHORT("yyyyMMddHHmmss"),  // 2017/06/01 11:11:11
        YEAR_MONTH_DAY_WHOLE("yyyyMMMdd"),  // 2017 年 7 月 1 日
        YEAR_MONTH_DAY("yyyyMMdd"),         // 2017/06/01
        YEAR_MONTH_SHORT("yyyyMMM"),        // 2017年1月
        YEAR_MONTH_MEDIUM("yyyyMMMM"),      // 2017年7月
        MONTH_DAY("MMdd"),
        MONTH_DAY_WEEKDAY("MMddE"),         // 1月 6 日 週一
        MONTH_DAY_WEEKDAY_WHOLE("MMMddEEE"),// 1月 6 日 星期一
        WEEKDAY("EEE"),                     // 星期一
        DAY("dd"),                          // 7
        HOUR_MINUTES("HHmm"),
        MONTH_SHORT("MMM"),                 // 11月
        MONTH_MEDIUM("MMMM"),               // 11 月
    }

    /**
     * format and formatNotUTC share one pattern and differ only in time zone. "2017-06-01
     * 03:00:00" read by format is 03:00 UTC, which is 11:00 in a UTC+8 zone. Read by formatNotUTC,
     * it is 03:00 local.
     */
    val format: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    val formatNotUTC: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    val formatUTCWithoutSS: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
    val formatNotUTCWithoutSS: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
    val convertSlashDateFormat: SimpleDateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
    val convertDashDateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    init {
        format.timeZone = TimeZone.getTimeZone("UTC")
        formatUTCWithoutSS.timeZone = TimeZone.getTimeZone("UTC")
    }

    /**
     * Slash is checked before dash, and a string with neither gives the current time. A separator
     * with a non-matching layout throws ParseException, because there is no catch here.
     */
    fun convertDate(date: String): Date {
        if (date.contains("/")) {
            return convertSlashDateFormat.parse(date) ?: Date()
        } else if (date.contains("-")) {
            return convertDashDateFormat.parse(date) ?: Date()
        }
        return Date()
    }


    fun convertUTCTime(time: String): Date {
        return try {
            format.parse(time) ?: Date()
        } catch (ignored: Exception) {
            Date()
        }

    }
    fun convertUTCTimeWithoutSS(time: String): Date {
        return try {
            formatUTCWithoutSS.parse(time) ?: Date()
        } catch (ignored: Exception) {
            Date()
        }

    }

    fun convertNoUTCTime(time: String): Date {
        return try {
            formatNotUTC.parse(time) ?: Date()
        } catch (ignored: Exception) {
            Date()
        }

    }

    fun convertNoUTCTimeWithoutSS(time: String): Date {
        return try {
            formatNotUTCWithoutSS.parse(time) ?: Date()
        } catch (ignored: Exception) {
            Date()
        }

    }

    fun bestFormatForLocale(date: Date?, dateFormats: DateFormats): String {
        if (date == null) return ""
        // The locale reorders the skeleton's fields and adds its own separators and words.
        var pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), dateFormats.value)
        return SimpleDateFormat(pattern, Locale.getDefault()).format(date) ?: ""
    }

    fun formatHHmm(date: Date?): String {
        // Uses the 24-hour clock, for example 15:05.
        return SimpleDateFormat("HH:mm", Locale.getDefault()).format(date)
    }


    /**
     * Only the date part is fixed with dashes. The time part of the pattern comes from a string
     * resource, so each locale supplies its own layout.
     */
    fun formatDashyyyyMMddHHmmss(context: Context, date: Date?): String {
        // 2017-06-01 03:32:59
        return SimpleDateFormat("yyyy-MM-dd " + context.getString(R.string.hour_minute_second), Locale.getDefault()).format(date)
    }
}
