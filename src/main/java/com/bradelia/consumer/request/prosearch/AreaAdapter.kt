/*
 * Shows a list of area names as radio buttons. A button is checked when its name equals the view
 * model's selected area. Tapping a row passes its position to the view model and rebinds every
 * row, so the checked state follows the new selection. setData swaps in a new list.
 */
package com.bradelia.consumer.request.prosearch

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.bradelia.consumer.R

class AreaAdapter(
    val viewModel: ProSearchViewModel
) : RecyclerView.Adapter<AreaAdapter.ViewHolder>() {

    private var areaList: List<String> = emptyList()

    class ViewHolder(itemView: android.view.View) : RecyclerView.ViewHolder(itemView) {
        val radio_dist: RadioButton = itemView.findViewById(R.id.radio_dist)
        val item_decoration: android.view.View = itemView.findViewById(R.id.item_decoration)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.cell_pro_search_filter_dist, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = areaList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val area = areaList[position]
        holder.radio_dist.text = area
        holder.radio_dist.isChecked = viewModel.selectedArea == area
        // Only the first row shows the decoration view; it is hidden on every other row.
        holder.item_decoration.visibility =
            if (position == 0) android.view.View.VISIBLE else android.view.View.GONE


        // The listener is set again on each bind, so the position it captures is the one from the
        // latest bind.
        holder.radio_dist.setOnClickListener {
            viewModel.setArea(position)
            notifyDataSetChanged()
        }
    }

    fun setData(areaList: List<String>) {
        this.areaList = areaList
        notifyDataSetChanged()
    }
}
