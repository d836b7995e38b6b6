/*
 * Binds the user's quote requests to cards in a RecyclerView, and each card holds a horizontal
 * nested list of bidding professionals. setData replaces the whole list. onBindViewHolder then
 * works out each card's description, background, button visibility and click handlers from the
 * request's closed flag, bids, hired count, copy permission and creation time. User actions go to
 * the RequestListViewModel passed in: opening, archiving or resending a request, or switching to
 * the category tab. Because holders are recycled, every bind sets each visibility and listener in
 * both branches, so nothing carries over from a previous item.
 */
package com.bradelia.consumer.requestlist

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.bradelia.consumer.R
import com.bradelia.consumer.common.DialogManager
import com.sydetec.pro_app.lib.model.quote_request.MyRequestsResponseQuoteRequest
import com.sydetec.pro_app.lib.utils.StringUtils
import java.util.Date

class RequestListAdapter(val viewModel: RequestListViewModel) :
    RecyclerView.Adapter<RequestListAdapter.ViewHolder>() {

    private var requestList: List<MyRequestsResponseQuoteRequest> = listOf()

    /**
     * Looks up the card's views once per inflated row. The nested adapter is created per holder
     * and reused across binds.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val panel_quotes = view.findViewById<LinearLayout>(R.id.panel_quotes)
        val image_empty = view.findViewById<ImageView>(R.id.image_empty)
        val list_profile = view.findViewById<RecyclerView>(R.id.list_profile)
        val txt_date = view.findViewById<TextView>(R.id.txt_date)
        val request_title = view.findViewById<TextView>(R.id.request_title)
        val txt_description = view.findViewById<TextView>(R.id.txt_description)
        val requestQuoteProAdapter = RequestQuoteProAdapter()
        val card_view = view.findViewById<CardView>(R.id.card_view)
        val text_request_view = view.findViewById<AppCompatTextView>(R.id.text_request_view)
        val btn_request_resend = view.findViewById<AppCompatTextView>(R.id.btn_request_resend)
        val btn_request_delete = view.findViewById<AppCompatTextView>(R.id.btn_request_delete)

        init {
            // A horizontal layout lets bidder profiles scroll sideways inside the vertical request
            // list.
            list_profile.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
            list_profile.adapter = requestQuoteProAdapter
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_request_list, parent, false)
        return ViewHolder(view)
    }

    /**
     * Swaps in the new list reference and redraws every row without diffing, so callers must pass
     * the complete list.
     */
    fun setData(list: List<MyRequestsResponseQuoteRequest>) {
        requestList = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return requestList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val context = holder.itemView.context

        val item: MyRequestsResponseQuoteRequest = requestList[position]

        holder.request_title.text = item.quoteRequest.title
        holder.txt_date.text = StringUtils.formatIntervalDay(StringUtils.parseYyyyMmDdHHMmSs(item.quoteRequest.created ?: ""))
        holder.requestQuoteProAdapter.setData(item)
        // The description follows a fixed order: a closed request wins, then a request with no
        // bids, then the hire status.
        if (item.quoteRequest.is_closed == "1") {
            holder.txt_description.text = "您已關閉需求"
        } else if (item.quoteBid.isEmpty()) {
            holder.txt_description.text = "感謝您提出需求，將很快有專家為您報價!"
        } else {
            // A null or "0" hired count shows the number of bids. A count such as "3" skips this
            // line, and the next check sets the hired text instead.
            if (item.quoteRequest.hired_count == null || item.quoteRequest.hired_count == "0") {
                holder.txt_description.text = "您已收到" + item.quoteBid.size + "個專家報價"
            }
            if ((item.quoteRequest.hired_count?.toInt() ?: 0) > 0) {
                holder.txt_description.text = "已僱用專家"
            }
        }

        // The empty image shows exactly when there are no bids, whether or not the request is
        // closed.
        if (item.quoteBid.isEmpty()) {
            holder.image_empty.visibility = View.VISIBLE
        } else {
            holder.image_empty.visibility = View.GONE
        }

        if (item.quoteRequest.is_closed == "1") {
            holder.card_view.setCardBackgroundColor(Color.parseColor("#F7F7F7"))
        } else {
            holder.card_view.setCardBackgroundColor(Color.parseColor("#FFFFFF"))
        }

        // Closed requests show the delete button in place of the view label.
        if (item.quoteRequest.is_closed == "1") {
            holder.btn_request_delete.visibility = View.VISIBLE
            holder.text_request_view.visibility = View.GONE
        } else {
            holder.btn_request_delete.visibility = View.GONE
            holder.text_request_view.visibility = View.VISIBLE
        }

        if (item.quoteRequest.is_closed == "0" && (item.quoteRequest.allow_copy != null && item.quoteRequest.allow_copy == 1)) {
            // Resend is shown only for open requests that allow copying and were created more than
            // two days ago: 60*60*24*2*1000 = 172,800,000 ms.
            if ((Date().time - StringUtils.parseYyyyMmDdHHMmSs(item.quoteRequest.created ?: "").time) > (60 * 60 * 24 * 2 * 1000)) {
                holder.btn_request_resend.visibility = View.VISIBLE
            } else {
                holder.btn_request_resend.visibility = View.GONE
            }

        } else {
            holder.btn_request_resend.visibility = View.GONE
        }

        // Listeners are reassigned on every bind, so a recycled holder acts on the item it
        // currently shows. The request is archived only from the dialog's callback.
        holder.btn_request_delete.setOnClickListener {
            DialogManager.requestDeleteDialog(holder.itemView.context) {
                viewModel.archiveRequest(item)
            }
        }

        holder.btn_request_resend.setOnClickListener {
            MaterialDialog(holder.itemView.context).show {
                title(text = "再次發出需求")
                // Choosing index 0 resends the same request by its id. Choosing index 1 switches
                // to the category tab to start a different request.
                listItemsSingleChoice(
                    items = listOf("再次發出相同需求", "發出不同需求"),
                    selection = { dialog, index, text ->
                        when(index) {
                            0 -> {
                                viewModel.resendRequest(item.quoteRequest.id?: "")
                            }
                            1 -> {
                                viewModel.switchTabToLookForCategory()
                            }

                        }
                    }
                )
                positiveButton(text = "確定")
                negativeButton(text = "取消")
            }
        }

        holder.card_view.setOnClickListener {
            // Passes the request id, or an empty string when the id is null.
            viewModel.selectedRequest(item.quoteRequest.id ?: "")
        }

        (holder.card_view.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
            context.resources.getDimension(R.dimen.dp_10).toInt(),
            context.resources.getDimension(R.dimen.dp_10).toInt(),
            context.resources.getDimension(R.dimen.dp_10).toInt(),
            if (position == (requestList.size - 1)) {
                // Only the last row gets a bottom margin, so there is spacing below the final card
                // while other cards have none at the bottom.
                context.resources.getDimension(R.dimen.dp_10).toInt()
            } else {
                context.resources.getDimension(R.dimen.dp_0).toInt()
            }
        )

    }

    override fun getItemId(position: Int): Long {
        // Uses the request id parsed as a Long, or 0 when the id is null.
        return requestList[position].quoteRequest.id?.toLong() ?: 0L
    }
}
