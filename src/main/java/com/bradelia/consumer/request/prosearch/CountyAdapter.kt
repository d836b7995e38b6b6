/*
 * Lists county names as tappable cells. The cell whose name equals the view model's selected
 * county is styled white and bold; all others are grey with normal text. The first list comes from
 * the view model when the adapter is built. setData replaces the list and selects position 0
 * through the view model. Every change then triggers a full rebind, so the styling follows the
 * view model's selection.
 */
package com.bradelia.consumer.request.prosearch

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bradelia.consumer.R

class CountyAdapter(
    val viewModel: ProSearchViewModel
) : RecyclerView.Adapter<CountyAdapter.ViewHolder>() {

    private var countyList: List<String> = viewModel.countyList

    class ViewHolder(itemView: android.view.View) : RecyclerView.ViewHolder(itemView) {
        val cell: ConstraintLayout = itemView.findViewById(R.id.cell)
        val textCounty: TextView = itemView.findViewById(R.id.text_county)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.cell_pro_search_filter_county, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = countyList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val county = countyList[position]
        holder.textCounty.text = county


        // Tapping a cell stores its position in the view model and redraws every row, so the old
        // selection loses its highlight.
        holder.cell.setOnClickListener {
            viewModel.setCounty(position)
            notifyDataSetChanged()
        }

        // Both branches set the background and typeface, because a recycled holder would otherwise
        // keep the style from an earlier county.
        if (viewModel.selectedCounty == county) {
            holder.cell.setBackgroundColor(Color.parseColor("#FFFFFF"))
            holder.textCounty.setTypeface(null, Typeface.BOLD)
        } else {
            holder.cell.setBackgroundColor(Color.parseColor("#F1F1F1"))
            holder.textCounty.setTypeface(null, Typeface.NORMAL)
        }
    }

    fun setData(countyList: List<String>) {
        this.countyList = countyList
        // Asks the view model to select the first county before the new list is drawn.
        viewModel.setCounty(0) // Default select first
        notifyDataSetChanged()
    }
}
