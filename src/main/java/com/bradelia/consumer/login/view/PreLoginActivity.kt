/*
 * Shows the entry screen before login and sends the user either to choose a login method or on to
 * the main screen without logging in.
 */
package com.bradelia.consumer.login.view

import android.os.Bundle

import com.bradelia.consumer.R
import com.bradelia.consumer.common.BaseActivity
import com.bradelia.consumer.main.MainActivity
import com.bradelia.consumer.utils.ProviderHelper
import com.jakewharton.rxbinding3.view.clicks

import kotlinx.android.synthetic.main.activity_pre_login.*

import org.koin.android.ext.android.inject

class PreLoginActivity : BaseActivity() {

    private val providerHelper: ProviderHelper by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pre_login)
        providerHelper.query()
    }

    override fun onStart() {
        super.onStart()
        btn_login.clicks()
            .subscribe { SelectLoginActivity.start(this) }
            .also { subscriptions.add(it) }

        btn_skip.clicks()
            .subscribe { MainActivity.startWithNoLogin(this) }
            .also { subscriptions.add(it) }
    }

    override fun onStop() {
        super.onStop()
        // onStart adds new click subscriptions each time it runs, so emptying the collection here
        // keeps them from piling up across stop and start cycles.
        subscriptions.clear()
    }


}
