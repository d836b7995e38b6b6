/*
 * Keeps the signed-in user's session and profile as observable streams. On construction it watches
 * the stored session string, so sessionData replays the current value and every later change.
 * saveCurrentUser and logout write the store and also push the new session value directly. Profile
 * data is never stored and lives only in userData.
 */
package com.bradelia.consumer.common

import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.sydetec.pro_app.lib.Session
import com.sydetec.pro_app.lib.model.user.DetailUserResponse
import com.sydetec.pro_app.lib.service.SessionHolder
import com.sydetec.pro_app.lib.service.UserDataHolder
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

class LoginUserDataManager(val sharedPreference: ISharedPreferenceManager,
                           val googleManager: GoogleManager,
                           val facebookManager: FacebookManager) : SessionHolder, UserDataHolder {

    /**
     * Holds "" when no session is stored, and a null id passed to saveCurrentUser is also turned
     * into "".
     */
    val sessionData: BehaviorSubject<String> = BehaviorSubject.create()
    private val userData: BehaviorSubject<DetailUserResponse.UserOuter> = BehaviorSubject.create()
    private val subscription = CompositeDisposable()

    init {
        subscription.add(RxSharedPreferences.create(sharedPreference.getUserDataPreference())
                .getString(SharedPreferenceManager.PREF_SESSION_VAR, "")
                .asObservable().subscribe { sessionData.onNext(it) })
    }

    override fun updateUserData(data: DetailUserResponse.UserOuter) {
        Timber.d("update:${data.user.username}")
        userData.onNext(data)
    }

    fun saveCurrentUser(sessionId: String?, userId: String, userName: String) {
        sharedPreference.saveSession(sessionId ?: "")
        sharedPreference.saveUserId(userId)
        sharedPreference.saveUserName(userName)
        sessionData.onNext(sessionId ?: "")
    }

    /**
     * Signs out through facebookManager and googleManager before wiping the stored user data and
     * emitting "" as the session.
     */
    fun logout() {
        facebookManager.signOut()
        googleManager.signOut()
        clearSession()
    }

    private fun clearSession() {
        sharedPreference.removeUserData()
        sessionData.onNext("")
    }

    override fun session(): Session {
        return Session(sessionData)
    }

    /**
     * hide() stops callers from casting back to the subject and pushing values. New subscribers
     * receive the latest profile first.
     */
    fun userData(): Observable<DetailUserResponse.UserOuter> {
        return userData.hide()
    }
}
