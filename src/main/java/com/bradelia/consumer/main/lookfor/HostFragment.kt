package com.bradelia.consumer.main.lookfor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bradelia.consumer.R
import com.bradelia.consumer.common.web.BaseFragment
import timber.log.Timber

class HostFragment : BaseFragment() {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The root list is added once, off the back stack, so back cannot remove it. A recreated
        // host gets its children back from the saved state.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, MainRequestLookForFragment())
                .commit()
        }
    }

    override fun onDetach() {
        super.onDetach()
        Timber.d("onDetach")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_container, container, false)
    }
}
