/*
 * Builds the app's API service objects on one shared Retrofit instance, and rebuilds all of them
 * whenever the session holder emits a token. The init block subscribes to the session stream, and
 * each emission calls updateSession. That call creates a new RetrofitManager, forwards its
 * unauthorized, blocked and maintenance streams into this class's own subjects, and replaces every
 * service field. The subjects outlive each rebuild, so listeners keep receiving events from
 * whichever manager is current.
 */
package com.sydetec.pro_app.lib.service

import androidx.lifecycle.MutableLiveData

import com.sydetec.pro_app.lib.WebDataConfig
import com.sydetec.pro_app.lib.utils.RetrofitManager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

class WebServiceManager(private val webConfig: WebDataConfig, sessionHolder: SessionHolder, acceptLanguage: MutableLiveData<String>, userDataHolder: UserDataHolder?) {
    /**
     * Each getter returns the field as currently assigned. Until createServices has run once,
     * reading any of them throws UninitializedPropertyAccessException. After a rebuild they return
     * new instances, so read them each time rather than keeping a reference.
     */
    val infoService: InfoService
        get() {
            return _infoService
        }
    val userService: UsersService
        get() {
            return _userService
        }
    val quoteRequestsService: QuoteRequestsService
        get() {
            return _quoteRequestsService
        }
    val quoteCategoriesService: QuoteCategoriesService
        get() {
            return _quoteCategoriesService
        }
    val quoteTemplateService: QuoteTemplatesService
        get() {
            return _quoteTemplateService
        }
    val quotConversationService: QuoteConversationService
        get() {
            return _quotConversationService
        }
    val quoteBidsService: QuoteBidsService
        get() {
            return _quoteBidsService
        }
    val chatCanMessageService: ChatCanMessagesService
        get() {
            return _chatCanMessageService
        }
    val quoteActivitiesService: QuoteActivitiesService
        get() {
            return _quoteActivitiesService
        }
    val quoteServicesService: QuoteServicesService
        get() {
            return _quoteServicesService
        }
    val quoteFeedbackTagsService: QuoteFeedbackTagsService
        get() = _quoteFeedbackTagsService
    val quoteReportService: QuoteReportService
        get() {
            return _quoteReportService
        }
    val stripeService: StripeService
        get() {
            return _stripeService
        }

    val tapPayService: TapPayService
        get() {
            return _tapPayService
        }

    val thirdPartyPaymentService: ThirdPartyPaymentService
        get() {
            return _thirdPartyPaymentService
        }
    val quoteReviewConsumersService: QuoteReviewConsumersService
        get() {
            return _quoteReviewConsumer
        }
    val blogService: BlogService
        get() {
            return _blogService
        }

