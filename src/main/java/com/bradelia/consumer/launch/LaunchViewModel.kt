/*
 * Decides where the app goes after launch and checks the server's version status. `launch` reads
 * the session once. An empty session then sends the user to the tutorial or the login, depending
 * on a first-launch flag in shared preferences. A non-empty session goes to the main screen. The
 * choice completes one of three CompletableSubjects, and screens subscribe to it through the
 * delayed `toX()` methods. `checkNewVersion` turns the server's type code into an `AppStatus`
 * posted on `appStatusEvent`, and saves the checked version for types 0 and 1 only.
 */
package com.bradelia.consumer.launch

import androidx.lifecycle.MutableLiveData
import com.bradelia.consumer.common.BaseViewModel
import com.bradelia.consumer.common.ISharedPreferenceManager
import com.bradelia.consumer.common.LoginUserDataManager
import com.sydetec.pro_app.lib.service.WebServiceManager
import io.reactivex.Completable
import io.reactivex.subjects.CompletableSubject
import java.util.concurrent.TimeUnit

class LaunchViewModel(
        val service: WebServiceManager,
        private val sessionManager: LoginUserDataManager,
        private val sharedPreferenceManager: ISharedPreferenceManager
) : BaseViewModel() {
    /**
     * A CompletableSubject keeps its completed state and replays it to late subscribers, so a
     * screen can subscribe before or after `launch()` runs, and each subject fires at most once.
     */
    private val toLoginEvent: CompletableSubject = CompletableSubject.create()
    private val toTutorialEvent: CompletableSubject = CompletableSubject.create()
    private val toMainEvent: CompletableSubject = CompletableSubject.create()
    val appStatusEvent: MutableLiveData<AppStatus> = MutableLiveData()

    /**
     * `take(1)` lets only the current session value choose the route, so later session changes
     * don't navigate again.
     */
    fun launch() {
        subscriptions.add(
                sessionManager.session().session
                        .take(1)
                        .subscribe {
                            // An empty session means no logged-in user, so only then does the
                            // tutorial flag matter.
                            if (it.isEmpty()) {
                                /**
                                 * Check for user's first launch Tutorial
                                 * if one is, then toTutorial else toLogin
                                 */
                                if (sharedPreferenceManager.isFirstLaunchTutorial())
                                    toTutorialEvent.onComplete()
                                else
                                    toLoginEvent.onComplete()
                            }
                            else
                                toMainEvent.onComplete()
                        }
        )
    }

    fun checkNewVersion() {
        subscriptions.add(
                service.userService.checkNewVersion()
                        .subscribe({
                            // Type 1 with a null `beforeNote` gives `SuggestedUpdating("")` and
                            // saves the version; any code outside 0–2 gives `Invalid` and saves
                            // nothing.
                            val appStatus = when (it.data.type) {
                                0 -> AppStatus.Launch.also { _ -> saveLastCheckedVersion(it.data.version) }
                                1 -> AppStatus.SuggestedUpdating(it.data.beforeNote ?: "").also { _ -> saveLastCheckedVersion(it.data.version) }
                                // A forced update leaves the stored last-checked version
                                // unchanged.
                                2 -> AppStatus.ImmediateUpdating(it.data.version)
                                else -> AppStatus.Invalid
                            }
                            appStatusEvent.value = appStatus
                        }, {
                            // On failure the launch goes on, so observers still receive a
                            // status.
                            it.printStackTrace()
                            appStatusEvent.value = AppStatus.Launch
                        })
        )
    }

    private fun lastCheckedVersion(): String? = sharedPreferenceManager.getLastCheckedVersion()

    private fun saveLastCheckedVersion(version: String) = sharedPreferenceManager.saveLastCheckedVersion(version)

    /**
     * Each call returns a new Completable that completes one second after its subject does.
     */
    fun toLogin(): Completable = toLoginEvent.delay(1, TimeUnit.SECONDS)
    fun toTutorial(): Completable = toTutorialEvent.delay(1, TimeUnit.SECONDS)
    fun toMain(): Completable = toMainEvent.delay(1, TimeUnit.SECONDS)
}
