/*
 * Shows subgenres as titled rows, each holding its own horizontal strip of category cards. Each
 * holder gets its own GroupCategoryListAdapter when it is created. Each bind then only hands that
 * adapter the subgenre's categories, converted to category items, in list mode. A tap on any card
 * goes straight to the view model's selectCategory.
 */
package com.bradelia.consumer.main.lookfor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bradelia.consumer.R
import com.sydetec.pro_app.lib.model.quote_categories.QuoteCategorySubGenreData

class MainGenreAdapter(val viewModel: MainGenreViewModel) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var subGenreList: List<QuoteCategorySubGenreData> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_request_group_category_list, parent, false)

        val holder = ViewHolder(view)
        // The inner adapter and layout manager are made once per holder, so recycled rows reuse
        // them instead of building new ones.
        holder.group_category_list.adapter =
            GroupCategoryListAdapter { viewModel.selectCategory(it) }
        holder.group_category_list.layoutManager =
            LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)

        return holder
    }

    override fun getItemCount(): Int = subGenreList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = subGenreList[position]
        (holder as ViewHolder)
            .group_category_list.adapter
            .let { (it as GroupCategoryListAdapter).setData(data.categories.map { it.toCategoryItem() }, false) }

        holder.text_group_name.text = data.display_name
    }

    fun setSubGenreData(list: List<QuoteCategorySubGenreData>) {
        subGenreList = list
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val group_category_list = itemView.findViewById<RecyclerView>(R.id.group_category_list)
        val text_group_name = itemView.findViewById<TextView>(R.id.text_group)
    }
}
