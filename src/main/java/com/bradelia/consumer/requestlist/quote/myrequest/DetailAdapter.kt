/*
 * Shows the answers of a quote request as a RecyclerView list, ordered by each field's
 * display_order. setData replaces the rows, and getItemViewType then sorts each row into either a
 * reservation row (ITEM_TIME) or a plain question/answer row. onCreateViewHolder and
 * onBindViewHolder use that type to pick the matching layout and holder. Plain answers that
 * contain a web URL become a horizontal strip of Glide-loaded thumbnails, which report taps to the
 * view model; other answers show as text. Reservation rows parse json_str, date-based through
 * parseTypeAJsonArray and weekday-based through parseTypeBJsonArray, and fill the holder's
 * llAnswer container with inflated child rows.
 */
package com.bradelia.consumer.requestlist.quote.myrequest

import android.content.Context
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.bradelia.consumer.R
import com.bradelia.consumer.requestlist.quote.datamodel.CalendarModelPeriods
import com.bradelia.consumer.requestlist.quote.datamodel.CalendarModelTime
import com.bradelia.consumer.requestlist.quote.datamodel.WeekdayModel
import com.bradelia.consumer.utils.DateUtilsHelper
import com.bradelia.consumer.utils.daysOfWeekSortOfArray
import com.sydetec.pro_app.lib.model.quote_request.MyRequestsResponseQuoteRequest
import com.sydetec.pro_app.lib.utils.parseUrlFileExtension
import java.text.DateFormatSymbols
import java.util.Locale
import org.json.JSONArray

/**
 * viewModel is used only to receive the URL string of a tapped thumbnail through photoClicked.
 */
