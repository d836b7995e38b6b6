/*
 * Shows category items as cards with a name and a cover image, laid out either as a horizontal
 * strip or as a grid, and passes the tapped item to the callback given at construction. setData
 * sets the items and the layout mode together, then redraws every row, so margins always match the
 * current mode. Each bind loads the first attachment's thumbnail through Glide, rounding only the
 * top corners, or shows the placeholder cover when there is none. It then sets the row's margins
 * from the row's position.
 */
package com.bradelia.consumer.main.lookfor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bradelia.consumer.R
import com.sydetec.pro_app.lib.model.quote_categories.CategoryItem

class GroupCategoryListAdapter(val onSelectCategory: (CategoryItem) -> Unit) :
    RecyclerView.Adapter<GroupCategoryListAdapter.ViewHolder>() {

    private var categoryList: List<CategoryItem> = emptyList()
    /**
     * False selects the horizontal-list margins; true selects the grid margins.
     */
    private var sortByGrid = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_group_category, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = categoryList.size

    override fun onViewDetachedFromWindow(holder: GroupCategoryListAdapter.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val context = holder.itemView.context
        val item = categoryList[position]
        // The listener captures the item itself, so a tap reports that item whatever its position
        // is by then.
        holder.itemView.setOnClickListener { onSelectCategory.invoke(item) }
        holder.category_name.text = item.quoteCategory.display_text

        val attachment = item.attachment
        // A null attachment list and an empty one both go to the placeholder branch; only the
        // first attachment is ever shown.
        if (!attachment.isNullOrEmpty()) {
            Glide.with(context)
                .load(item.attachment!![0].amazon_s3_thumb_url)
                .apply(
                    RequestOptions.centerCropTransform()
                        .transform(
                            CenterCrop(),
                            GranularRoundedCorners(
                                context.resources.getDimension(R.dimen.dp_5),
                                context.resources.getDimension(R.dimen.dp_5),
                                0F,
                                0F
                            )
                        )
                )
                .placeholder(R.drawable.placeholder_category_cover)
                .into(holder.category_image)
        } else {
            // The placeholder is also loaded through Glide so that this load replaces any earlier
            // request on the recycled image view.
            Glide.with(context).load(R.drawable.placeholder_category_cover).into(holder.category_image)
        }

        // Grid mode keeps only a dp_12 bottom gap, which also resets the side margins a recycled
        // view kept from list mode.
        if (sortByGrid) {
            (holder.itemView.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                0,
                0,
                0,
                context.resources.getDimension(R.dimen.dp_12).toInt()
            )
        } else {
            // In the horizontal list the first item gets a wider left margin, the last a wider right margin
            (holder.itemView.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                when (position) {
                    0 -> context.resources.getDimension(R.dimen.dp_20).toInt()
                    else -> 0
                },
                context.resources.getDimension(R.dimen.dp_8).toInt(),
                when (position) {
                    0 -> context.resources.getDimension(R.dimen.dp_10).toInt()
                    // The position-0 case is checked first, so in a one-item list that item gets a
                    // dp_10 right margin, not dp_20. With 5 items, position 4 gets dp_20.
                    categoryList.size - 1 -> context.resources.getDimension(R.dimen.dp_20).toInt()
                    else -> context.resources.getDimension(R.dimen.dp_10).toInt()
                },
                context.resources.getDimension(R.dimen.dp_12).toInt()
            )
        }
    }

    /**
     * Both fields are set before the single full redraw, so no bind sees the new list with the old
     * mode.
     */
    fun setData(categoryList: List<CategoryItem>, sortByGrid: Boolean) {
        this.categoryList = categoryList
        this.sortByGrid = sortByGrid
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val category_name = itemView.findViewById<TextView>(R.id.category_name)
        val category_image = itemView.findViewById<ImageView>(R.id.category_image)
    }
}
