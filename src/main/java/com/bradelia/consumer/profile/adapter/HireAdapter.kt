/*
 * Shows hired items in a RecyclerView. Each row is inflated from the full hire cell layout and
 * filled with the item's title, hire date and address. The row count comes from the count argument
 * rather than the list, so the caller decides how many leading items appear. Both holder classes
 * look up the same view ids. Binding checks the holder's class to decide which fields to fill, and
 * only the full holder has a time view.
 */
package com.bradelia.consumer.profile.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bradelia.consumer.R
import com.sydetec.pro_app.lib.model.quote_request.MyServicesResponseQuoteService
import com.sydetec.pro_app.lib.utils.StringUtils

open class HireAdapter(
    private val hiredList: List<MyServicesResponseQuoteService.HiredItem>,
    private val count: Int, private val type: Int)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FullViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.cell_profile_hire_full, parent, false)
        )
    }

    /**
     * Must not exceed hiredList.size, because onBindViewHolder indexes the list by position with
     * no bounds check.
     */
    override fun getItemCount() = count
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = hiredList[position]

        if (holder is ViewHolder) {
            holder.text_hired_category.text = item.title
            // Commas become spaces and a null address gives empty text, so "12 Main St,
            // Springfield" shows as "12 Main St  Springfield" with two spaces.
            holder.text_hired_address.text = item.address?.replace(",", " ") ?: ""
        }
        if (holder is FullViewHolder) {
            holder.text_hired_category.text = item.title
            // hired_on is parsed by one StringUtils helper, and the result is reformatted by
            // another for display.
            holder.text_time.text = StringUtils.formatyyyyMMdd(
                StringUtils.parseYyyyMmDdHHMmSs(item.hired_on))
            holder.text_hired_address.text = item.address?.replace(",", " ") ?: ""
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text_hired_category = itemView.findViewById<TextView>(R.id.text_hired_category)
        val text_hired_address = itemView.findViewById<TextView>(R.id.text_hired_address)
    }
    class FullViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text_hired_category = itemView.findViewById<TextView>(R.id.text_hired_category)
        val text_hired_address = itemView.findViewById<TextView>(R.id.text_hired_address)
        val text_time = itemView.findViewById<TextView>(R.id.text_time)
    }

    companion object {
        const val TYPE_BRIEF = 0
        const val TYPE_FULL = 1
    }
}