class DetailAdapter(val viewModel: ViewRequestViewModel) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows held in display order; only setData writes it, so getItemViewType and onBindViewHolder
     * read the same positions.
     */
    private val list: MutableList<MyRequestsResponseQuoteRequest.FormSubmissionField> =
        mutableListOf()

    /**
     * View type for reservation rows; every other row reports type 1 and gets the question/answer
     * layout.
     */
    protected val ITEM_TIME = 9

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ITEM_TIME) {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_request_detail_calendar, parent, false)
            return TimeViewHolder(v)
        }
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.cell_my_request_detail, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int = list.size
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = list[position]
        // Checks both the view type and the holder class, so a reservation row only reaches
        // timeView with a TimeViewHolder.
        if (holder.itemViewType == ITEM_TIME) {
            if (holder is TimeViewHolder) timeView(holder, item)
        } else {
            (holder as? ViewHolder)?.let { h: ViewHolder ->
                val question = item.quoteFormField.display_text
                val answer = item.display_text
                with(h) {
                    text_question.text = question

                    // find() succeeds if any part of the text looks like a URL, so one URL
                    // anywhere switches the whole row to thumbnails; a null answer is matched as
                    // empty text and falls to the text branch.
                    if (Patterns.WEB_URL.matcher(answer ?: "").find()) {
                        scroll_view.visibility = View.VISIBLE
                        text_answer.visibility = View.GONE
                        // Holders are recycled, so thumbnails from an earlier binding are removed
                        // before new ones are added.
                        photo_container.removeAllViews()
                        // Each comma-separated piece becomes one cell; for example, two URLs give
                        // cells with index 0 and 1, and urls.size 2 is passed on for margins.
                        answer?.split(",")?.let { urls ->
                            urls.forEachIndexed { index: Int, s: String ->
                                val v = LayoutInflater.from(h.itemView.context)
                                    .inflate(R.layout.cell_simple_photo, null, false)
                                // A URL that parses as a file shows a PDF icon while loading;
                                // anything else, including an unparseable URL, gets the photo
                                // placeholder.
                                val urlInfo = s.parseUrlFileExtension()
                                val placeholder =
                                    if (urlInfo?.isFile == true) R.drawable.ic_file_type_pdf else R.drawable.placeholder_photo
                                // The image is center-cropped and then given rounded corners with
                                // a radius of 10 pixels.
                                Glide.with(v)
                                    .load(s)
                                    .placeholder(placeholder)
                                    .apply(
                                        RequestOptions.centerCropTransform().transform(
                                            CenterCrop(),
                                            RoundedCorners(10)
                                        )
                                    )
                                    .into(v.findViewById<ImageView>(R.id.image_photo))
                                setImageBorderMargins(
                                    h.itemView.context,
                                    v.findViewById<ImageView>(R.id.image_photo),
                                    index,
                                    urls.size
                                )
                                // The whole cell is clickable and passes the untrimmed piece of
                                // the answer string.
                                v.setOnClickListener {
                                    viewModel.photoClicked(s)
                                }
                                photo_container.addView(v)
                            }
                        }
                    } else {
                        scroll_view.visibility = View.GONE
                        text_answer.visibility = View.VISIBLE
                        // Every '|' becomes ': ', so "A|B" shows as "A: B".
                        text_answer.text = answer?.replace("|", ": ")
                    }
                }
            }
        }
    }

    /**
     * json_str is parsed again on every call here, and again when the row is bound.
     */
    override fun getItemViewType(position: Int): Int {
        val item = list[position]
        val arrayTypeB: MutableList<WeekdayModel> = arrayListOf()
        val isTypeB = item.type == "reserve_type_b"
        if (isTypeB) {
            // For reserve_type_b, a null, empty or unparseable json_str leaves arrayTypeB empty,
            // and such a row still counts as ITEM_TIME.
            if (!item.json_str.isNullOrEmpty()) {
                try {
                    val gson = com.google.gson.Gson()
                    val listType = object : TypeToken<ArrayList<WeekdayModel>>() {}.type
                    arrayTypeB.addAll(
                        gson.fromJson<List<WeekdayModel>>(item.json_str, listType) ?: arrayListOf()
                    )
                } catch (e: JsonParseException) {
                    Log.d(e::class.java.name, e.toString())
                }
            }
        }
        // A weekday list holding only weekday "0" is shown as a plain answer
        return if (item.type == "reserve_type_a" || (isTypeB && !(arrayTypeB.isNotEmpty() && arrayTypeB.size == 1 && arrayTypeB[0].weekday == "0"))) ITEM_TIME else 1
    }

    /**
     * Sets the question text and then hands the JSON to the parser for the row's reservation type.
     */
    private fun timeView(
        holder: TimeViewHolder,
        formsFieldItem: MyRequestsResponseQuoteRequest.FormSubmissionField
    ) {
        holder.question?.let { it.text = formsFieldItem.quoteFormField.display_text ?: "" }
        if (formsFieldItem.type == "reserve_type_a") {
            parseTypeAJsonArray(holder, formsFieldItem.json_str)
        } else if (formsFieldItem.type == "reserve_type_b") {
            parseTypeBJsonArray(holder, formsFieldItem.json_str)
        }
    }

    //RESERVE BY DATE
    protected fun parseTypeAJsonArray(holder: TimeViewHolder, jsonStr: String?) {
        val context = holder.itemView.context
        // A missing JSON clears earlier children, so a recycled holder shows no stale times.
        if (jsonStr.isNullOrEmpty()) {
            holder.llAnswer.removeAllViews()
            return
        }
        // The JSONArray pass only decides the format. If any element has a non-empty "begin", the
        // whole array is read as single time ranges; otherwise it is read as dates, each with a
        // list of periods.
        val mJsonArray = JSONArray(jsonStr)
        val tempArray = mutableListOf<String>()
        if (holder.llAnswer.childCount != 0)
            holder.llAnswer.removeAllViews()
        for (i in 0 until mJsonArray.length()) {
            val temp = mJsonArray.optJSONObject(i)
            val data = temp.optString("begin")
            if (data.isNotEmpty()) tempArray.add(data)
        }
        if (tempArray.isNotEmpty()) {
            val gson = com.google.gson.Gson()
            val listType = object : TypeToken<ArrayList<CalendarModelTime>>() {}.type
            val tempArrayTypeA: MutableList<CalendarModelTime> =
                gson.fromJson(jsonStr, listType) ?: arrayListOf()
            for (i in tempArrayTypeA.indices) {
                val child = LayoutInflater.from(context).inflate(R.layout.item_calendar_time, null)
                // Each entry becomes one line of the form "date  begin ~ end", with the date
                // formatted by bestFormatForLocale as year-month-day.
                child.findViewById<TextView>(R.id.tv_time).text =
                    DateUtilsHelper().bestFormatForLocale(
                        DateUtilsHelper().convertDate(tempArrayTypeA[i].date),
                        DateUtilsHelper.DateFormats.YEAR_MONTH_DAY
                    ) + "  " + tempArrayTypeA[i].begin + " ~ " + tempArrayTypeA[i].end
                holder.llAnswer.addView(child)
            }
        } else if (tempArray.isEmpty()) {
            val gson = com.google.gson.Gson()
            val listType = object : TypeToken<ArrayList<CalendarModelPeriods>>() {}.type
            val tempArrayTypeA: MutableList<CalendarModelPeriods> =
                gson.fromJson(jsonStr, listType) ?: arrayListOf()
            // Sorts by ascending date. The comparator returns 1 when d2 is earlier than d1, so for
            // dates on the 5th and the 3rd, the 3rd is listed first.
            tempArrayTypeA.sortWith { d1, d2 ->
                val y = DateUtilsHelper().convertDate(d1.date)
                val x = DateUtilsHelper().convertDate(d2.date)
                when {
                    x.time < y.time -> 1
                    x.time == y.time -> 0
                    else -> -1
                }
            }
            if (tempArrayTypeA.isNotEmpty()) {
                for (i in tempArrayTypeA.indices) {
                    val child =
                        LayoutInflater.from(context).inflate(R.layout.item_calendar_period, null)
                    child.findViewById<TextView>(R.id.tv_period_time).text =
                        DateUtilsHelper().bestFormatForLocale(
                            DateUtilsHelper().convertDate(tempArrayTypeA[i].date),
                            DateUtilsHelper.DateFormats.YEAR_MONTH_DAY
                        )
                    // Each date row gets its own horizontal RecyclerView with a new PeriodAdapter,
                    // fed that date's periods.
                    val rv = child.findViewById<RecyclerView>(R.id.rv_periods)
                    val adapter = PeriodAdapter(context)
                    rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    rv.adapter = adapter
                    adapter.setData(tempArrayTypeA[i].periods)
                    holder.llAnswer.addView(child)
                }
            }
        }
    }

    //RESERVE BY WEEKDAY
    protected fun parseTypeBJsonArray(holder: TimeViewHolder, jsonStr: String?) {
        val context = holder.itemView.context
        val gson = com.google.gson.Gson()
        val listType = object : TypeToken<ArrayList<WeekdayModel>>() {}.type
        // A null JSON string or a JsonParseException ends as an empty list, which returns after
        // llAnswer has been cleared.
        val tempArrayTypeB: MutableList<WeekdayModel> = try {
            gson.fromJson<MutableList<WeekdayModel>>(jsonStr, listType) ?: arrayListOf()
        } catch (e: JsonParseException) {
            Log.d(e::class.java.name, e.toString())
            arrayListOf()
        }
        if (holder.llAnswer.childCount != 0)
            holder.llAnswer.removeAllViews()
        if (tempArrayTypeB.isEmpty()) return
        // weekday is compared as a string, ascending, so "1" is placed before "3".
        tempArrayTypeB.sortWith { d1, d2 ->
            when {
                d2.weekday < d1.weekday -> 1
                d2.weekday == d1.weekday -> 0
                else -> -1
            }
        }
        // This is the single-weekday-"0" case that getItemViewType routes to the plain layout; if
        // it reaches here, llAnswer is left empty.
        if (tempArrayTypeB.size == 1 && tempArrayTypeB[0].weekday == "0") return
        for (i in tempArrayTypeB.indices) {
            // Weekday names come from the default locale. daysOfWeekSortOfArray reorders them, and
            // the entry's weekday, parsed with toInt, indexes the result.
            val daysOfWeekArray: Array<String> =
                DateFormatSymbols.getInstance(Locale.getDefault()).weekdays
            val myArray = daysOfWeekSortOfArray(daysOfWeekArray)
            val child =
                LayoutInflater.from(context).inflate(R.layout.item_calendar_period, null)
            child.findViewById<TextView>(R.id.tv_period_time).text =
                myArray[tempArrayTypeB[i].weekday.toInt()]
            val rv = child.findViewById<RecyclerView>(R.id.rv_periods)
            val adapter = PeriodAdapter(context)
            rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            rv.adapter = adapter
            // Null periods are passed to the adapter as an empty list.
            adapter.setData(tempArrayTypeB[i].periods ?: emptyList())
            holder.llAnswer.addView(child)
        }
    }

    /**
     * Copies the given list sorted by display_order and redraws every row. sortedBy is stable, so
     * fields with equal orders keep their input order.
     */
    fun setData(list: List<MyRequestsResponseQuoteRequest.FormSubmissionField>) {
        this.list.clear()
        this.list.addAll(list.sortedBy { it.quoteFormField.display_order })
        notifyDataSetChanged()
    }

    /**
     * Views for the plain question/answer layout, looked up once per holder.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text_question: TextView = itemView.findViewById<TextView>(R.id.text_question)
        val text_answer: TextView = itemView.findViewById<TextView>(R.id.text_answer)
        val scroll_view: HorizontalScrollView = itemView.findViewById(R.id.scroll_view)
        val photo_container: LinearLayout = itemView.findViewById(R.id.photo_container)
    }

    /**
     * Views for the reservation layout. llAnswer is cleared and refilled on each bind.
     */
    class TimeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val question: TextView = itemView.findViewById(R.id.tv_question_calendar)
        val llAnswer: LinearLayout = itemView.findViewById(R.id.ll_answer_calendar)
    }

    /**
     * Gives every thumbnail a right margin of dp_5 except the last one; size 3 sets margins on
     * index 0 and 1 only. When size is 1, the index 0 branch matches first, so that single
     * thumbnail keeps the margin.
     */
    private fun setImageBorderMargins(context: Context, imageView: ImageView, index: Int, size: Int) {
        val params = imageView.layoutParams as ViewGroup.MarginLayoutParams
        when (index) {
            0 -> params.setMargins(0, 0, context.resources.getDimension(R.dimen.dp_5).toInt(), 0)
            size - 1 -> params.setMargins(0, 0, 0, 0)
            else -> params.setMargins(0, 0, context.resources.getDimension(R.dimen.dp_5).toInt(), 0)
        }
    }
}
