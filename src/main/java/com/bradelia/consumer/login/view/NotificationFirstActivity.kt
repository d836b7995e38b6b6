/*
 * Asks the user to enable notifications and reports the choice to the caller as an activity
 * result. Enable gives RESULT_OK and back gives RESULT_CANCELED. Skip hands over to
 * NotificationSecondActivity, which forwards its own result to this activity's caller.
 */
package com.bradelia.consumer.login.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import com.bradelia.consumer.R

class NotificationFirstActivity : AppCompatActivity() {

    companion object {
        fun startForResult(activity: AppCompatActivity) {
            val intent = Intent(activity, NotificationFirstActivity::class.java)
            // The caller's onActivityResult must match request code 1000.
            activity.startActivityForResult(intent, 1000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_notification_first)

        findViewById<AppCompatButton>(R.id.btn_enable_notification).setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }

        findViewById<LinearLayout>(R.id.btn_skip_enable_notification).setOnClickListener {
            // It starts the second screen before finishing, so FLAG_ACTIVITY_FORWARD_RESULT can
            // pass this activity's pending result on to it.
            NotificationSecondActivity.start(this)
            finish()
        }
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }
}
