/*
 * Shows the wrapped subcategories of one SimpleCategory in a two-column grid; the category comes
 * in through get(). onAttach reads the argument, and onViewCreated builds the grid, whose taps
 * open ProSearchActivity. onStart wires up the search field and the back button. onStop clears
 * those subscriptions, so the next onStart starts fresh.
 */
package com.bradelia.consumer.main.lookfor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.ImageButton
import android.widget.SearchView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradelia.consumer.R
import com.bradelia.consumer.common.CustomGridSpacingItemDecoration
import com.bradelia.consumer.request.prosearch.ProSearchActivity
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.touches
import com.sydetec.pro_app.lib.model.quote_categories.SimpleCategory

import io.reactivex.disposables.CompositeDisposable

import kotlin.LazyThreadSafetyMode

import org.koin.androidx.viewmodel.ext.android.getViewModel

class WrapperCategoryFragment : Fragment() {


    private val subscriptions = CompositeDisposable()

    /**
     * Set in onAttach, which runs before onViewCreated and onStart read it. The fragment must be
     * built through get(), or requireArguments throws.
     */
    private lateinit var categoryData: SimpleCategory
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<WrapperCategoryViewModel>() }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        categoryData = requireArguments()[DATA_CATEGORY] as SimpleCategory
    }

    companion object {
        const val DATA_CATEGORY = "DATA_CATEGORY"
        fun get(data: SimpleCategory): WrapperCategoryFragment {
            return WrapperCategoryFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(DATA_CATEGORY, data)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_wrapper_category, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageButton>(R.id.btn_back).visibility = View.VISIBLE

        val wrapperListAdapter = GroupCategoryListAdapter {
            ProSearchActivity.start(requireContext(), it.quoteCategory)
        }
        // A null wrapped list shows an empty grid.
        wrapperListAdapter.setData(categoryData.wrapped ?: emptyList(), true)
        requireView().findViewById<RecyclerView>(R.id.listview_wrapper).adapter = wrapperListAdapter
        requireView().findViewById<RecyclerView>(R.id.listview_wrapper).layoutManager = GridLayoutManager(view.context, 2)
        requireView().findViewById<RecyclerView>(R.id.listview_wrapper).addItemDecoration(CustomGridSpacingItemDecoration(2, 0, false))
    }

    override fun onStart() {
        super.onStart()
        val searchView = requireView().findViewById<SearchView>(R.id.search_view)
        // The SearchView's inner text field is found by its framework id name through
        // getIdentifier.
        val searchAutoComplete = searchView.findViewById(searchView.context.resources.getIdentifier("android:id/search_src_text", null, null)) as AutoCompleteTextView
        requireView().findViewById<TextView>(R.id.txt_category).text = categoryData.display_text
        subscriptions.add(
            searchAutoComplete.touches {
                true
            }.take(1).subscribe {
                SearchCategoryActivity.start(requireActivity())
            })

        subscriptions.add(
                requireView().findViewById<ImageButton>(R.id.btn_back)
                        .clicks()
                        .subscribe {
                            // With no parent fragment this is null and the activity handles back.
                            // Otherwise the parent's child back stack is popped.
                            if(parentFragment?.childFragmentManager == null){
                                requireActivity().onBackPressed()
                            } else {
                                parentFragment?.childFragmentManager?.popBackStack()
                            }
                        }
        )
    }

    override fun onStop() {
        // clear disposes the current subscriptions but keeps the container usable, so onStart can
        // add new ones after a restart.
        subscriptions.clear()
        super.onStop()
    }
}
