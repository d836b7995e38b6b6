/*
 * Renders a list of service certificates as a vertical stack of rows inside one LinearLayout. Each
 * bind clears that container, inflates one cell per item showing the certificate name, and wires
 * the row's click to the controller callbacks with the item's position.
 */
package com.bradelia.consumer.profile.epoxymodel

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bradelia.consumer.R
import com.bradelia.consumer.profile.ProfileController
import com.sydetec.pro_app.lib.model.quote_services.ServiceCertificateResponse

@EpoxyModelClass(layout = R.layout.model_profile_certificate)
abstract class ProfileCertificateModel(private val callbacks: ProfileController.AdapterCallbacks) :
    EpoxyModelWithHolder<ProfileCertificateModel.Holder>()
{
    @EpoxyAttribute
    lateinit var certificateList: List<ServiceCertificateResponse.ServiceCertificateItem>

    override fun bind(holder: Holder)
    {
        super.bind(holder)

        // Holders are recycled, so without this clear a rebind would append a second copy of every
        // row after the old ones.
        holder.layout_container.removeAllViews()

        val inflater = LayoutInflater.from(holder.layout_container.context)

        // The index handed to the callback is the position in this certificateList, so the
        // receiver must resolve it against the same list the controller passed in.
        certificateList.forEachIndexed { index, service ->
            val view = inflater.inflate(R.layout.cell_profile_certificate, null, false)
            val text_certificate = view.findViewById<TextView>(R.id.text_certificate)
            text_certificate.text = service.serviceCertificate.name

            view.setOnClickListener {
                callbacks.onCertificateViewClicked(index)
            }

            holder.layout_container.addView(view)
        }
    }

    class Holder : EpoxyHolder()
    {
        lateinit var layout_container: LinearLayout

        override fun bindView(itemView: View)
        {
            layout_container = itemView.findViewById(R.id.layout_container)
        }
    }
}
