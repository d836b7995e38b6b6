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
        // This runs on every attach. replace leaves one child in fragment_container, and
        // addToBackStack lets back remove it, leaving the container empty.
        childFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, MainRequestLookForFragment())
            .addToBackStack(null)
            .commit()

        Timber.d("onAttach")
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
