/*
 * Shows the safe-pay tutorial screen, which startForResult launches for a result. Click streams
 * bound in onStart open the video or terms page in WebViewActivity with the current login session.
 * Next optionally stores the hide-tutorial preference before returning RESULT_OK. The close button
 * finishes without setting a result.
 */
package com.bradelia.consumer.safepay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import com.google.android.material.checkbox.MaterialCheckBox
import com.bradelia.consumer.R
import com.bradelia.consumer.common.BaseActivity
import com.bradelia.consumer.common.ISharedPreferenceManager
import com.bradelia.consumer.common.LoginUserDataManager
import com.bradelia.consumer.common.web.WebViewActivity
import com.jakewharton.rxbinding3.view.clicks
import org.koin.android.ext.android.get

class SafePayTutorialActivity : BaseActivity() {

    private val sharedPreferenceManager: ISharedPreferenceManager = get()
    internal val loginManager : LoginUserDataManager = get()

    companion object {
        // Identifies this screen's result to the activity that launched it.
        const val REQUEST_CODE_SAFE_PAY_TUTORIAL: Int = 0

        fun startForResult(activity: AppCompatActivity) {
            activity.startActivityForResult(
                Intent(activity, SafePayTutorialActivity::class.java),
                REQUEST_CODE_SAFE_PAY_TUTORIAL
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_safe_pay_tutorial)

        findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.safe_pay)
    }

    override fun onStart() {
        super.onStart()

        subscriptions.add(
            findViewById<LinearLayoutCompat>(R.id.safe_pay_video).clicks().subscribe {
                // take(1) uses a single session value per click, so each tap starts at most one
                // WebViewActivity.
                loginManager.session().session.take(1).subscribe {
                    // Open video
                    WebViewActivity.start(this,
                        getString(R.string.safe_pay_video_url),
                        "", it)
                }
            })

        subscriptions.add(
            findViewById<TextView>(R.id.text_safe_pay_terms).clicks().subscribe {
                loginManager.session().session.take(1).subscribe {
                    // Open terms and conditions
                    WebViewActivity.start(this,
                        getString(R.string.safe_pay_terms_url),
                        "", it)
                }
            })

        subscriptions.add(findViewById<Button>(R.id.btn_next).clicks().subscribe {
            // The preference is written only when the box is checked; leaving it unchecked changes
            // no stored state.
            if (findViewById<MaterialCheckBox>(R.id.cb_hide_tutorial).isChecked) {
                sharedPreferenceManager.saveSafePayTutorial()
            }

            // RESULT_OK tells the caller that Next was pressed.
            setResult(Activity.RESULT_OK)
            finish()
        })

        subscriptions.add(findViewById<ImageButton>(R.id.btn_close).clicks().subscribe {
            // No setResult here, so the caller receives the default RESULT_CANCELED.
            finish()
        })
    }
}
