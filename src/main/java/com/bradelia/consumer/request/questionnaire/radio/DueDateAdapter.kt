/*
 * Renders the due-date options from DueDateViewModel as radio rows. The row flagged as custom
 * reveals a panel for picking either a day count or a calendar date through a NumberPicker dialog.
 * Row clicks write the selected index into the view model and rebind every row, so the check mark
 * and panel follow that index. The mode flag and last picker position are shared by all rows, and
 * switching mode clears the chosen text and resets that position. A confirmed pick pushes the
 * shown text and a day-count string into the view model.
 */
package com.bradelia.consumer.request.questionnaire.radio

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bradelia.consumer.R
import com.shawnlin.numberpicker.NumberPicker

import io.reactivex.disposables.CompositeDisposable

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DueDateAdapter(
    val list: List<DueDateItem>,
    val viewModel: DueDateViewModel) : RecyclerView.Adapter<DueDateAdapter.ViewHolder>() {

    /**
     * Taken from the parent in onCreateViewHolder; showPickerDialog needs it, so it can only run
     * after a holder has been created.
     */
    lateinit var context: Context

    /**
     * Picker position restored when the dialog reopens; it indexes whichever list the current mode
     * shows, so it is reset to 0 on every mode switch.
     */
    var selectItem = 0
    /**
     * One mode for the whole adapter, not per row; it decides which list the dialog shows and how
     * dueCount is derived.
     */
    var type = SwitchType.Days

    enum class SwitchType {
        Days, Date
    }

    private val subscription = CompositeDisposable()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_questionnaire_duedate, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)

        subscription.clear()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]

        holder.btn_radio.isChecked = viewModel.getSelectedIndex() == position

        holder.panel_control.setOnClickListener {
            // notifyDataSetChanged rebinds all rows, so the previously checked row unchecks and
            // each row's custom panel visibility is re-evaluated.
            viewModel.selectIndex(position)
            notifyDataSetChanged()
        }

        if (item.display.isNotEmpty())
            holder.btn_radio.text = item.display
        else
            holder.btn_radio.text = ""

        // The custom panel shows only when this row is the custom one and is currently selected.
        if (item.isCustomDate && holder.btn_radio.isChecked) {
            holder.ll_custom_date.visibility = View.VISIBLE
        } else {
            holder.ll_custom_date.visibility = View.GONE
        }

        holder.txt_date.setOnClickListener {
            if (type == SwitchType.Days) {
                // Ten fixed day counts; the chosen string itself becomes dueCount.
                val dateData = mutableListOf("1", "2", "3", "5", "7", "14", "30", "60", "90", "180")
                showPickerDialog(holder, dateData)
            } else if (type == SwitchType.Date) {
                val dateData = ArrayList<String>()
                val dateFormat = SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())

                // Builds 180 dates, from tomorrow to 180 days ahead; slot i-1 holds today plus i
                // days, so picker index n means n+1 days, e.g. index 6 is a week ahead.
                for (i in 1..180) {
                    val curDate = Date()
                    val calendar = Calendar.getInstance()
                    calendar.time = curDate
                    calendar.add(Calendar.DATE, i)
                    val newDate = dateFormat.format(calendar.time)

                    // Inserting at i-1 is an append, since the list already holds i-1 entries.
                    dateData.add(i - 1, newDate)
                }

                showPickerDialog(holder, dateData)
            }
        }

        holder.tv_switch.setOnClickListener {
            if (type == SwitchType.Days) {
                holder.tv_switch.text = "選擇天數"
                type = SwitchType.Date
                holder.tv_unit.visibility = View.GONE
            } else if (type == SwitchType.Date) {
                holder.tv_switch.text = "指定日期"
                type = SwitchType.Days
                holder.tv_unit.visibility = View.VISIBLE
            }
            // Clearing the text and pushing an empty string makes the view model report no entered
            // data for the custom option until a new pick is confirmed.
            holder.txt_date.text = ""
            viewModel.getDateText("")
            selectItem = 0
        }

    }

    fun showPickerDialog(
        holder: ViewHolder,
        items: List<String>
    ) {

        val builder = AlertDialog.Builder(context)
        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(R.layout.dialog_duedate, null)
        builder.setView(dialogView)

        val tv_enter = dialogView.findViewById<TextView>(R.id.tv_enter)
        val myPicker = dialogView.findViewById<NumberPicker>(R.id.numberpicker)
        myPicker.displayedValues = items.toTypedArray()
        myPicker.minValue = 0
        myPicker.maxValue = items.size - 1
        myPicker.wrapSelectorWheel = false
        // selectItem must lie in 0..items.size-1; the reset on mode switch keeps it valid when the
        // list length changes between 10 and 180.
        myPicker.value = selectItem

        val alertDialog = builder.create()
        tv_enter.setOnClickListener {
            holder.txt_date.text = items[myPicker.value]
            viewModel.getDateText(items[myPicker.value])
            selectItem = myPicker.value
            // Days mode stores the picked count text, e.g. "14"; date mode stores the offset
            // index+1, so picking the first date stores "1".
            if (type == SwitchType.Days) {
                viewModel.dueCount = items[myPicker.value]
            } else if (type == SwitchType.Date) {
                viewModel.dueCount = (myPicker.value + 1).toString()
            }
            alertDialog.dismiss()
        }
        alertDialog.show()
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val btn_radio: RadioButton = itemView.findViewById(R.id.btn_radio)
        val panel_control: ConstraintLayout = itemView.findViewById(R.id.panel_control)
        val ll_custom_date: LinearLayout = itemView.findViewById(R.id.ll_custom_date)
        val txt_date: TextView = itemView.findViewById(R.id.txt_date)
        val tv_switch: TextView = itemView.findViewById(R.id.tv_switch)
        val tv_unit: TextView = itemView.findViewById(R.id.tv_unit)
    }
}
