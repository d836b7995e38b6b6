/*
 * Shows each Allow entry as one RecyclerView row reading its begin and end joined by a dash.
 * setData replaces the adapter's own list and redraws all rows, while direct edits to allowList
 * appear only after a notify call.
 */
package com.bradelia.consumer.inbox

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bradelia.consumer.R
import com.sydetec.pro_app.lib.model.quote_service_reserves.Allow

class AllowAdapter : RecyclerView.Adapter<AllowAdapter.ViewHolder>() {

    var allowList = mutableListOf<Allow>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches each row itself.
        val itemView = LayoutInflater
            .from(parent.context)
            .inflate(
                R.layout.item_allow_list,
                parent,
                false
            )
        return ViewHolder(itemView)
    }

    override fun getItemCount() = allowList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // For begin 9:00 and end 17:00 the row reads "9:00 - 17:00".
        holder.allowTime.text ="${allowList[position].begin} - ${allowList[position].end}"
    }

    fun setData(list: List<Allow>) {
        allowList.clear()
        allowList.addAll(list)
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val allowTime = itemView.findViewById<TextView>(R.id.tv_allow_time)
    }
}
