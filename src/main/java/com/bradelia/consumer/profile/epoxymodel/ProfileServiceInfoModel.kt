/*
 * Builds an Epoxy row listing a service provider's contact details for a profile screen. bind
 * clears the holder's two LinearLayouts and hides the divider. needBasicList then adds an address
 * row, and phoneWebList adds phone, chat-app and website rows from contactList plus social icons
 * from socialNetworkList. The phone, chat and website rows appear only when the bid or statistics
 * type allows them. ContactModel pairs a drawable id with text, and that id also acts as the type
 * tag phoneWebList switches on to choose click behaviour.
 */
package com.bradelia.consumer.profile.epoxymodel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bradelia.consumer.R
import com.bradelia.consumer.common.DialogManager
import com.bradelia.consumer.common.web.WebViewActivity
import com.bradelia.consumer.profile.ProAddress
import com.bradelia.consumer.profile.ProStatisticsType
import com.sydetec.pro_app.lib.model.quote_request.MyServicesResponseQuoteService
import com.sydetec.pro_app.lib.model.quote_request.QuoteBid
import com.sydetec.pro_app.lib.model.quote_services.EditServiceInfoRequest

@EpoxyModelClass
abstract class ProfileServiceInfoModel : EpoxyModelWithHolder<ProfileServiceInfoModel.Holder>() {

    @EpoxyAttribute
    lateinit var quoteService: MyServicesResponseQuoteService

    @EpoxyAttribute
    lateinit var statisticsType: ProStatisticsType

    @EpoxyAttribute
    var quoteBid: QuoteBid? = null

    @EpoxyAttribute
    var serviceInfoClickedListener: View.OnClickListener? = null

    /**
     * Chooses between the service's full address and its brief address in needBasicList.
     */
    @EpoxyAttribute
    lateinit var addressType: ProAddress

    override fun bind(holder: Holder) {
        super.bind(holder)
        val context = holder.cell.context

        // Epoxy reuses holders, so rows from an earlier bind must be removed or they would pile up
        // on each rebind.
        holder.list_contact.removeAllViews()
        holder.list_social_network.removeAllViews()
        holder.social_network_divider.visibility = View.GONE

        needBasicList(context, holder)
        // Flags are compared as the string "1". A null quoteBid fails the first test, so contacts
        // then show only for QUOTE_PAGE or QUOTE_AND_HIRED.
        if (quoteBid?.is_want_to_contact_provider == "1"
            || statisticsType == ProStatisticsType.QUOTE_PAGE
            || statisticsType == ProStatisticsType.QUOTE_AND_HIRED
        ){
            phoneWebList(holder)
        }
    }

    /**
     * The icon id identifies the contact kind. Phone and globe icons become clickable rows; other
     * icons give plain text rows.
     */
    data class ContactModel(val icon: Int, val text: String)

    fun needBasicList(context: Context, holder: Holder) {
        val addressModel = when {
            // No address row is added at all when full_address is null, even if the brief form
            // could be derived.
            quoteService.quoteService.full_address != null -> {
                val address = when (addressType) {
                    ProAddress.FULL -> quoteService.quoteService.full_address
                    else -> quoteService.quoteService.getBriefAddress()
                }
                // A null brief address still produces a row, with empty text.
                ContactModel(R.drawable.ic_locate_pin, address ?: "")
            }
            else -> null
        }

        addressModel?.let {
            val listItemView = LayoutInflater.from(context).inflate(R.layout.fragment_main_profiles_item_list_contact, null)
            listItemView.findViewById<ImageView>(R.id.item_icon).setImageResource(it.icon)
            listItemView.findViewById<TextView>(R.id.item_txt_title).text = it.text
            holder.list_contact.addView(listItemView)
        }
    }

    fun phoneWebList(holder: Holder) {
        val context = holder.cell.context

        for (item in contactList(context)) {
            val listItemView = LayoutInflater.from(context).inflate(R.layout.fragment_main_profiles_item_list_contact, null)
            val displayText = item.text

            listItemView.findViewById<ImageView>(R.id.item_icon).setImageResource(item.icon)
            listItemView.findViewById<TextView>(R.id.item_txt_title).text = displayText

            // LINE, WhatsApp and WeChat rows match no branch and stay as plain text with no click
            // listener.
            when (item.icon) {
                R.drawable.ic_quote_phone -> {
                    listItemView.findViewById<TextView>(R.id.item_txt_title).setTextColor(
                        ContextCompat.getColor(context,
                            R.color.colorPrimary
                        )
                    )

                    listItemView.findViewById<TextView>(R.id.item_txt_title).isEnabled = true

                    listItemView.findViewById<TextView>(R.id.item_txt_title).setOnClickListener {
                        // displayText is a per-iteration val, so each listener dials its own
                        // number.
                        DialogManager.dialDialog(context, displayText)
                    }
                }
                R.drawable.ic_icon_global -> {
                    listItemView.findViewById<TextView>(R.id.item_txt_title).isEnabled = true
                    listItemView.findViewById<TextView>(R.id.item_txt_title).setTextColor(
                        ContextCompat.getColor(context,
                            R.color.colorPrimary
                        )
                    )
                    listItemView.findViewById<TextView>(R.id.item_txt_title).setOnClickListener {
                        WebViewActivity.start(context, displayText, "", null)
                    }
                }
            }
            holder.list_contact.addView(listItemView)
        }

        val socialList = socialNetworkList()

        // The divider is shown only when at least one social icon follows it.
        if (socialList.isEmpty()) holder.social_network_divider.visibility = View.GONE
        else holder.social_network_divider.visibility = View.VISIBLE

        for (item in socialList) {
            val listItemView =  LayoutInflater.from(context).inflate(R.layout.profiles_item_list_social_network, null)
            listItemView.findViewById<ImageView>(R.id.item_social_icon).setImageResource(item.icon)
            listItemView.findViewById<LinearLayout>(R.id.ll_item_social).setOnClickListener {
                // The link text is passed as both the address and the second argument of
                // WebViewActivity.start.
                WebViewActivity.start(context, item.text, item.text, null)
            }
            holder.list_social_network.addView(listItemView)
        }
    }

