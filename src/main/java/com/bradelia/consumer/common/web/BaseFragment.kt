/*
 * Base fragment that makes an optional ibBack view pop the back stack and clears that listener
 * when the view is destroyed. It also offers a shared subscriptions container and a lazily built
 * waiting dialog.
 */
package com.bradelia.consumer.common.web

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import com.bradelia.consumer.R
import com.bradelia.consumer.common.DialogManager
import io.reactivex.disposables.CompositeDisposable

abstract class BaseFragment : Fragment() {
  val subscriptions = CompositeDisposable()

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    view.findViewById<View>(R.id.ibBack)?.setOnClickListener { fragmentManager?.popBackStack() }
    super.onViewCreated(view, savedInstanceState)
  }

  override fun onDestroyView() {
    view?.findViewById<View>(R.id.ibBack)?.setOnClickListener(null)
    super.onDestroyView()
  }

  /**
   * Built on first access, so the fragment must be attached by then, since requireContext throws
   * otherwise.
   */
  protected val waitingDialog: MaterialDialog by lazy {
    DialogManager.waitingDialog(requireContext())
  }

  open fun bindControls() {}
}
