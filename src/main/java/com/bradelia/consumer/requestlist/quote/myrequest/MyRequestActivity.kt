/*
 * Shows one submitted quote request: it reads a MyRequestCreator from the launching intent, passes
 * it to ViewRequestViewModel and lists its form fields through DetailAdapter. The header views are
 * filled by observing the view model's LiveData for category, created time, user name and avatar.
 * Photo events open PhotoViewActivity and URL events open an app chooser for a PDF. start builds
 * the intent with the extras onCreate reads. The back-button click subscription is created in
 * onStart and added to the subscriptions collection from BaseActivity.
 */
package com.bradelia.consumer.requestlist.quote.myrequest

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.amulyakhare.textdrawable.TextDrawable
import com.bumptech.glide.Glide
import com.bradelia.consumer.R
import com.bradelia.consumer.common.BaseActivity
import com.bradelia.consumer.common.photo_view.PhotoViewActivity
import com.bradelia.consumer.requestlist.quote.datamodel.MyRequestCreator
import com.jakewharton.rxbinding3.view.clicks
import com.sydetec.pro_app.lib.model.quote_request.QuoteRequest
import kotlinx.android.synthetic.main.activity_my_request.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyRequestActivity : BaseActivity() {

    private val viewModel: ViewRequestViewModel by viewModel()

    /**
     * Built lazily on first access in onCreate, and given the same view model instance the
     * activity observes.
     */
    private val adapter by lazy { DetailAdapter(viewModel) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_request)

        toolbar_title.text = getString(R.string.request_my_request_title)

        // The !! throws NullPointerException if the activity is launched without a
        // BUNDLE_MY_REQUEST extra, so launching through start is the expected path.
        val myRequest = intent.getParcelableExtra<MyRequestCreator>(BUNDLE_MY_REQUEST)!!
        viewModel.create(myRequest)
        viewModel.fetchUser()
        val quoteRequest = intent.getParcelableExtra<QuoteRequest>(BUNDLE_QUOTE_REQUEST)

        list_quote_form_field.adapter = adapter
        list_quote_form_field.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        list_quote_form_field.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        viewModel.categoryNameEvent.observe(this, Observer { categoryText ->
            text_category.text = categoryText
        })

        viewModel.createdTimeEvent.observe(this, Observer { createdTimeText ->
            text_created_time.text = createdTimeText
        })

        viewModel.userAvatarEvent.observe(this, Observer { avatarUrl ->
            val targetWord: Drawable = TextDrawable.builder().buildRound(viewModel.userNameEvent.value
                    ?.take(1).orEmpty(), 0xFF67BF74.toInt())
            Glide.with(this@MyRequestActivity)
                    .load(avatarUrl)
                    .placeholder(targetWord)
                    .error(targetWord)
                    .circleCrop()
                    .into(image_avatar)
        })

        viewModel.userNameEvent.observe(this, Observer { userName ->
            text_name.text = userName
        })

        // The field list comes straight from the intent's object rather than from the view model,
        // with null entries dropped.
        adapter.setData(myRequest.requestFormField.filterNotNull())

        viewModel.toPhotoViewEvent.observe(this, Observer { creator ->
            creator?.let { PhotoViewActivity.start(this, it) }
        })

        viewModel.toBrowserViewEvent.observe(this, Observer { url ->
            val i = Intent(Intent.ACTION_VIEW)
            // Viewing with the PDF MIME type limits the chooser to apps that declare they can
            // open PDFs.
            i.setDataAndType(Uri.parse(url), "application/pdf")
            // Wrapping the intent in a chooser shows a picker with this title instead of going
            // straight to a default app.
            val destIntent = Intent.createChooser(i, "開啟PDF")
            startActivity(destIntent)
        })

    }

    override fun onStart() {
        super.onStart()

        // Each time the activity starts, a click on the back button finishes the activity.
        subscriptions.add(btn_back.clicks()
                .subscribe { finish() })

    }

    companion object {

        const val BUNDLE_MY_REQUEST = "my_request"
        const val BUNDLE_QUOTE_REQUEST = "quote_Request"

        /**
         * quoteRequest defaults to null, in which case the extra is put with a null value.
         */
        fun start(context: Context, myRequest: MyRequestCreator, quoteRequest: QuoteRequest? = null) {
            val intent = Intent(context, MyRequestActivity::class.java)
                    .putExtra(BUNDLE_MY_REQUEST, myRequest)
                    .putExtra(BUNDLE_QUOTE_REQUEST, quoteRequest)
            context.startActivity(intent)
        }
    }
}
