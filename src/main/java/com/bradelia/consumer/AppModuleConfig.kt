/*
 * Builds the app's Koin dependency graph: a callable object receives a Module and registers shared
 * singletons on it, then factories for the ViewModels. The singletons hold the web configuration,
 * preferences, the logged-in user, the web service, request and report state, lookup tables and
 * the social login helpers. The ViewModel factories fetch these back by type through get().
 * Calling invoke builds nothing. Each lambda runs only when Koin first resolves its type, so
 * construction order follows the dependency chain, not the order of declarations in the block.
 */
package com.bradelia.consumer

import com.bradelia.consumer.common.AnalyticsManager
import com.bradelia.consumer.common.AreaCodeManager
import com.bradelia.consumer.common.BankCodeManager
import com.bradelia.consumer.common.FacebookManager
import com.bradelia.consumer.common.GoogleManager
import com.bradelia.consumer.common.ISharedPreferenceManager
import com.bradelia.consumer.common.LoginUserDataManager
import com.bradelia.consumer.common.photo_view.PhotoViewViewModel
import com.bradelia.consumer.common.photo_view.VideoAndPhotoViewModel
import com.bradelia.consumer.inbox.ChatViewModel
import com.bradelia.consumer.inbox.MessageListViewModel
import com.bradelia.consumer.inbox.ServiceReservesPeriodViewModel
import com.bradelia.consumer.launch.LaunchViewModel
import com.bradelia.consumer.launch.TutorialViewModel
import com.bradelia.consumer.login.viewmodel.ForgotPasswordViewModel
import com.bradelia.consumer.login.viewmodel.LoginEmailViewModel
import com.bradelia.consumer.login.viewmodel.LoginPasswordViewModel
import com.bradelia.consumer.login.viewmodel.PhoneVerificationViewModel
import com.bradelia.consumer.login.viewmodel.SelectLoginViewModel
import com.bradelia.consumer.main.GenreListRepo
import com.bradelia.consumer.main.MainViewModel
import com.bradelia.consumer.main.lookfor.AllCategoryViewModel
import com.bradelia.consumer.main.lookfor.MainGenreViewModel
import com.bradelia.consumer.main.lookfor.MainRequestLookForViewModel
import com.bradelia.consumer.main.lookfor.SearchCategoryViewModel
import com.bradelia.consumer.main.lookfor.WrapperCategoryViewModel
import com.bradelia.consumer.profile.ProfileViewModel
import com.bradelia.consumer.profile.ServiceInfoDetailViewModel
import com.bradelia.consumer.request.FinishRequestViewModel
import com.bradelia.consumer.request.RequestCloseViewModel
import com.bradelia.consumer.request.RequestManager
import com.bradelia.consumer.request.StartRequestViewModel
import com.bradelia.consumer.request.prosearch.ProSearchViewModel
import com.bradelia.consumer.request.questionnaire.ContactTimeViewModel
import com.bradelia.consumer.request.questionnaire.RegionQuestionnaireViewModel
import com.bradelia.consumer.request.questionnaire.TestQuestionnaireViewModel
import com.bradelia.consumer.request.questionnaire.TravelPrefQuestionnaireViewModel
import com.bradelia.consumer.request.questionnaire.calendar.CalendarViewModel
import com.bradelia.consumer.request.questionnaire.calendar.PeriodsViewModel
import com.bradelia.consumer.request.questionnaire.checkbox.CheckboxQuestionnaireViewModel
import com.bradelia.consumer.request.questionnaire.edittext.EditTextQuestionnaireViewModel
import com.bradelia.consumer.request.questionnaire.file.UploadFileQuestionnaireViewModel
import com.bradelia.consumer.request.questionnaire.radio.DueDateViewModel
import com.bradelia.consumer.request.questionnaire.radio.RadioQuestionnaireViewModel
import com.bradelia.consumer.request.questionnaire.regularservice.RegularServiceViewModel
import com.bradelia.consumer.request.questionnaire.reserve.ServiceReserveViewModel
import com.bradelia.consumer.request.questionnaire.time.DateTimeQuestionnaireViewModel
import com.bradelia.consumer.request.signup.RequestDataModel
import com.bradelia.consumer.request.signup.viewmodel.ContactPhoneViewModel
import com.bradelia.consumer.request.signup.viewmodel.RequestEmailViewModel
import com.bradelia.consumer.request.signup.viewmodel.RequestPasswordViewModel
import com.bradelia.consumer.request.signup.viewmodel.RequestVerifyPhoneViewModel
import com.bradelia.consumer.request.suggestion.SuggestedProViewModel
import com.bradelia.consumer.requestlist.RequestListViewModel
import com.bradelia.consumer.requestlist.quote.QuoteListViewModel
import com.bradelia.consumer.requestlist.quote.hire.HireViewModel
import com.bradelia.consumer.requestlist.quote.myrequest.LastActiveViewModel
import com.bradelia.consumer.requestlist.quote.myrequest.ViewRequestViewModel
import com.bradelia.consumer.requestlist.quote.report.ReportDataModel
import com.bradelia.consumer.requestlist.quote.report.ReportViewModel
import com.bradelia.consumer.requestlist.quote.status.RequestStatusViewModel
import com.bradelia.consumer.requestlist.quote.status.RequestUpdateManager
import com.bradelia.consumer.safepay.ConfirmPaymentViewModel
import com.bradelia.consumer.safepay.EditPaymentViewModel
import com.bradelia.consumer.safepay.InviteProViewModel
import com.bradelia.consumer.safepay.PaymentRecordListViewModel
import com.bradelia.consumer.safepay.PaymentRecordViewModel
import com.bradelia.consumer.safepay.PaymentViewViewModel
import com.bradelia.consumer.safepay.RefundInfoViewModel
import com.bradelia.consumer.setting.ConnectSocialMediaViewModel
import com.bradelia.consumer.setting.EditUserNameViewModel
import com.bradelia.consumer.setting.MainSettingViewModel
import com.bradelia.consumer.setting.UpdatePasswordViewModel
import com.bradelia.consumer.setting.UserSettingViewModel
import com.bradelia.consumer.utils.ProviderHelper
import com.sydetec.pro_app.lib.DeviceIDManager
import com.sydetec.pro_app.lib.WebDataConfig
import com.sydetec.pro_app.lib.service.WebServiceManager

