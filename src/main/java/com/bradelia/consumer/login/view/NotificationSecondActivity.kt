/*
 * A second notification prompt whose result reaches the activity that launched the first prompt.
 * Enable sets RESULT_OK. Skip and back both set RESULT_CANCELED and then finish.
 */
package com.bradelia.consumer.login.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import com.bradelia.consumer.R

class NotificationSecondActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context) {
            // The result goes back to whoever started the calling activity for a result
            val intent = Intent(context, NotificationSecondActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_notification_second)

        findViewById<AppCompatButton>(R.id.btn_enable_notification).setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }

        findViewById<LinearLayout>(R.id.btn_skip_enable_notification).setOnClickListener {
            // Skip reuses the back handling so both exits give the same cancelled result.
            onBackPressed()
        }
    }

    /**
     * Replaces the default back handling so RESULT_CANCELED is always set explicitly before
     * finishing.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }
}
