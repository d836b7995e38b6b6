/*
 * Shows the user's requests in a pull-to-refresh, load-more recycler view driven by
 * RequestListViewModel. LiveData events are observed once per view, while Rx streams for clicks,
 * list data, load completion and paging are subscribed in onStart and cleared in onStop, so they
 * run only while the fragment is started. A quote-list request, from MainActivity's event or a
 * direct call, sets a flag that makes the next onStart reset the list instead of refreshing it.
 * Look-for requests from the button or the view model are relayed through a subject exposed by
 * toLookForTabEvent.
 */
package com.bradelia.consumer.requestlist

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.bradelia.consumer.R
import com.bradelia.consumer.common.CustomXRecyclerView
import com.bradelia.consumer.common.web.BaseFragment
import com.bradelia.consumer.main.MainActivity
import com.bradelia.consumer.main.lookfor.SearchCategoryActivity
import com.bradelia.consumer.requestlist.quote.QuoteListActivity
import com.bradelia.consumer.requestlist.quote.datamodel.QuoteListCreator
import com.jakewharton.rxbinding3.view.clicks
import com.jcodecraeer.xrecyclerview.XRecyclerView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.getViewModel
import timber.log.Timber

class RequestListFragment : BaseFragment() {

    /**
     * Resolved through Koin on first use; the NONE mode skips locking, so the first access must
     * come from a single thread.
     */
    private val viewModel: RequestListViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<RequestListViewModel>() }

    private lateinit var adapter: RequestListAdapter

    /**
     * Merges look-for requests from the button, which always emits true, with those from the view
     * model; a PublishSubject drops values sent while nobody subscribes.
     */
    private val toLookForFragmentEvent = PublishSubject.create<Boolean>()

    // Set when the quote list was opened from MainActivity; the list is reset on the next start
    private var reloadData = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_main_request_list, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MainActivity) {
            context.viewModel.run {
                // Uses the fragment itself as lifecycle owner because onAttach runs before any
                // view exists, so this observer lasts as long as the fragment.
                toMyRequestQuoteListPageEvent.observe(this@RequestListFragment, Observer {
                    toMyRequestQuoteList(it)
                })
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = RequestListAdapter(viewModel)

        requireView().findViewById<CustomXRecyclerView>(R.id.request_list).run {
            setAdapter(this@RequestListFragment.adapter)
            layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)

            // Pull-to-refresh resets the view model's list, and scrolling to the end asks for the
            // next page.
            setLoadingListener(object : XRecyclerView.LoadingListener {
                override fun onRefresh() {
                    viewModel.reset()
                }

                override fun onLoadMore() {
                    viewModel.loadMore()
                }
            })
        }

        viewModel.run {
            toQuoteListPageEvent.observe(viewLifecycleOwner, Observer {
                QuoteListActivity.start(requireActivity(), it)
            })

            // Each refresh event scrolls the list back to the first item.
            refreshEvent.observe(viewLifecycleOwner, Observer {
                requireView().findViewById<CustomXRecyclerView>(R.id.request_list)
                    .smoothScrollToPosition(0)
            })

            waitingEvent.observe(viewLifecycleOwner, Observer {
                if (it) {
                    waitingDialog.show()
                } else {
                    waitingDialog.dismiss()
                }
            })
        }
    }

    override fun onStop() {
        super.onStop()
        // Drops the subscriptions added in onStart, so the next start does not stack duplicates.
        subscriptions.clear()
    }

    override fun onStart() {
        super.onStart()

        subscriptions.add(
            requireView().findViewById<ImageButton>(R.id.imb_search_category).clicks()
                .subscribe { SearchCategoryActivity.start(requireActivity()) }
        )

        subscriptions.add(
            requireView().findViewById<AppCompatButton>(R.id.btn_look_for).clicks().subscribe {
                toLookForFragmentEvent.onNext(true)
            }
        )

        subscriptions.add(viewModel.toLookForFragmentEvent().subscribe {
            toLookForFragmentEvent.onNext(it)
        })

        subscriptions.add(
            viewModel.requestList().subscribe { list ->
                Timber.d("new list:%s", list.size)

                // An empty list shows the placeholder; any item hides it, e.g. size 0 gives
                // VISIBLE and size 3 gives GONE.
                requireView().findViewById<ConstraintLayout>(R.id.empty_view).visibility =
                    if (list.isNotEmpty()) View.GONE else View.VISIBLE

                adapter.setData(list)
            }
        )

        subscriptions.add(
            viewModel.loadMoreCompleteEvent().subscribe { isOver ->
                if (isOver) {
                    Timber.d("loadMoreComplete:$isOver")
                    requireView().findViewById<CustomXRecyclerView>(R.id.request_list)
                        .refreshComplete()
                    requireView().findViewById<CustomXRecyclerView>(R.id.request_list)
                        .loadMoreComplete()
                }
            }
        )

        subscriptions.add(
            viewModel.noMorePages().subscribe { enable ->
                Timber.d("enable:$enable")
                // A true value means no pages remain, so load-more is switched off.
                requireView().findViewById<CustomXRecyclerView>(R.id.request_list)
                    .setLoadingMoreEnabled(!enable)
            }
        )

        // After a quote list was opened, the view model and the recycler's load state are both
        // reset once; otherwise a start only refreshes.
        if (reloadData) {
            viewModel.reset()
            requireView().findViewById<CustomXRecyclerView>(R.id.request_list).reset()
            reloadData = false
        } else {
            viewModel.refresh()
        }
    }

    fun toLookForTabEvent(): Observable<Boolean> {
        return toLookForFragmentEvent.hide()
    }

    fun toMyRequestQuoteList(quoteListCreator: QuoteListCreator) {
        // Ignored when the fragment is not attached, since the view model lookup needs a host.
        if (!isAdded) return
        viewModel.toRequestQuoteList(quoteListCreator)
        // Makes the next onStart reset the list rather than refresh it.
        reloadData = true
    }

    fun archiveRequestById(requestId: String?) {
        // Same attachment guard as toMyRequestQuoteList before the view model is touched.
        if (!isAdded) return
        viewModel.archiveRequestById(requestId)
    }
}
