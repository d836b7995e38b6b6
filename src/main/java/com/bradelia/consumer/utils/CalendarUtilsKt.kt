/*
 * Provides top-level helpers that build weekday header orders and half-hour time slot labels for a
 * calendar. JvmName fixes the Java-facing class name to CalendarUtilsKt. The string variant takes
 * names from the default locale's DateFormatSymbols and reorders them with daysOfWeekSortOfArray.
 * The two hour lists share one 30-minute stepping loop.
 */
@file:JvmName("CalendarUtilsKt")

package com.bradelia.consumer.utils

import com.sydetec.pro_app.lib.utils.StringUtils
import java.text.DateFormatSymbols
import java.time.DayOfWeek
import java.time.temporal.WeekFields
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * 取得所在地的星期順序表
 */
fun daysOfWeekFromLocale(): Array<DayOfWeek> {
    val week = WeekFields.of(Locale.getDefault())
    val firstDayOfWeek = week.getFirstDayOfWeek()
    var daysOfWeek = DayOfWeek.values()
    // Order `daysOfWeek` array so that firstDayOfWeek is at index 0.
    // Only necessary if firstDayOfWeek != DayOfWeek.MONDAY which has ordinal 0.
    if (firstDayOfWeek != DayOfWeek.MONDAY) {
        // Example: a Sunday-first locale has ordinal 6, so rhs is [SUNDAY] and lhs is
        // MONDAY..SATURDAY, giving SUNDAY..SATURDAY.
        val rhs = daysOfWeek.sliceArray(firstDayOfWeek.ordinal..daysOfWeek.lastIndex)
        val lhs = daysOfWeek.sliceArray(0 until firstDayOfWeek.ordinal)
        daysOfWeek = rhs + lhs
    }
    return daysOfWeek
}

/**
 * 星期順序表取得方法
 */
fun daysOfWeekFromLocale(language: String): List<String> {
    val daysOfWeek = ArrayList<String>()

    // Locale.TRADITIONAL_CHINESE.language is "zh", so any Chinese language code matches. The names
    // still come from the default locale, not from the argument, and the order is always Monday
    // first.
    if (language == Locale.TRADITIONAL_CHINESE.language) {
        val symbols = DateFormatSymbols.getInstance(Locale.getDefault())

        val dayNames = symbols.getShortWeekdays()
        val sortNames = daysOfWeekSortOfArray(dayNames)

        // Index 0 is the empty slot that getShortWeekdays keeps before Sunday, so it is skipped.
        // Each remaining Chinese name is trimmed to its last character, the day numeral.
        for ((i, dN) in sortNames.withIndex()) {
            if (i != 0) {
                val dayName = dN.substring(dN.length - 1)
                daysOfWeek.add(dayName)
            }
        }
    } else {
        val symbols = DateFormatSymbols.getInstance(Locale.getDefault())

        val dayNames = symbols.getShortWeekdays()
        val sortNames = daysOfWeekSortOfArray(dayNames)

        for ((i, dN) in sortNames.withIndex()) {
            if (i != 0) {
                daysOfWeek.add(dN)
            }
        }
    }

    return daysOfWeek
}

/**
 * 星期切換東西的方法
 */
fun daysOfWeekSortOfArray(daysOfweek: Array<String>): List<String> {
    val sortNames = ArrayList<String>()

    // Input follows Calendar numbering ["", Sun, Mon..Sat]. Sunday at index 1 is held back, and
    // each later name shifts down by one. The list grows in step, so add(i - 1) is never out of
    // range.
    for (i in daysOfweek.indices) {
        if (i == 0) {
            sortNames.add(i, daysOfweek[i])
        } else if (i == 1) {
            // skip
        } else {
            sortNames.add(i - 1, daysOfweek[i])
        }
    }

    // Sunday is appended last, giving ["", Mon..Sat, Sun]. The input must have at least two
    // entries.
    sortNames.add(daysOfweek[1])
    return sortNames
}

fun initHourMinute(): List<String> {
    val list = arrayListOf<String>()
    val cal1 = Calendar.getInstance()
    val cal2 = Calendar.getInstance()
    cal1.set(Calendar.HOUR_OF_DAY, 0)
    cal1.set(Calendar.MINUTE, 0)
    cal1.set(Calendar.SECOND, 0)
    cal2.set(Calendar.HOUR_OF_DAY, 0)
    cal2.set(Calendar.MINUTE, 0)
    cal2.set(Calendar.SECOND, 0)

    // Starting from today's midnight, one label is added every 30 minutes until cal2 is a full day
    // past cal1. On a normal day that gives 48 labels, "00:00" through "23:30".
    while (true) {
        if (TimeUnit.MILLISECONDS
                .toDays(cal2.time.time - cal1.time.time) >=
            1
        ) break
        list.add(StringUtils.formatHHmm(cal2.time))
        cal2.add(Calendar.MINUTE, 30)
    }
    return list
}

fun initEndHourMinute(): List<String> {
    val list = arrayListOf<String>()
    val cal1 = Calendar.getInstance()
    val cal2 = Calendar.getInstance()
    var indexNow = 0
    cal1.set(Calendar.HOUR_OF_DAY, 0)
    cal1.set(Calendar.MINUTE, 0)
    cal1.set(Calendar.SECOND, 0)
    cal2.set(Calendar.HOUR_OF_DAY, 0)
    cal2.set(Calendar.MINUTE, 0)
    cal2.set(Calendar.SECOND, 0)

    while (true) {
        if (TimeUnit.MILLISECONDS
                .toDays(cal2.time.time - cal1.time.time) >=
            1
        ) break
        list.add(StringUtils.formatHHmm(cal2.time))
        cal2.add(Calendar.MINUTE, 30)
    }

    // The last "00:00" found wins. If none is found, indexNow stays 0, so the first entry is
    // replaced anyway.
    list.forEachIndexed { index, s ->
        if (s == "00:00") indexNow = index
    }

    // The midnight slot is relabelled "24:00" so the list can serve as end times.
    list[indexNow] = "24:00"

    return list
}
