/*
 * Shows label and description pairs as striped rows, capped at a row limit that callers can change
 * with setLines. The data and the limit are each replaced wholesale and followed by a full
 * refresh. The first row is styled differently and is the only one that forwards taps to the
 * listener registered with setJobPreferenceClick.
 */
package com.bradelia.consumer.profile.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bradelia.consumer.R

class ProfileServiceItemAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * Upper bound on the rows shown; getItemCount takes the smaller of this and the list size.
     */
    private var maxLines = 3

    private var list = listOf<Pair<String, String>>()
    /**
     * Assigned in onCreateViewHolder and read in onBindViewHolder, which relies on RecyclerView
     * creating a holder before it binds one.
     */
    lateinit var context: Context

    fun setLines(max: Int){
        maxLines = max
        notifyDataSetChanged()
    }

    fun setData(list: List<Pair<String, String>>){
        this.list = list
        notifyDataSetChanged()
    }

    /**
     * Null until setJobPreferenceClick is called, so a tap on the first row does nothing before
     * then.
     */
    private var callbacks: onPosition0Click? = null

    class TitleViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val item_txt_title: TextView = itemView.findViewById<TextView>(R.id.item_txt_title)
        val txt_job_description: TextView = itemView.findViewById<TextView>(R.id.txt_job_description)
        val ll_item_job_preference: LinearLayout = itemView.findViewById<LinearLayout>(R.id.ll_item_job_preference)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return TitleViewHolder(LayoutInflater
            .from(parent.context)
            .inflate(R.layout.profiles_service_item, parent, false))

    }

    override fun getItemCount(): Int {
        // With five pairs and the default limit of 3, three rows show; after setLines(10), all
        // five show. An empty list gives zero rows whatever the limit.
        return Math.min(list.size, maxLines)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val item = list.get(position)
        if(holder is TitleViewHolder){
            holder.item_txt_title.text = item.first
            holder.txt_job_description.text = item.second

            // Even Row
            if(position % 2 == 0){
                // Both branches set a color, so a recycled row never keeps the stripe of its
                // previous position: position 0 is gray, 1 is white and 2 is gray.
                holder.ll_item_job_preference.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_F7F7F7
                    )
                )
            }else{
                holder.ll_item_job_preference.setBackgroundColor(Color.WHITE)
            }

            // First Row
            if(position == 0){
                holder.txt_job_description.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.md_light_green_53821D
                    )
                )

                // The lambda reads callbacks at tap time, so a listener registered after binding
                // still receives the click.
                holder.ll_item_job_preference.setOnClickListener(View.OnClickListener {
                    callbacks?.onClick()
                })
            }else{
                holder.txt_job_description.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_333333
                    )
                )

                // Cleared for the other rows, because a recycled view that once showed position 0
                // would otherwise keep its click listener.
                holder.ll_item_job_preference.setOnClickListener(null)
            }
        }
    }

    /**
     * Stores one listener, and a later call replaces the earlier one.
     */
    fun setJobPreferenceClick(callbacks: onPosition0Click){
        this.callbacks = callbacks
    }

    interface onPosition0Click{
        fun onClick()
    }
}
