/*
 * Stores app settings in two places. App-wide flags (launch tutorial, last checked version, FCM
 * token) go through the Prefs default store, while session, user id, name, last location and the
 * safe-pay tutorial flag live in the private USER_DATA file. The split decides what survives a
 * logout, because removeUserData clears only USER_DATA. Writes use apply, which updates memory at
 * once and saves to disk in the background.
 */
package com.bradelia.consumer.common

import android.content.Context
import android.content.SharedPreferences
import com.pixplicity.easyprefs.library.Prefs
import kotlin.Pair

class SharedPreferenceManager(val context: Context) : ISharedPreferenceManager {

    override fun getFCMToken(): String = Prefs.getString(PREF_FCM_TOKEN, "")

    /**
     * Tutorial flags are stored inverted: a missing flag reads as true (first time), and saving
     * writes false.
     */
    override fun saveLaunchTutorial() {
        Prefs.putBoolean(PREF_LAUNCH_TUTORIAL, false)
    }

    override fun isFirstLaunchTutorial(): Boolean {
        return Prefs.getBoolean(PREF_LAUNCH_TUTORIAL, true)
    }

    override fun saveLastCheckedVersion(version: String) {
        Prefs.putString(PREF_LAST_CHECKED_VERSION, version)
    }

    override fun getLastCheckedVersion(): String {
        // "-1" is returned when no version has been saved yet.
        return Prefs.getString(PREF_LAST_CHECKED_VERSION, "-1")
    }

    override fun getUserDataPreference(): SharedPreferences {
        return context.getSharedPreferences(SP_USER_DATA, Context.MODE_PRIVATE)
    }

    override fun getSession(): String = getUserDataPreference().getString(PREF_SESSION_VAR, "") ?: ""

    override fun saveSession(session: String) {
        getUserDataPreference().edit().putString(PREF_SESSION_VAR, session).apply()
    }

    override fun getUserId(): String = getUserDataPreference().getString(PREF_USER_ID_VAR, "") ?: ""

    override fun saveUserId(id: String) {
        getUserDataPreference().edit().putString(PREF_USER_ID_VAR, id).apply()
    }

    override fun getUserName(): String = getUserDataPreference().getString(PREF_USER_NAME_VAR, "") ?: ""

    override fun saveUserName(id: String) {
        getUserDataPreference().edit().putString(PREF_USER_NAME_VAR, id).apply()
    }

    /**
     * Returns null when no county is saved, while area may still come back as "".
     */
    override fun getLastLocation(): Pair<String, String>? {
        val county = getUserDataPreference().getString(PREF_COUNTY_VAR, "") ?: ""
        val area = getUserDataPreference().getString(PREF_AREA_VAR, "") ?: ""
        return if (county.isEmpty()) null else Pair(county, area)
    }

    /**
     * Both values are written even when area is empty, because getLastLocation treats only the
     * county as the presence flag.
     */
    override fun saveLastLocation(county: String, area: String) {
        getUserDataPreference().edit().putString(PREF_COUNTY_VAR, county).apply()
        getUserDataPreference().edit().putString(PREF_AREA_VAR, area).apply()
    }

    override fun getSafePayTutorial(): Boolean {
        return getUserDataPreference().getBoolean(PREF_TUTORIAL_SAFE_PAY, true)
    }

    override fun saveSafePayTutorial() {
        getUserDataPreference().edit().putBoolean(PREF_TUTORIAL_SAFE_PAY, false).apply()
    }

    /**
     * Clears every key in USER_DATA, including the safe-pay tutorial flag, so that tutorial reads
     * as true again after logout. Prefs entries are untouched.
     */
    override fun removeUserData() {
        getUserDataPreference().edit().clear().apply()
    }

    companion object {
        val PREF_LAUNCH_TUTORIAL = "first_launch_tutorial"
        val PREF_LAST_CHECKED_VERSION = "last_checked_version"

        val SP_USER_DATA = "USER_DATA"
        /**
         * LoginUserDataManager also observes this key to feed its session stream.
         */
        val PREF_SESSION_VAR = "session"
        val PREF_FCM_TOKEN = "fcm_token"
        val PREF_USER_ID_VAR = "user_id"
        val PREF_COUNTY_VAR = "county"
        val PREF_AREA_VAR = "area"
        val PREF_TUTORIAL_SAFE_PAY = "tutorial_safe_pay"
        val PREF_USER_NAME_VAR = "user name"
    }
}