    fun contactList(context: Context): List<ContactModel> {
        var contactList: List<ContactModel> = emptyList()

        // Phone and chat contacts are hidden only on QUOTE_PAGE with an auto-quote or
        // contact-charge flag of "1". For example, QUOTE_PAGE with is_auto_quote "1" gives false,
        // while QUOTE_AND_HIRED always gives true.
        val canDialPhone = !(statisticsType == ProStatisticsType.QUOTE_PAGE &&
                (quoteBid?.is_auto_quote == "1" || quoteBid?.is_contact_charge == "1"))

        if (canDialPhone) {
            // Each phone number becomes its own row. A null phone list gives no rows.
            contactList = quoteService.quoteService.phone_number?.map {
                ContactModel(R.drawable.ic_quote_phone, it)
            } ?: listOf()

            // an empty LINE id in the contact falls back to the service's line id
            val my = quoteService.quoteServiceContact?.LINE.takeUnless { it.isNullOrEmpty() }
                ?: quoteService.quoteService.line_id
            val lineModel = my?.let {
                ContactModel(R.drawable.ic_line_gray, it)
            }

            val whatAppModel = quoteService.quoteServiceContact?.whatsApp?.let {
                ContactModel(R.drawable.ic_whatsapp_gray, it)
            }

            val weChatModel = quoteService.quoteServiceContact?.weChat?.let {
                ContactModel(R.drawable.ic_wechat_gray, it)
            }

            // Order is phones, then LINE, WhatsApp, WeChat. Entries with empty text, such as an
            // empty phone string or WhatsApp id, are dropped here.
            contactList = (contactList + listOfNotNull(lineModel,
                                                        whatAppModel,
                                                        weChatModel)).filter {
                it.text.isNotEmpty()
            }
        }

        // The website sits outside the canDialPhone check, so it is still listed when phone
        // contacts are suppressed. The contact's website wins unless it is null or empty.
        val websiteUrl = quoteService.quoteServiceContact?.website.takeUnless { it.isNullOrEmpty() }
            ?: quoteService.quoteService.website_url

        websiteUrl?.let {
            // The filter drops an empty website_url reached through the fallback.
            contactList = contactList + listOfNotNull(ContactModel(R.drawable.ic_icon_global, it)).filter {
                it.text.isNotEmpty()
            }
        }

        return contactList
    }

    /**
     * Icons keep the fixed order Facebook, Instagram, Behance, Dribbble, GitHub. A null
     * quoteServiceContact yields an empty list, and empty handles are filtered out.
     */
    fun socialNetworkList(): List<ContactModel> {
        val social = quoteService.quoteServiceContact

        val facebookModel = social?.facebook?.let {
            ContactModel(R.drawable.ic_facebook_green, it)
        }

        val instagramModel = social?.instagram?.let {
            ContactModel(R.drawable.ic_instagram_green, it)
        }

        val behanceModel = social?.behance?.let {
            ContactModel(R.drawable.ic_behance_green, it)
        }

        val dribbleModel = social?.dribbble?.let {
            ContactModel(R.drawable.ic_dribbble_green, it)
        }

        val gitHubModel = social?.github?.let {
            ContactModel(R.drawable.ic_github_green, it)
        }

        return listOfNotNull(facebookModel,
            instagramModel,
            behanceModel,
            dribbleModel,
            gitHubModel).filter {
            it.text.isNotEmpty()
        }
    }

    /**
     * Epoxy calls bindView once per inflated view, before bind reads these lateinit fields.
     */
    class Holder : EpoxyHolder() {
        lateinit var cell: View
        lateinit var list_contact: LinearLayout
        lateinit var social_network_divider: View
        lateinit var list_social_network: LinearLayout

        override fun bindView(itemView: View) {
            cell = itemView.findViewById(R.id.cell)
            list_contact = itemView.findViewById(R.id.list_contact)
            social_network_divider = itemView.findViewById(R.id.social_network_divider)
            list_social_network = itemView.findViewById(R.id.list_social_network)
        }
    }
}
