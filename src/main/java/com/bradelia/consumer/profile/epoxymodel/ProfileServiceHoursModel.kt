/*
 * Shows a profile panel that lists service hours in a nested vertical RecyclerView. The model
 * keeps one ServiceHoursAdapter, creates it and gives it the hours map on its first bind, and
 * attaches it to whichever holder it is bound to. The Holder's bindView must run before bind,
 * because bind reads list_hours.
 */
package com.bradelia.consumer.profile.epoxymodel

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bradelia.consumer.R
import com.bradelia.consumer.profile.adapter.ServiceHoursAdapter
import com.sydetec.pro_app.lib.model.quote_categories.HoursDota

import java.util.HashMap

@EpoxyModelClass()
abstract class ProfileServiceHoursModel : EpoxyModelWithHolder<ProfileServiceHoursModel.Holder>() {

    /**
     * These are hours grouped under string keys. The whole map is passed to the adapter once, when
     * the adapter is created.
     */
    @EpoxyAttribute lateinit var allowWeekTime: HashMap<String, MutableList<HoursDota>>

    var adapter: ServiceHoursAdapter? = null

    override fun bind(holder: Holder) {
        super.bind(holder)

        // The adapter and its data are set only on this model's first bind. A holder that does not
        // hold the adapter yet gets it with its layout manager.
        if (adapter == null) {
            adapter = ServiceHoursAdapter()

            (adapter as? ServiceHoursAdapter)?.setData(allowWeekTime)
        }
        // The adapters are compared by identity. Rebinding the same holder keeps its adapter and
        // layout manager, while a recycled holder that shows another model's adapter is switched
        // to this one with a new layout manager.
        if (holder.list_hours.adapter !== adapter) {
            holder.list_hours.adapter = adapter
            holder.list_hours.layoutManager = LinearLayoutManager(holder.list_hours.context, LinearLayoutManager.VERTICAL, false)
        }
    }

    class Holder : EpoxyHolder() {
        lateinit var panel: ConstraintLayout
        lateinit var text_title: TextView
        lateinit var list_hours: RecyclerView

        override fun bindView(itemView: View) {
            panel = itemView.findViewById(R.id.panel_service_hours)
            text_title = itemView.findViewById(R.id.txt_title_service_hours)
            list_hours = itemView.findViewById(R.id.rv_service_hours)
        }
    }
}
