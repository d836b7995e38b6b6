/*
 * Declares CalendarUtils as a class with no members or behaviour.
 */
package com.bradelia.consumer.utils

class CalendarUtils {

}
