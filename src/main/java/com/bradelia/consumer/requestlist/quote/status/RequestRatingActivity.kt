/*
 * Shows a screen where the user rates a pro for a request, starting from a RatingCreator passed in
 * the launching intent. onCreate ties the view model's avatar, name, category and current-rating
 * events to the views, then hands the RatingCreator to viewModel.ratingFlow. onStart wires the
 * star bar to ratingClicked and the next and back buttons through click subscriptions. Next sends
 * the whole-star count and the shown label to makeRating, then opens RequestFeelingActivity.
 */
package com.bradelia.consumer.requestlist.quote.status

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bradelia.consumer.R
import com.bradelia.consumer.requestlist.quote.datamodel.RatingCreator
import com.jakewharton.rxbinding3.view.clicks
import com.willy.ratingbar.BaseRatingBar
import io.reactivex.functions.Consumer

class RequestRatingActivity : AbstractRequestStatusActivity() {

    companion object {

        const val BUNDLE_RATING = "rating"

        /**
         * The cast to Parcelable is needed for putExtra and throws ClassCastException if the given
         * RatingCreator is not Parcelable.
         */
        fun start(context: Context, rating: RatingCreator) {
            Intent(context, RequestRatingActivity::class.java)
                .putExtra(BUNDLE_RATING, rating as Parcelable)
                .apply {
                    context.startActivity(this)
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_request_rating)
        findViewById<TextView>(R.id.toolbar_title).setText(getString(R.string.request_status_rating_title))

        viewModel.proAvatarEvent.observe(this, Observer {
            Glide.with(this@RequestRatingActivity)
                .load(it)
                .placeholder(R.drawable.placeholder_business_avatar)
                .circleCrop()
                .into(findViewById<ImageView>(R.id.image_pro_avatar))
        })

        viewModel.proNameEvent.observe(this, Observer {
            findViewById<TextView>(R.id.text_pro_name).setText(it)
        })

        viewModel.requestCategoryNameEvent.observe(this, Observer {
            findViewById<TextView>(R.id.text_category_name).setText(it)
        })

        viewModel.currentRatingEvent.observe(this, Observer {
            findViewById<BaseRatingBar>(R.id.rating_bar).rating = it
            // The label uses the truncated rating: 3.5 becomes 3 and shows star_C, while 0 or any
            // value outside 1 to 5 shows an empty label.
            findViewById<TextView>(R.id.text_rating_label).text = when (it.toInt()) {
                1 -> getString(R.string.request_status_rating_star_E)
                2 -> getString(R.string.request_status_rating_star_D)
                3 -> getString(R.string.request_status_rating_star_C)
                4 -> getString(R.string.request_status_rating_star_B)
                5 -> getString(R.string.request_status_rating_star_A)
                else -> ""
            }
            // Next is disabled only when the rating is exactly zero.
            findViewById<AppCompatButton>(R.id.btn_next).isEnabled = it != 0.0f
        })

        // Observers are registered before the flow starts so its events reach the views; without
        // the extra, onCreate throws NullPointerException.
        intent.getParcelableExtra<RatingCreator>(BUNDLE_RATING)?.apply {
            viewModel.ratingFlow(this)
        } ?: throw NullPointerException()
    }

    override fun onStart() {
        super.onStart()
        // Every change the bar reports is forwarded, whatever fromUser says.
        findViewById<BaseRatingBar>(R.id.rating_bar).setOnRatingChangeListener { ratingBar, rating, fromUser ->
            viewModel.ratingClicked(rating)
        }

        findViewById<AppCompatButton>(R.id.btn_next).run {
            subscriptions.add(clicks().subscribe(object: Consumer<Unit> {
                override fun accept(t: Unit?) {
                    // The value sent is read back from the bar and truncated, with the label text
                    // as currently displayed, so 4.0 sends 4 and the star_B text.
                    this@RequestRatingActivity.findViewById<BaseRatingBar>(R.id.rating_bar).rating.toInt().apply {
                        viewModel.makeRating(this, this@RequestRatingActivity.findViewById<TextView>(R.id.text_rating_label).text.toString())
                        // The next screen starts right after makeRating returns.
                        RequestFeelingActivity.start(this@RequestRatingActivity)
                    }
                }
            }))
        }

        findViewById<ImageButton>(R.id.btn_back).run {
            subscriptions.add(clicks().subscribe(object: Consumer<Unit> {
                override fun accept(t: Unit?) {
                    backToFromPage()
                }
            }))
        }
    }

    /**
     * Hardware back and the toolbar back button both go through backToFromPage.
     */
    override fun onBackPressed() {
        backToFromPage()
    }
}
