/*
 * Shows a fixed list of five time-period labels and highlights the chosen ones. setData turns
 * string codes into choices: a lone "0" marks every period, and any other code n of 1 or more
 * marks period n - 1. onBindViewHolder then paints chosen and unchosen rows with different text
 * colors and backgrounds. The choice state lives in the mutable periods list, and setData only
 * ever sets flags to true.
 */
package com.bradelia.consumer.requestlist.quote.myrequest

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bradelia.consumer.R

class PeriodAdapter(val context: Context): RecyclerView.Adapter<PeriodAdapter.ViewHolder>() {

    data class itemperiod(var periodText: String, var isChoose: Boolean)

    val periods = mutableListOf(
            itemperiod(context.getString(R.string._9_am),
                    false),
            itemperiod(context.getString(R.string._9_12_pm),
                    false),
            itemperiod(context.getString(R.string._12_3_pm),
                    false),
            itemperiod(context.getString(R.string._3_6_pm),
                    false),
            itemperiod(context.getString(R.string._6_pm),
                    false))

    /**
     * Example: ["2", "4"] marks indexes 1 and 3. A code above 5 throws IndexOutOfBoundsException,
     * and a non-numeric code throws NumberFormatException.
     */
    fun setData(list: List<String>){

        if (list.isEmpty()){
            // An empty list returns before notifyDataSetChanged, so the display stays as it was.
            return
        }
        else if (list.size == 1 && list[0] == "0"){
            for (period in periods){
                period.isChoose = true
            }
        }else{
            // A "0" mixed with other codes fails the >= 1 check and is skipped, so it does not
            // select all periods.
            for (s in list){
                if (s.toInt() >= 1) {
                    periods[s.toInt() - 1].isChoose = true
                }
            }
        }

        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        val tv_period_time = itemView.findViewById<TextView>(R.id.tv_period_time)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_period_list, parent, false)
        return ViewHolder(view)

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.apply {
            itemView.apply {
                // Inside itemView.apply, context resolves to the item view's context.
                val itemContext = context
                val fileName = periods[position]
                holder.tv_period_time.text = fileName.periodText

                // Both branches set the color and the background, so a recycled holder never keeps
                // the styling of a row it showed earlier.
                if ( true == fileName.isChoose){
                    holder.tv_period_time.apply {
                        setTextColor(ContextCompat.getColor(itemContext, R.color.light_blue_700))
                        background = ContextCompat.getDrawable(itemContext, R.drawable.round_stroke_0073db_solid_ffffff)
                    }
                }else{
                    holder.tv_period_time.apply {
                        setTextColor(ContextCompat.getColor(itemContext, R.color.color_888888))
                        background = ContextCompat.getDrawable(itemContext, R.drawable.round_stroke_dddddd_solid_ffffff)
                    }
                }
            }
        }
    }

    override fun getItemCount() = periods.size

}
