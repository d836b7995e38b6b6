/*
 * Top "look for" screen. It shows a vertical list that is filled with genre and group data from
 * the view model, and a search field that opens SearchCategoryActivity. onStart calls
 * viewModel.start() and then subscribes to the view model's streams, and onStop clears them all. A
 * selected category starts a request through StartRequestActivity. Opening a genre replaces
 * fragment_container with a MainGenreFragment on the back stack, which that fragment's back button
 * pops to return here.
 */
package com.bradelia.consumer.main.lookfor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.SearchView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradelia.consumer.R
import com.bradelia.consumer.common.innerFragmentManager
import com.bradelia.consumer.request.StartRequestActivity
import com.jakewharton.rxbinding3.view.touches

import io.reactivex.disposables.CompositeDisposable

import org.koin.androidx.viewmodel.ext.android.viewModel

class MainRequestLookForFragment: Fragment() {
    private val subscriptions = CompositeDisposable()
    private val viewModel: MainRequestLookForViewModel by viewModel()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_request_lookfor, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //SetAdapter and LayoutManager Top RecyclerView ////////////////////////////////////////////////
        requireView().findViewById<RecyclerView>(R.id.request_top_list).adapter =
            RequestTopAdapter(viewModel)
        // The adapter must be in place here because the stream handlers in onStart cast it to
        // RequestTopAdapter. onViewCreated runs before onStart, so it is set in time.
        requireView().findViewById<RecyclerView>(R.id.request_top_list).layoutManager =
            LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
    }

    override fun onStop() {
        super.onStop()

        subscriptions.clear()
    }


    override fun onStart() {
        super.onStart()

        viewModel.start()

        // This resolves the SearchView's internal text field through the platform id, as in
        // MainGenreFragment.
        val searchEditText: AutoCompleteTextView =
            requireView().findViewById<SearchView>(R.id.search_view)
                .findViewById(
                    requireView().findViewById<SearchView>(R.id.search_view).context.resources.getIdentifier(
                        "android:id/search_src_text",
                        null,
                        null
                    )
                )
        // The predicate consumes each touch, so the field never focuses. Only the first touch per
        // start opens the search activity.
        subscriptions.add(
            searchEditText.touches
                { true }
                .take(1)
                .subscribe {
                    SearchCategoryActivity.start(requireActivity())
                }
        )

        // Each emission hands the new genre data to the adapter, and groupList does the same below
        // for groups.
        subscriptions.add(viewModel.genreList().subscribe {
            (requireView().findViewById(R.id.request_top_list) as RecyclerView).let { recycler ->
                (recycler.adapter as RequestTopAdapter).setGenreData(
                    it
                )
            }
        })
        subscriptions.add(
            viewModel.groupList().subscribe {
                (requireView().findViewById(R.id.request_top_list) as RecyclerView).let { recycler ->
                    (recycler.adapter as RequestTopAdapter).setGroupData(
                        it
                    )
                }
            }
        )
        subscriptions.add(
            viewModel.onSelectCategory()
                .subscribe {
                    // The fragment itself is passed rather than its activity.
                    StartRequestActivity.startWrapperOrCategory(this, it.quoteCategory)
                }
        )
        subscriptions.add(
            viewModel.openGenreMainPage()
                .subscribe {
                    // Each emission pushes a new transaction. addToBackStack(null) lets the back
                    // key, or MainGenreFragment's back button, restore this screen.
                    val transaction = innerFragmentManager()
                        .beginTransaction()
                    transaction.replace(R.id.fragment_container, MainGenreFragment.get(it))
                    transaction.addToBackStack(null)
                    transaction.commit()
                }
        )

    }
}
