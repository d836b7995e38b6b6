/*
 * Shows a web page in a full-screen activity: callers use start to pack the URL, title, optional
 * session token and feature flags into an intent, onCreate copies them into a bundle for one
 * WebViewFragment, and the fragment configures the AdvanceWebView from those arguments. The
 * fragment sets the user agent and session cookie before loading the URL. It then installs a
 * WebViewClient that decides which navigations stay in the view and which go to other apps, and a
 * WebChromeClient that serves popup windows. Google account and Facebook login URLs get their own
 * routing, and reaching a Google account page or closing a popup finishes the activity.
 */
package com.bradelia.consumer.common.web

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.bradelia.consumer.R
import com.bradelia.consumer.common.BaseActivity

import kotlinx.android.synthetic.main.fragment_webview.view.web_view

import timber.log.Timber

class WebViewActivity : BaseActivity() {

    val mFragment = WebViewFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)

        val title = intent.getStringExtra(TITLEDATA)
        val url = intent.getStringExtra(URLDATA)
        val sessionData = intent.getStringExtra(SESSION_DATA)
        val enableClicked = intent.getBooleanExtra(BUNDLE_ENABLE_CLICKED, true)
        val stripe = intent.getBooleanExtra(STRIPE_VIEW, false)
        val supportMultipleWindow = intent.getBooleanExtra(SUPPORT_MULTIPLE_WINDOW, false)
        val socialLogin = intent.getBooleanExtra(SOCIAL_LOGIN, false)
        val bundle = Bundle()

        // A null or empty title falls back to the app name, so the toolbar is not left blank.
        findViewById<TextView>(R.id.toolbar_title).text = title.let {
            if (it.isNullOrEmpty())
                getString(R.string.app_name)
            else
                title
        }
        bundle.putString(URLDATA, url)
        bundle.putBoolean(BUNDLE_ENABLE_CLICKED, enableClicked)
        bundle.putBoolean(SUPPORT_MULTIPLE_WINDOW, supportMultipleWindow)
        bundle.putBoolean(SOCIAL_LOGIN, socialLogin)

        // The stripe flag is forwarded only together with a session; without one the fragment
        // finds no STRIPE_VIEW entry.
        if (sessionData != null) {
            bundle.putString(SESSION_DATA, sessionData)
            bundle.putBoolean(STRIPE_VIEW, stripe)
        }

        // The fragment is added only on first creation; after a configuration change the fragment
        // manager restores the existing one, and adding again would stack a second copy.
        if (savedInstanceState == null) supportFragmentManager
            .beginTransaction()
            .add(R.id.frag_web_view, WebViewFragment().apply { arguments = bundle })
            .commit()

        findViewById<ImageButton>(R.id.btn_back).setOnClickListener {
            finish()
        }
    }


    class WebViewFragment : Fragment(), AdvanceWebView.Listener {
        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            return inflater.inflate(R.layout.fragment_webview, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            val context = view.context
            // These are nullable Booleans; the later check compares with false, so a null value
            // behaves like enabled.
            val enableClicked = arguments?.getBoolean(BUNDLE_ENABLE_CLICKED)
            val isStripe = arguments?.getBoolean(STRIPE_VIEW)
            val supportMultipleWindow = arguments?.getBoolean(SUPPORT_MULTIPLE_WINDOW) ?: false
            val socialLogin = arguments?.getBoolean(SOCIAL_LOGIN) ?: false

            // A missing URL becomes an empty string, which never matches GOOGLE_ACCOUNT_VERIFY
            // below.
            val url = requireArguments().getString(URLDATA) ?: ""
            val sessionData = requireArguments().getString(SESSION_DATA)
            // The fragment registers as the AdvanceWebView.Listener whose page callbacks are
            // logged further down.
            requireView().web_view.setListener(this, this)
            requireView().web_view.settings.javaScriptEnabled = true
            requireView().web_view.settings.setSupportMultipleWindows(supportMultipleWindow)

            val defaultUA = WebSettings.getDefaultUserAgent(requireActivity())
            // The package name is appended to the stock WebView user agent, separated by a single
            // space.
            var customUA  = defaultUA + " " + requireActivity().packageName
            // For a social login started on a Google account URL, the "; wv" token is also
            // removed, so the page is not told it runs inside a WebView.
            if (socialLogin && url.contains(GOOGLE_ACCOUNT_VERIFY)){
                customUA = (WebSettings.getDefaultUserAgent(requireActivity()) + " " + requireActivity().packageName).replace("; wv","")
            }
            Timber.d(customUA)
            requireView().web_view.settings.userAgentString = customUA

            val cookieManager = CookieManager.getInstance()

            // The session cookie is written for the target URL before loading, so the first
            // request already carries it; third-party cookies are allowed for this view as well.
            if (sessionData != null) {

                cookieManager.setAcceptThirdPartyCookies(requireView().web_view,true)
                cookieManager.setCookie(url, "session_token=${sessionData}")

                requireView().web_view.loadUrl(url)
            }
            else{
                // Without a session every stored cookie is cleared, so a token from an earlier
                // session is not sent; the null argument skips the completion callback.
                cookieManager.removeAllCookies(null)
                requireView().web_view.loadUrl(url)
            }

            requireView().web_view.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    url: String?
                ): Boolean {
                    // With clicks disabled every navigation from the page is consumed, so the view
                    // stays on its first page.
                    if (enableClicked == false) return true
                    // Anything that does not start with "https" is handed off outside this web view
                    if (url != null && (!url.startsWith("http") || !url.startsWith("https"))) {
                        when {
                            url.startsWith("intent://") -> {

                                try {

                                    val context = view.context
                                    val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                                    if (intent != null) {
                                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                                        intent.component = null
                                        intent.selector = null

                                        val packageManager = context.packageManager
                                        val info = packageManager.resolveActivity(
                                            intent, PackageManager.MATCH_DEFAULT_ONLY
                                        )
                                        // An intent with an http or https scheme is not launched;
                                        // its browser_fallback_url is loaded in this view instead.
                                        if (intent.scheme.equals("https") || intent.scheme.equals("http")) {
                                            val fallbackUrl = intent.getStringExtra("browser_fallback_url")
                                            view.loadUrl(fallbackUrl ?: "")
                                            return true
                                        } else if (info != null) {
                                            // When an activity resolves the intent it is started;
                                            // otherwise the fallback URL, if there is one, goes to
                                            // an external ACTION_VIEW.
                                            context.startActivity(intent)
                                        } else {
                                            val fallbackUrl = intent.getStringExtra("browser_fallback_url")
                                            //See if the browser can handle it

                                            if (fallbackUrl != null) {
                                                val browseIntent = Intent(Intent.ACTION_VIEW,Uri.parse(fallbackUrl))
                                                context.startActivity(browseIntent)
                                            }
                                        }

                                        return true
                                    }
                                } catch (e: Exception) {

                                }
                                // Reached when parsing yields null or parsing or launching throws,
                                // letting the WebView try the URL itself.
                                return false
                            }
                            else -> {
                                // Other schemes, plus http links without the s, open in whichever
                                // app handles them; the navigation is consumed even when nothing
                                // resolves.
                                val intent = Intent(Intent.ACTION_VIEW)
                                intent.data = Uri.parse(url)
                                if (intent.resolveActivity(requireActivity().packageManager) != null) {
                                    startActivity(intent)
                                }
                                return true
                            }
                        }
                    }

                    // Only https URLs reach this point; landing on a Google account page closes
                    // the activity, and isAdded keeps requireActivity from throwing once the
                    // fragment is detached.
                    if (url?.contains(GOOGLE_ACCOUNT_VERIFY) == true && isAdded) {
                        requireActivity().finish()
                    }
                    // Returning false lets the WebView load the URL itself.
                    return false
                }


            }

            requireView().web_view.webChromeClient = object : WebChromeClient(){

                // Called when the page opens a new window, which setSupportMultipleWindows above
                // must allow; the popup gets a fresh WebView that is never added to the layout.
                override fun onCreateWindow(
                    view: WebView?,
                    isDialog: Boolean,
                    isUserGesture: Boolean,
                    resultMsg: Message?
                ): Boolean {
                    val newWebView = WebView(context)
                    newWebView.settings.javaScriptEnabled = true
                    newWebView.webViewClient = object : WebViewClient() {
                        override fun shouldOverrideUrlLoading(
                            view: WebView?,
                            url: String?
                        ): Boolean {
                            when {
                                (url?.contains(GOOGLE_ACCOUNT_VERIFY) == true) -> {
                                    // Google account pages open in a new WebViewActivity with
                                    // socialLogin set, so that activity applies the user agent
                                    // without "; wv".
                                    WebViewActivity.start(context,url,"",sessionData,socialLogin= true)
                                    return true
                                }
                                (url?.contains(FACEBOOK_LOGIN_VERIFY) == true) -> {
                                    // Facebook login is moved into the main web view rather than
                                    // the hidden popup.
                                    requireView().web_view.loadUrl(url)
                                    return true
                                }
                                else -> {
                                    // Other popup navigations keep loading inside the popup view.
                                    newWebView.loadUrl(url ?: "")
                                    return false
                                }
                            }
                        }
                    }

                    (resultMsg?.obj as WebView.WebViewTransport).webView = newWebView
                    // The new view is placed in the WebViewTransport and the message is sent so
                    // the WebView routes the popup's content into it.
                    resultMsg!!.sendToTarget()
                    return true
                }


                override fun onCloseWindow(window: WebView?) {
                    super.onCloseWindow(window)
                    // When the page closes a popup window, the whole activity finishes.
                    requireActivity().finish()
                }

            }



        }

        /**
         * Pause and resume are forwarded so the web view follows the fragment's lifecycle.
         */
        override fun onPause() {
            super.onPause()
            requireView().web_view.onPause()
        }

        override fun onResume() {
            super.onResume()
            requireView().web_view.onResume()
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            (Timber.d("result"))
            super.onActivityResult(requestCode, resultCode, data)
            // Activity results are passed on to the web view's own onActivityResult.
            requireView().web_view.onActivityResult(requestCode, resultCode, data)
        }

        /**
         * This and the following page callbacks only log and change no state.
         */
        override fun onPageFinished(url: String) {
            Timber.d("onPageFinished：$url")
        }

        override fun onPageError(errorCode: Int, description: String, failingUrl: String) {
            Timber.d("onPageError：($errorCode)$failingUrl")
        }

        override fun onExternalPageRequest(url: String) {
            Timber.d("onExternalPageRequest：$url")
        }

        override fun onPageStarted(url: String, favicon: Bitmap?) {
            Timber.d("onPageStarted：$url")
        }

        /**
         * Download requests are ignored.
         */
        override fun onDownloadRequested(
            url: String,
            suggestedFilename: String,
            mimeType: String,
            contentLength: Long,
            contentDisposition: String,
            userAgent: String
        ) {
        }
    }

    companion object {
        const val SESSION_DATA = "SESSION_DATA"
        const val URLDATA = "URLDATA"
        const val TITLEDATA = "TITLEDATA"
        const val STRIPE_VIEW = "STRIPE_VIEW"
        const val SUPPORT_MULTIPLE_WINDOW = "SUPPORT_MULTIPLE_WINDOW"
        const val SOCIAL_LOGIN = "SOCIAL_LOGIN"
        const val BUNDLE_ENABLE_CLICKED = "enable_clicked"

        /**
         * Builds and launches the intent; the session extra is added only when non-null, so the
         * activity reads null and the fragment clears cookies instead of setting one.
         */
        fun start(context: Context, url: String, title: String, session: String?, enableClicked: Boolean = true, stripe: Boolean = false, supportMultipleWindow: Boolean =false, socialLogin:Boolean = false) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(URLDATA, url)
            intent.putExtra(TITLEDATA, title)
            intent.putExtra(BUNDLE_ENABLE_CLICKED, enableClicked)
            intent.putExtra(STRIPE_VIEW, stripe)
            intent.putExtra(SUPPORT_MULTIPLE_WINDOW, supportMultipleWindow)
            intent.putExtra(SOCIAL_LOGIN, socialLogin)
            if (session != null) {
                intent.putExtra(SESSION_DATA, session)
            }
            context.startActivity(intent)
        }
    }
}