import org.koin.android.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named

/**
 * Implements Function1<Module, Unit> so an instance can be called with the Module to fill, which
 * is the shape of a Koin module declaration block. It keeps the App so that the web service and
 * device ID singletons get the application object directly rather than from the container.
 */
class AppModuleConfig(private val app: App) : Function1<Module, Unit> {
  override fun invoke(module: Module) {
    // apply makes the Module the receiver, so single and viewModel below register on the module
    // that was passed in. Calling invoke twice on one module would declare each binding a second
    // time.
    module.apply {
      // The config asset name is bound as a String under a named qualifier. Without the qualifier
      // it would be the container's unnamed String, and any plain get<String>() would pick it up.
      single(named("WEB_CONFIG_FILE")) { "pro_app_config.json" }
      single {
        // Looks the file name up by the same qualifier string, passes it through toAssetJSON, and
        // hands the result to WebDataConfig as text via toString. If the two qualifier strings
        // differed, resolution would fail the first time WebDataConfig is requested.
        WebDataConfig(get<String>(named("WEB_CONFIG_FILE")).toAssetJSON().toString())
      }

      // Takes its context from WebDataConfig, so requesting preferences first creates the config
      // singleton. The cast makes the lambda's type, and so the registered binding,
      // ISharedPreferenceManager. Constructors must ask for the interface, because a request for
      // the concrete SharedPreferenceManager finds no definition.
      single { SharedPreferenceManager(get<WebDataConfig>().applicationContext) as ISharedPreferenceManager }
      // Registered with both constructor arguments null rather than resolved from the container.
      single { AnalyticsManager(null, null) }
      single { LoginUserDataManager() }
      // Receives the App held by this config, not a Koin lookup; DeviceIDManager below does the
      // same.
      single { WebServiceManager(app) }
      single { RequestManager() }
      single { RequestUpdateManager() }
      // Because RequestDataModel and ReportDataModel are singletons, each ViewModel that takes one
      // gets the same object. State left in it by one screen is therefore visible to the next, and
      // it outlives any single ViewModel.
      single { RequestDataModel() }
      single { ReportDataModel() }
      single { AreaCodeManager() }
      single { BankCodeManager() }
      single { GenreListRepo() }
      single { DeviceIDManager(app) }
      single { ProviderHelper() }
      single { GoogleManager() }
      single { FacebookManager() }

      // Each viewModel entry is a factory. Koin builds a new instance when a screen asks and its
      // ViewModelStore holds none, and the store keeps that instance across configuration changes.
      // Each bare get() infers its type from the matching constructor parameter, so arguments are
      // looked up by type, not by their place in this file.
      viewModel { MainViewModel(get()) }
      viewModel { TutorialViewModel() }
      viewModel { LaunchViewModel(get()) }
      // Eight dependencies, each resolved by its parameter's type. Two parameters of the same type
      // would both receive the same singleton.
      viewModel {
        MainRequestLookForViewModel(
          get(),
          get(),
          get(),
          get(),
          get(),
          get(),
          get(),
          get()
        )
      }
      viewModel { AllCategoryViewModel(get(), get(), get(), get()) }
      viewModel { StartRequestViewModel(get(), get(), get(), get()) }
      viewModel { ServiceReserveViewModel(get(), get(), get()) }
      viewModel { RadioQuestionnaireViewModel(get(), get(), get()) }
      viewModel {
        DueDateViewModel(
          get(),
          get(),
          get(),
          get()
        )
      }
      viewModel { TestQuestionnaireViewModel(get(), get(), get()) }
      viewModel {
        CheckboxQuestionnaireViewModel(
          get(),
          get(),
          get()
        )
      }
      viewModel {
        DateTimeQuestionnaireViewModel(
          get(),
          get(),
          get(),
          get()
        )
      }
      viewModel { SearchCategoryViewModel(get(), get()) }
      viewModel {
        EditTextQuestionnaireViewModel(
          get(),
          get(),
          get()
        )
      }
      viewModel {
        UploadFileQuestionnaireViewModel(
          get(),
          get(),
          get()
        )
      }
      viewModel {
        TravelPrefQuestionnaireViewModel(
          get(),
          get(),
          get()
        )
      }
      viewModel {
        RegionQuestionnaireViewModel(
          get(),
          get(),
          get(),
          get()
        )
      }
      viewModel {
        CalendarViewModel(
          get(),
          get(),
          get()
        )
      }
      viewModel {
        RegularServiceViewModel(
          get(),
          get(),
          get()
        )
      }
      viewModel { PeriodsViewModel(get(), get(), get()) }
      viewModel {
        FinishRequestViewModel(
          get(),
          get()
        )
      }
      // If a parameter's type has no definition in this module, Koin throws when the screen first
      // requests this ViewModel, not when the module is loaded.
      viewModel {
        LoginPasswordViewModel(
          get(),
          get(),
          get(),
          get(),
          get(),
          get()
        )
      }
      viewModel { MainGenreViewModel(get(), get(), get()) }
      viewModel {
        SelectLoginViewModel(
          get(),
          get(),
          get(),
          get(),
          get()
        )
      }
      viewModel {
        PhoneVerificationViewModel(
          get(),
          get(),
          get(),
          get(),
          get()
        )
      }
      viewModel {
        LoginEmailViewModel(
          get(),
          get(),
          get(),
          get(),
          get(),
          get()
        )
      }
      viewModel {
        ForgotPasswordViewModel(
          get(),
          get(),
          get()
        )
      }
      viewModel { WrapperCategoryViewModel(get(), get(), get()) }
      viewModel {
        ProSearchViewModel(
          get(),
          get(),
          get(),
          get()
        )
      }
      viewModel {
        ProfileViewModel(
          get(),
          get(),
          get()
        )
      }
      viewModel {
        ServiceInfoDetailViewModel(
          get(),
          get(),
          get()
        )
      }

      viewModel {
        PhotoViewViewModel(
          get(),
          get(),
          get()
        )
      }
      viewModel {
        VideoAndPhotoViewModel(
          get(),
          get(),
          get()
        )
      }
      viewModel {
        RequestEmailViewModel(
          get(),
          get(),
          get(),
          get(),
          get()
        )
      }
      viewModel {
        RequestVerifyPhoneViewModel(
          get(),
          get(),
          get(),
          get(),
          get(),
          get()
        )
      }
      viewModel {
        ContactPhoneViewModel(
          get(),
          get(),
          get(),
          get(),
          get()
        )
      }
      viewModel {
        ContactTimeViewModel(
          get(),
          get(),
          get(),
          get()
        )
      }
      viewModel {
        SuggestedProViewModel(
          get(),
          get(),
          get(),
          get()
        )
      }
      viewModel {
        RequestPasswordViewModel(
          get(),
          get(),
          get(),
          get(),
          get()
        )
      }
      viewModel {
        RequestCloseViewModel(
          get(),
          get(),
          get()
        )
      }
      // Takes no dependencies. Like SharedPreferenceManager it has no import, so it resolves from
      // this file's own package.
      viewModel { ServerMaintainViewModel() }
      viewModel {
        RequestListViewModel(
          get(),
          get(),
          get(),
          get()
        )
      }

      // Each of these ViewModels receives five arguments. Since the lambda runs again for every
      // new instance, each screen gets fresh ViewModel state but the same singleton dependencies
      // as every other screen.
      viewModel { QuoteListViewModel(get(), get(), get(), get(), get()) }
      viewModel { RequestStatusViewModel(get(), get(), get(), get(), get()) }
      viewModel { ViewRequestViewModel(get(), get(), get(), get(), get()) }
      viewModel { HireViewModel(get(), get(), get(), get(), get()) }
      viewModel { ReportViewModel(get(), get(), get(), get(), get()) }
      viewModel { LastActiveViewModel(get(), get(), get(), get(), get()) }
      viewModel { MessageListViewModel(get(), get(), get(), get()) }
      viewModel { ChatViewModel(get(),get(), get(), get(), get()) }
      viewModel { InviteProViewModel(get(), get(), get(), get()) }
      viewModel { EditPaymentViewModel(get(), get(), get(), get()) }
      viewModel { ConfirmPaymentViewModel(get(), get(), get(), get()) }
      viewModel { PaymentRecordListViewModel(get(), get(), get()) }
      viewModel { PaymentRecordViewModel(get(), get(), get()) }
      viewModel { PaymentViewViewModel(get(), get(), get(), get()) }
      viewModel { RefundInfoViewModel(get(), get(), get()) }
      viewModel { MainSettingViewModel(get(), get(), get()) }
      viewModel { UserSettingViewModel(get(), get(), get()) }
      viewModel { EditUserNameViewModel(get(), get(), get()) }
      viewModel { UpdatePasswordViewModel(get(), get(), get()) }
      viewModel { ConnectSocialMediaViewModel(get(), get(), get()) }
      // Last registration. A new screen's ViewModel needs an import and a declaration in this
      // block, and every type its constructor asks for must already be registered here.
      viewModel { ServiceReservesPeriodViewModel(get(), get(), get()) }


    }
  }
}
