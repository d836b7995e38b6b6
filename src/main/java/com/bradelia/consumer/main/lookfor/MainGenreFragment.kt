/*
 * Shows one genre that is passed in as a parcelable argument: its name, an image looked up through
 * the view model's genre repo, and its subgenres in a vertical list. Instances come from the
 * companion get, which stores the data under DATA_GENRE, and genreData reads it lazily on first
 * use. The adapter receives the view model, and categories published through the view model's
 * selection stream open ProSearchActivity. Touch and click subscriptions are made in onStart and
 * cleared in onStop, so they exist only while the fragment is started.
 */
package com.bradelia.consumer.main.lookfor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SearchView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradelia.consumer.R
import com.bradelia.consumer.request.prosearch.ProSearchActivity
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.touches
import com.sydetec.pro_app.lib.model.quote_categories.QuoteCategorySubGenreGenreData

import io.reactivex.disposables.CompositeDisposable

import org.koin.androidx.viewmodel.ext.android.viewModel

class MainGenreFragment : Fragment() {
    private val viewModel: MainGenreViewModel by viewModel()
    private val subscriptions = CompositeDisposable()

    private val genreData: QuoteCategorySubGenreGenreData by lazy {
        // requireArguments throws if the fragment was built without arguments, and the cast fails
        // if the key is missing or holds another type, so the fragment must be created through
        // get.
        requireArguments().get(DATA_GENRE) as QuoteCategorySubGenreGenreData
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_main_genre, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageButton>(R.id.btn_back).visibility = View.VISIBLE

        // The adapter is set here so the cast to MainGenreAdapter below, which hands it the
        // subgenres, finds this instance.
        requireView().findViewById<RecyclerView>(R.id.listview_subgenre).adapter =
            MainGenreAdapter(viewModel)
        requireView().findViewById<RecyclerView>(R.id.listview_subgenre).layoutManager =
            LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)

        requireView().findViewById<TextView>(R.id.text_genre).text = genreData.name

        // The image is resolved by the genre's display name, so the name must match a key known to
        // the repo.
        showGenreImage(genreData.name)

        (requireView().findViewById<RecyclerView>(R.id.listview_subgenre).adapter as MainGenreAdapter)
            .setSubGenreData(genreData.subgenres)

    }

    override fun onStart() {
        super.onStart()

        // SearchView has no public accessor for its inner text field, so the platform id
        // "android:id/search_src_text" is resolved at runtime to reach it.
        val searchEditText: AutoCompleteTextView =
            requireView().findViewById<SearchView>(R.id.search_view)
                .findViewById<AutoCompleteTextView>(
                    requireView().findViewById<SearchView>(R.id.search_view).context.resources.getIdentifier(
                        "android:id/search_src_text",
                        null,
                        null
                    )
                )
        // Returning true from the predicate consumes every touch, so the field never takes focus.
        // take(1) opens SearchCategoryActivity once per onStart, and the stream is rebuilt on the
        // next start.
        subscriptions.add(
            searchEditText.touches
                { true }
                .take(1)
                .subscribe {
                    SearchCategoryActivity.start(requireActivity())
                }
        )
        subscriptions.add(requireView().findViewById<ImageButton>(R.id.btn_back)
            .clicks()
            .subscribe {
                // This pops the transaction that showed this fragment when it was added with
                // addToBackStack, as MainRequestLookForFragment does. If the fragment is detached,
                // fragmentManager is null and nothing happens.
                fragmentManager?.popBackStack()
            })

        subscriptions.add(
            viewModel.onSelectCategory()
                .subscribe {
                    ProSearchActivity.start(requireActivity(), it.quoteCategory)
                }
        )

    }

    /**
     * imageLocation is used as a drawable resource id. getDrawable throws if it does not name a
     * drawable.
     */
    private fun showGenreImage(genreName: String) {

        val genreImage =
            viewModel.genreListRepo.getGenreModel(genreName).imageLocation

        requireView().findViewById<ImageView>(R.id.img_genre)
            .setImageDrawable(resources.getDrawable(genreImage, requireActivity().theme))

    }

    override fun onStop() {

        super.onStop()

        // clear, unlike dispose, leaves the composite reusable, so the next onStart can add new
        // subscriptions.
        subscriptions.clear()
    }

    companion object {
        const val DATA_GENRE = "DATA_GENRE"

        /**
         * The data goes in the arguments bundle rather than a field, so the system can restore it
         * when it recreates the fragment.
         */
        fun get(data: QuoteCategorySubGenreGenreData): MainGenreFragment {
            val fragment = MainGenreFragment()
            val bundle = Bundle()
            bundle.putParcelable(DATA_GENRE, data)
            fragment.arguments = bundle

            return fragment
        }
    }
}
