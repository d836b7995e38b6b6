/*
 * Binds a profile section that shows a title with the photo count above a horizontal list of
 * photos. Epoxy runs the Holder's bindView first, so bind can fill the three looked-up views. The
 * adapter is kept on the model rather than the holder, so each bind of this model reuses one
 * PhotoListAdapter and its callbacks.
 */
package com.bradelia.consumer.profile.epoxymodel

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bradelia.consumer.R
import com.bradelia.consumer.profile.ProfileController
import com.bradelia.consumer.profile.adapter.PhotoListAdapter
import com.sydetec.pro_app.lib.model.QuoteServiceMedia

@EpoxyModelClass
abstract class ProfilePhotoModel constructor(
    private val callbacks: ProfileController.AdapterCallbacks
) : EpoxyModelWithHolder<ProfilePhotoModel.Holder>() {

    @EpoxyAttribute
    lateinit var quoteServicePhoto: List<QuoteServiceMedia>


    override fun bind(holder: Holder) {
        super.bind(holder)

        val context = holder.cell.context

        // The count is passed as the format argument of getString, so three photos fill the
        // string's placeholder with 3.
        holder.text_photo_title.text = String.format(
            context.getString(
                R.string.profile_panel_title_photo,
                quoteServicePhoto.size
            )
        )

        // The adapter is built only on this model's first bind, from the first photo list. A
        // holder that does not hold it yet gets it with a horizontal layout manager.
        if (photoListAdapter == null) {
            photoListAdapter = PhotoListAdapter(callbacks, quoteServicePhoto)
        }
        // The identity check skips re-attaching when the holder already shows this adapter, so the
        // layout manager is not replaced on every bind.
        if (holder.list_photo.adapter !== photoListAdapter) {
            holder.list_photo.adapter = photoListAdapter
            holder.list_photo.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
    }

    class Holder : EpoxyHolder() {
        lateinit var cell: View
        lateinit var text_photo_title: TextView
        lateinit var list_photo: RecyclerView

        /**
         * Lookups run once per view; bind reads these lateinit fields and would throw if this had
         * not run.
         */
        override fun bindView(itemView: View) {
            cell = itemView.findViewById<LinearLayout>(R.id.cell)
            text_photo_title = itemView.findViewById(R.id.text_photo_title)
            list_photo = itemView.findViewById(R.id.list_photo)
        }
    }

    /**
     * This field outlives holder recycling because it belongs to the model instance.
     */
    private var photoListAdapter: PhotoListAdapter? = null
}
