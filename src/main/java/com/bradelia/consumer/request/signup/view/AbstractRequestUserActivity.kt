/*
 * Base activity that wires the shared header controls each time the screen starts. It sets the
 * progress bar to 100 and fills in the progress caption. The back button finishes the activity.
 * The close button opens a cancel dialog, and its confirm action returns to the profile screen
 * when a preserved action key is set, or to pro search otherwise.
 */
package com.bradelia.consumer.request.signup.view

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import com.bradelia.consumer.R
import com.bradelia.consumer.common.BaseActivity
import com.bradelia.consumer.common.DialogManager
import com.bradelia.consumer.profile.ProfileActivity
import com.bradelia.consumer.request.RequestManager
import com.bradelia.consumer.request.prosearch.ProSearchActivity
import com.jakewharton.rxbinding3.view.clicks
import org.koin.android.ext.android.inject

abstract class AbstractRequestUserActivity : BaseActivity() {

    /**
     * Resolved lazily through Koin on first access; the close handler reads its requestDataModel.
     */
    val requestManager: RequestManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        findViewById<ProgressBar>(R.id.progress_bar).progress = 100
        findViewById<TextView>(R.id.text_progress_rate).text = "快要完成了！"
        // Both click subscriptions go into the subscriptions container from BaseActivity.
        subscriptions.add(findViewById<ImageButton>(R.id.btn_back)
            .clicks()
            .subscribe {
                finish()
            })
        subscriptions.add(findViewById<ImageButton>(R.id.btn_close)
            .clicks()
            .subscribe {
                DialogManager.questionnaireCancelDialog(
                    this,
                    View.OnClickListener {
                        val key = requestManager.requestDataModel.preserveActionKey
                        // A null key and an empty key both take the pro search route.
                        if (!key.isNullOrEmpty()) {
                            ProfileActivity.backToProfileActivity(this)
                        } else {
                            ProSearchActivity.backToProSearchActivity(this)
                        }
                    }
                )
            })
    }
}
