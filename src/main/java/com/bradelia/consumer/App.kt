package com.bradelia.consumer

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.moe.pushlibrary.MoEHelper
import com.moengage.core.MoEngage
import com.moengage.core.config.FcmConfig
import com.moengage.core.config.InAppConfig
import com.moengage.core.config.LogConfig
import com.moengage.core.config.NotificationConfig
import com.moengage.core.model.AppStatus
import com.pixplicity.easyprefs.library.Prefs
import com.sydetec.pro_app.lib.service.WebServiceManager
import io.reactivex.plugins.RxJavaPlugins
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Application entry point. It sets up Koin, MoEngage and preferences before any screen can ask for
 * a dependency.
 */
class App : Application() {

    companion object {

        const val SCOPE_SIGN_IN = "signIn"

    }

    override fun onCreate() {
        super.onCreate()

        // Must run before any Koin lookup. androidContext supplies the Context that the
        // definitions fetch with get<Context>().
        startKoin {
            androidContext(this@App)
            modules(appModule)
        }

        // error handling of rx java
        RxJavaPlugins.setErrorHandler { }

        val moengage = MoEngage.Builder(this, "YOUR_MOENGAGE_APP_ID")
            .configureNotificationMetaData(
                NotificationConfig(
                    R.drawable.logo_login,
                    R.drawable.logo_login
                )
            )
            .configureFcm(
                FcmConfig(
                    true,
                    "YOUR_FCM_SENDER_ID"
                )
            )
            .configureLogs(
                LogConfig(
                    5,
                    false
                )
            )
            .configureInApps(
                InAppConfig()
            )
            .build()
        MoEngage.initialise(moengage)

        // Built before updateCurrentVersion, which reads and writes through Prefs.
        Prefs.Builder()
            .setContext(this)
            .setMode(Context.MODE_PRIVATE)
            .setPrefsName(packageName)
            .setUseDefaultSharedPreference(true)
            .build()

        // Runs last because it needs both MoEngage (through MoEHelper) and Prefs to be
        // initialised.
        updateCurrentVersion()

    }

    private val appModule: Module

    var mldAcceptLanguage: MutableLiveData<String> = MutableLiveData("zh-tw")

    lateinit var webServiceManager: WebServiceManager
        private set

    private val APP_VERSION = "APP_VERSION"

    /**
     * Runs during construction, so appModule is set before onCreate hands it to startKoin. Single
     * definitions are created once and shared; factory definitions build a new instance on every
     * lookup.
     */
    init {
        appModule = module {

            // WebDataConfigDefinition looks this String up by the same qualifier, so the two names
            // must match.
            single(named("WEB_CONFIG_FILE"), definition = WebConfigFileName)
            single(definition = WebDataConfigDefinition)

            single(definition = ReportDataModelDefinition)
            single(definition = AreaCodeManagerDefinition)
            single(definition = BankCodeManagerDefinition)
            single(definition = GenreListRepoDefinition)
            // Registered as a single, so ANDROID_ID is read only once per process.
            single(definition = DeviceIDManagerDefinition(this@App))

            factory(definition = ProviderHelperDefinition)

            single(definition = GoogleManagerDefinition)
            single(definition = FacebookManagerDefinition)

            factory(definition = MainViewModelDefinition)
            factory(definition = TutorialViewModelDefinition)
            factory(definition = LaunchViewModelDefinition)
            factory(definition = MainRequestLookForViewModelDefinition)

        }
    }

    // Reports an install or update to MoEngage by comparing the stored version code
    private fun updateCurrentVersion() {

        val currentVersion = 32
        // A value of -1 means no version has been stored yet, which is reported as INSTALL. For
        // example, stored 31 with current 32 reports UPDATE; stored 32 reports nothing.
        val lastVersion = Prefs.getInt(APP_VERSION, -1)

        if (lastVersion == -1) {
            MoEHelper.getInstance(applicationContext).setAppStatus(AppStatus.INSTALL)
        } else if (lastVersion != currentVersion) {
            MoEHelper.getInstance(applicationContext).setAppStatus(AppStatus.UPDATE)
        }

        // Written on every launch, so a later launch with the same code reports nothing. commit
        // writes synchronously.
        Prefs.edit().putInt(APP_VERSION, currentVersion).commit()

    }

}
