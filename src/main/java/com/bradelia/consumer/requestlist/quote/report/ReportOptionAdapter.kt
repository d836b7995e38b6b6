/*
 * Lists the report reasons from a string-array resource as radio buttons. The checked state is
 * taken from the view model's reportData.option rather than from the button. A tap passes the
 * option to the view model and rebinds every row, so only the matching row stays checked.
 */
package com.bradelia.consumer.requestlist.quote.report

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.bradelia.consumer.R

class ReportOptionAdapter(
    val context: Context,
    val viewModel: ReportViewModel
) : RecyclerView.Adapter<ReportOptionAdapter.ViewHolder>() {

    private var optionList: Array<String> = context.resources.getStringArray(R.array.consumer_report_issue_picker)

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val radio_option = itemView.findViewById<RadioButton>(R.id.radio_option)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val rootView = LayoutInflater.from(parent.context).inflate(R.layout.cell_request_report_option, parent, false)
        return ViewHolder(rootView)
    }

    override fun getItemCount(): Int {
        return optionList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val option = optionList[position]
        holder.radio_option.text = option
        // The match is on the option's text, so two identical strings in the array would both show
        // as checked.
        holder.radio_option.isChecked = viewModel.reportData.option == option
        holder.radio_option.setOnClickListener {
            viewModel.selectedOption(option)
            // A full rebind is needed so the previously checked row clears, since the rows do not
            // form one RadioGroup.
            notifyDataSetChanged()
        }
    }
}
