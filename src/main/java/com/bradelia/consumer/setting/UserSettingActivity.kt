/*
 * Shows the logged-in user's name, email, phone and avatar, and routes taps to the edit screens,
 * the image picker and back. onCreate ties the view model's waiting flag to the waiting dialog.
 * onStart starts the view model, adds click and user-data subscriptions, and hands each picked
 * image file from GetImageManager to viewModel.onGetFile. onActivityResult forwards results to
 * GetImageManager so the picked file can be delivered.
 */
package com.bradelia.consumer.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import com.amulyakhare.textdrawable.TextDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bradelia.consumer.R
import com.bradelia.consumer.common.BaseActivity
import com.bradelia.consumer.common.GetImageManager
import com.jakewharton.rxbinding3.view.clicks
import com.moengage.inapp.MoEInAppHelper
import kotlinx.android.synthetic.main.activity_user_setting.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class UserSettingActivity: BaseActivity() {

    companion object {
        fun start(context: Context){
            context.startActivity(Intent(context, UserSettingActivity::class.java))
        }
        /**
         * CLEAR_TOP finishes activities stacked above an existing instance, so the user lands back
         * on this screen; NEW_TASK lets a non-Activity context start it.
         */
        fun backToUserSettingActivity(context: Context){
            context.startActivity(Intent(context, UserSettingActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }


    val viewModel: UserSettingViewModel by viewModel()
    private val getImageManager by lazy { GetImageManager(this, null) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_setting)
        // Shows the waiting dialog while the flag is true and dismisses it on false.
        viewModel.waitingEvent.observe(this, Observer {
            if(it) {
                waitingDialog.show()
            }else {
                waitingDialog.dismiss()
            }
        }) }

    override fun onStart() {
        super.onStart()

        // These subscriptions are created again on every onStart.
        viewModel.start()

        subscriptions.add(header_view.clicks().subscribe {
            getImageManager.showAddAttachmentDialog()
        })

        subscriptions.add(setting_name.clicks().subscribe {
            EditUserNameActivity.start(this)
        })

        subscriptions.add(setting_phone.clicks().subscribe {
            EditUserPhoneActivity.start(this)
        })

        subscriptions.add(btn_back.clicks().subscribe {
            finish()
        })

        subscriptions.add(viewModel.userData().subscribe {
            txt_name.text = it.name
            txt_email.text = it.email
            txt_phone.text = it.phone
            // Long literal with alpha bits set, since 0xFF67BF74 exceeds Int range.
            // take(1) takes the first letter, or nothing when the name is empty.
            val drawable = TextDrawable.builder().buildRound(it.name.take(1), 0xFF67BF74.toInt())
            // The initial-letter drawable serves both while loading and on failure; circle crop
            // keeps the photo round like the placeholder.
            Glide.with(this).load(it.profile_url)
                .placeholder(drawable)
                .error(drawable)
                .apply(RequestOptions.circleCropTransform())
                .into(image_profile)
        })

        // Each file emitted by the picker's observable is passed to the view model.
        getImageManager.onGetFile = { file, error -> file.subscribe { it ->
            viewModel.onGetFile(it)
        } }

        MoEInAppHelper.getInstance().showInApp(this)
    }

    override  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without this forwarding, picker results would never reach GetImageManager or onGetFile.
        getImageManager.onActivityResult(requestCode, resultCode, data)
    }
}
