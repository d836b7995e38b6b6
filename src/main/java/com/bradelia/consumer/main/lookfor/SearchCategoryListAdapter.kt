/*
 * Shows search results as rows that can be tapped. setData swaps in a new list and redraws every
 * row. onBindViewHolder chooses what a tap does from the row's position and its quoteCategory id:
 * open AllCategoryActivity, pass the item to SearchCategoryViewModel.selectCategory, or do
 * nothing.
 */
package com.bradelia.consumer.main.lookfor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bradelia.consumer.R
import com.sydetec.pro_app.lib.model.quote_categories.AutocompleteResponse.CategoriesItem

class SearchCategoryListAdapter(
    val viewModel:SearchCategoryViewModel
) : RecyclerView.Adapter<SearchCategoryListAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cell: ConstraintLayout = itemView.findViewById(R.id.search_cell_item)

        val category_name: TextView = itemView.findViewById(R.id.category_name)
    }

    var list: List<CategoriesItem> = emptyList()

    fun setData(categories: List<CategoriesItem>) {
        list = categories
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_category, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        val context = holder.itemView.context
        // Holders are reused, so a listener left from an earlier row is cleared first.
        // setOnClickListener marks the view clickable even when given null, which is why the "-1"
        // branch resets isClickable.
        holder.cell.setOnClickListener(null)
        // The final row always links to all categories, whatever its id. In lists from
        // searchRequest() that row is the appended id "-1" entry.
        if(position == list.size - 1){
            holder.category_name.setTextColor(context.resources.getColor(R.color.colorPrimary))
            holder.cell.setOnClickListener {
                AllCategoryActivity.start(holder.itemView.context)
            }
        } else {
            holder.category_name.setTextColor(context.resources.getColor(R.color.black))
            // Id "-1" marks a row that selects nothing, such as the no-results entry.
            when(item.quoteCategory.id){
                "-1" -> {
                    holder.cell.isClickable = false
                }
                else -> {
                    holder.cell.setOnClickListener {
                        viewModel.selectCategory(item.toCategoryItem())
                    }
                }
            }
        }
        holder.category_name.text = item.quoteCategory.display_text
    }
}
