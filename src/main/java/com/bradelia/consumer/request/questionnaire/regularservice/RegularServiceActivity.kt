/*
 * Lets the user attach time periods to weekday rows in a list. onCreate fills the adapter from the
 * view model's weekday labels and observes selectIndexes, a map from row position to chosen period
 * indexes, to rewrite each row's text and recheck whether the next page may open. A nonzero
 * openDialog value opens showPeriodsDialog for that row. That dialog's confirm button writes its
 * selection back into selectIndexes, which fires the same observer again.
 */
package com.bradelia.consumer.request.questionnaire.regularservice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradelia.consumer.R
import com.bradelia.consumer.request.questionnaire.AbstractRequestActivity
import com.bradelia.consumer.request.questionnaire.AbstractRequestViewModel
import com.bradelia.consumer.request.questionnaire.calendar.PeriodsAdapter
import com.bradelia.consumer.request.questionnaire.calendar.PeriodsViewModel
import com.bradelia.consumer.request.questionnaire.calendar.getItemOfPeriods
import com.bradelia.consumer.request.questionnaire.calendar.getItemOfPeriodsShort
import com.sydetec.pro_app.lib.model.quote_categories.QuoteFormField

import kotlinx.android.synthetic.main.activity_questionnaire_regularservice.*
import kotlinx.android.synthetic.main.dialog_periods.view.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class RegularServiceActivity : AbstractRequestActivity() {

    private val regularServiceViewModel by viewModel<RegularServiceViewModel>()
    lateinit var regularServiceAdapter: RegularServiceAdapter
    /**
     * One instance serves every dialog, so its enable state is reset explicitly each time a dialog
     * opens.
     */
    val periodsViewModel by viewModel<PeriodsViewModel>()

    companion object {

        // Extras go under these exact keys, so any reader must use the same strings.
        fun start(context: Context, form: QuoteFormField, rateOfCompletion: Int) {
            val intent = Intent(context, RegularServiceActivity::class.java)
            intent.putExtra("FORM_DATA", form)
            intent.putExtra("rate_of_completion", rateOfCompletion)
            context.startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_questionnaire_regularservice)
        regularServiceViewModel.initModel(this)

        list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        regularServiceAdapter = RegularServiceAdapter(regularServiceViewModel)
        list.adapter = regularServiceAdapter
        // The adapter gets a copy, so its edits and removals leave the view model's labels, read
        // by the dialog title, unchanged.
        regularServiceAdapter.setData(regularServiceViewModel.weeksDisplayText.toMutableList())
        regularServiceViewModel.selectIndexes.observe(this, Observer {

            // A set of {0, 2} becomes the short names of periods 0 and 2 joined by one separator;
            // an empty set leaves the text empty.
            it.forEach {
                var days = ""
                if (it.value.isNotEmpty()) {
                    it.value.forEach {
                        days += getItemOfPeriodsShort(this@RegularServiceActivity)[it] + "、"
                    }
                }
                // drop the trailing separator
                if (days.isNotEmpty()) {
                    days = days.substring(0, days.length-1)
                }

                // Keeps the row's label and replaces only its period text; the key must be a
                // current position in the adapter list.
                regularServiceAdapter.setItem(it.key, ChoseServiceModel(regularServiceAdapter.getList()[it.key].weekText, days))
            }

            // Runs after every change to the map, so the forward check sees the latest selections.
            regularServiceViewModel.checkGotoNextPage()
        })
        regularServiceViewModel.openDialog.observe(this, Observer {
            if (it != 0) {
                showPeriodsDialog(it)
            }
        })

        if (formData.info.isNullOrEmpty()) {
            txt_info.visibility = View.INVISIBLE
        } else {
            txt_info.visibility = View.VISIBLE
            txt_info.text = formData.info
        }

        // Marks row 0 as selected; confirming a dialog later removes that row while this mark
        // remains.
        regularServiceAdapter.checkSelectedIndex(0)
    }

    override fun onStart() {
        super.onStart()
    }


    override fun getViewModel(): AbstractRequestViewModel {
        return regularServiceViewModel
    }

    override fun getRequestViewModel(): AbstractRequestViewModel {
        return regularServiceViewModel
    }

    fun showPeriodsDialog(index: Int) {
        val ctx = this
        val mBuilder = AlertDialog.Builder(ctx)
        val inflater = LayoutInflater.from(ctx)
        val mView = inflater.inflate(R.layout.dialog_periods, null)
        mBuilder.setView(mView)
        val mDialog = mBuilder.create()
        val periodsAdapter = PeriodsAdapter(periodsViewModel)
        mView.list_check.adapter = periodsAdapter
        mView.list_check.layoutManager = LinearLayoutManager(ctx, RecyclerView.VERTICAL, false)
        periodsAdapter.setData(getItemOfPeriods(ctx))

        // A row with a saved selection reopens with it checked and Enter enabled; a new row starts
        // with Enter disabled.
        if (regularServiceViewModel.selectIndexes.value?.containsKey(index) == true) {
            periodsAdapter.setSelectedIndex(regularServiceViewModel.selectIndexes.value?.get(index) ?: HashSet<Int>())
            periodsViewModel.isEnable().value = true
        } else {
            periodsViewModel.isEnable().value = false
        }

        mView.date.text = regularServiceViewModel.weeksDisplayText[index].weekText

        // Removed on dismiss, so reopening the dialog does not pile up observers bound to closed
        // dialogs' views.
        val enableObserver = Observer<Boolean> {
            mView.btn_enter.isEnabled = it
        }
        periodsViewModel.isEnable().observe(this, enableObserver)
        mDialog.setOnDismissListener { periodsViewModel.isEnable().removeObserver(enableObserver) }

        mView.dialog_close.setOnClickListener { mDialog.dismiss() }
        mView.btn_delete.setOnClickListener {
            // Removes only the adapter row; selectIndexes keeps any entry for this index.
            regularServiceAdapter.removeItem(index)
            mDialog.dismiss()
        }
        mView.btn_enter.setOnClickListener {
            periodsViewModel.periodsSelectIndexes.value = periodsAdapter.selected
            // put changes the map in place, which LiveData does not notice, so the next line sets
            // the same map again to notify observers.
            regularServiceViewModel.selectIndexes.value?.put(index, periodsAdapter.selected)
            regularServiceViewModel.selectIndexes.value = regularServiceViewModel.selectIndexes.value

            if (regularServiceAdapter.getSelectedIndex().contains(0)) {
                regularServiceAdapter.removeItem(0)
            }

            mDialog.dismiss()
        }
        mDialog.show()
    }


}