    /**
     * As a PublishSubject it passes on only events emitted after subscribing, and observeOn
     * delivers them on the Android main thread.
     */
    fun unauthorizedError(): Observable<Boolean> {
        return _unauthorizedError
                .observeOn(AndroidSchedulers.mainThread())
    }
    fun blockedError(): Observable<Boolean> {
        return _blockedError
                .observeOn(AndroidSchedulers.mainThread())
    }
    fun serverMaintain(): Observable<Boolean> {
        return _serverMaintain
                .observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * These subjects are created once and never replaced. They sit above init because property
     * initializers run in order and init's forwarding pushes into them.
     */
    private val _unauthorizedError = PublishSubject.create<Boolean>()
    private val _blockedError = PublishSubject.create<Boolean>()
    private val _serverMaintain = PublishSubject.create<Boolean>()
    // Co Service
    private lateinit var _infoService: InfoService
    private lateinit var _userService: UsersService
    private lateinit var _quoteBidsService: QuoteBidsService
    private lateinit var _quoteRequestsService: QuoteRequestsService
    private lateinit var _quoteCategoriesService: QuoteCategoriesService
    private lateinit var _quoteTemplateService: QuoteTemplatesService
    private lateinit var _quotConversationService: QuoteConversationService
    private lateinit var _chatCanMessageService: ChatCanMessagesService
    private lateinit var _quoteActivitiesService: QuoteActivitiesService
    private lateinit var _quoteServicesService: QuoteServicesService
    private lateinit var _quoteFeedbackTagsService: QuoteFeedbackTagsService
    private lateinit var _quoteReportService: QuoteReportService
    //Payment
    private lateinit var _stripeService: StripeService
    private lateinit var _tapPayService: TapPayService
    private lateinit var _thirdPartyPaymentService: ThirdPartyPaymentService

    //ReviewConsumer
    private lateinit var _quoteReviewConsumer: QuoteReviewConsumersService
    //Blog
    private lateinit var _blogService: BlogService
    val imageUploader = ImageFileUploader(this)
    /**
     * This is also declared before init, which adds to it during construction. Each rebuild
     * replaces the three forwarding subscriptions of the previous manager.
     */
    val subscriptions = CompositeDisposable()
    /**
     * This holds only the current manager's forwarders, and init adds it to subscriptions, so
     * disposing subscriptions disposes these too.
     */
    private val managerSubscriptions = CompositeDisposable()
    /**
     * Rebuilds every service with the configured API key plus the given token and language. It
     * runs on each session emission and can also be called directly.
     */
    fun updateSession(sessionToken: String, acceptLanguage: String) {
        createServices(webConfig.API_KEY, sessionToken, acceptLanguage)
    }
    private fun createServices(apiKey: String, sessionToken: String, acceptLanguage: String) {
        val manager = RetrofitManager(sessionToken, apiKey, webConfig.HOST, acceptLanguage)
        val retrofit = manager.retrofit
        // clear disposes the previous manager's forwarders but keeps the composite reusable, so an
        // old manager stops feeding the subjects and each event arrives once.
        managerSubscriptions.clear()
        managerSubscriptions.add(manager.unauthorizedError().subscribe {
            _unauthorizedError.onNext(it)
        })
        managerSubscriptions.add(manager.blockedError().subscribe {
            _blockedError.onNext(it)
        })
        managerSubscriptions.add(manager.serverMaintain().subscribe {
            _serverMaintain.onNext(it)
        })
        // Request Co
        _blogService = BlogService(retrofit)
        _chatCanMessageService = ChatCanMessagesService(retrofit)
        _infoService = InfoService(retrofit)
        _quoteBidsService = QuoteBidsService(retrofit)
        _quoteRequestsService = QuoteRequestsService(retrofit)
        _quoteActivitiesService = QuoteActivitiesService(retrofit)
        _quoteCategoriesService = QuoteCategoriesService(retrofit)
        _quoteReportService = QuoteReportService(retrofit)
        _quoteServicesService = QuoteServicesService(retrofit)
        _quotConversationService = QuoteConversationService(retrofit)
        _quoteTemplateService = QuoteTemplatesService(retrofit)
        _quoteFeedbackTagsService = QuoteFeedbackTagsService(retrofit)
        //Payment
        _stripeService = StripeService(retrofit)
        _tapPayService = TapPayService(retrofit)
        _thirdPartyPaymentService = ThirdPartyPaymentService(retrofit)
        //Consumer
        _quoteReviewConsumer = QuoteReviewConsumersService(retrofit)
        _userService = UsersService(retrofit)
    }
    init {
        subscriptions.add(managerSubscriptions)
        subscriptions.add(sessionHolder.session().session.subscribe {
            // A null language becomes an empty string. The value is read per emission, so a
            // language change applies only from the next rebuild.
            val language = acceptLanguage.value ?: ""
            updateSession(it, language)
            // An empty token still rebuilds the services but skips the profile fetch. On failure,
            // the empty error handler leaves the user data unchanged.
            if(it.length > 0){
                userService.getDetailMe().subscribe({ it ->
                    userDataHolder?.updateUserData(it.user)
                }, { })
            }
        })
    }
}
