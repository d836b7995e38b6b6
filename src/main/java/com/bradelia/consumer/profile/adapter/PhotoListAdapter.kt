/*
 * Binds a list of media items to rounded thumbnail cells, marks video items with an overlay icon
 * and reports taps by position to the profile controller's callbacks. Each bind loads the
 * thumbnail through Glide, sets the click listener and then sets the cell's margins from its
 * index, so the first and last cells get wider outer spacing.
 */
package com.bradelia.consumer.profile.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bradelia.consumer.R
import com.bradelia.consumer.profile.ProfileController
import com.sydetec.pro_app.lib.model.QuoteServiceMedia

class PhotoListAdapter (
    val callbacks: ProfileController.AdapterCallbacks,
    val list:List<QuoteServiceMedia>):
    RecyclerView.Adapter<PhotoListAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.cell_simple_photo, parent, false))
    }
    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        val context = holder.itemView.context
        // The placeholder shows until the thumbnail URL loads, and the image is center-cropped and
        // then given corners rounded by 10 pixels.
        Glide.with(holder.image_photo)
            .load(item.amazon_s3_thumb_url)
            .placeholder(R.drawable.placeholder_photo)
            .apply(RequestOptions.centerCropTransform().transform(CenterCrop(), RoundedCorners(10)))
            .into(holder.image_photo)

        // The listener captures the position at bind time and is set again on every bind, so a
        // recycled cell reports its current item.
        holder.itemView.setOnClickListener{
            callbacks.onPhotoViewClicked(position)
        }
        setImageBorderMargins(context, holder.image_photo, position)

        // Only type_id "1" shows the video icon, and both branches set visibility because a
        // recycled cell keeps the previous item's state.
        if (item.type_id == "1"){
            holder.img_video.visibility = View.VISIBLE
        } else {
            holder.img_video.visibility = View.GONE
        }

    }

    /**
     * Every branch sets all four margins, so a recycled view never keeps margins from an earlier
     * index. For three items, index 0 gets (dp_20, 0, dp_5, 0), index 1 gets (0, 0, dp_5, 0) and
     * index 2 gets (0, 0, dp_20, 0). A single-item list takes the index-0 branch, so its right
     * margin is dp_5.
     */
    private fun setImageBorderMargins(context: Context, imageView: ImageView, index: Int) {
        // The cell layout must give the image MarginLayoutParams, or this cast throws
        // ClassCastException.
        val params = imageView.layoutParams as ViewGroup.MarginLayoutParams
        if (index == 0) {
            params.setMargins(context.resources.getDimension(R.dimen.dp_20).toInt(), 0, context.resources.getDimension(R.dimen.dp_5).toInt(), 0)
        } else if (index == list.size - 1) {
            params.setMargins(0, 0, context.resources.getDimension(R.dimen.dp_20).toInt(), 0)
        } else {
            params.setMargins(0, 0, context.resources.getDimension(R.dimen.dp_5).toInt(), 0)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image_photo = itemView.findViewById<ImageView>(R.id.image_photo)
        val img_video = itemView.findViewById<ImageView>(R.id.img_video)
    }
}
