package com.bradelia.consumer.request.questionnaire

import com.google.gson.Gson
import com.bradelia.consumer.request.RequestManager
import com.bradelia.consumer.request.questionnaire.checkbox.CheckboxQuestionnaireViewModel
import com.sydetec.pro_app.lib.model.quote_categories.OptionsItem
import com.sydetec.pro_app.lib.model.quote_categories.TravelPref
import com.sydetec.pro_app.lib.model.quote_request.TravelPrefRequest

class TravelPrefQuestionnaireViewModel(requestManager: RequestManager) :
    CheckboxQuestionnaireViewModel(requestManager) {
    /**
     * Used when the form gives no non-empty travel text. Its three entries are indexes 0 to 2,
     * which optionsTitle reads.
     */
    private val defaultList = listOf(
        OptionsItem(
            display_text = "我希望專家能夠提供到府服務"
        ),
        OptionsItem(
            display_text = "我可以自行前往專家的服務據點"
        ),
        OptionsItem(
            display_text = "可以透過電話或網路接受專家服務"
        )
    )

    /**
     * Built once from formData on first access.
     */
    val travelPref by lazy {
        val t = formData.options_array as TravelPref?
        if (t != null && (!t.travel_vendor.isNullOrEmpty() ||
                    !t.travel_customer.isNullOrEmpty() ||
                    !t.remote.isNullOrEmpty())
        ) {
            val tempArray = mutableListOf<OptionsItem>()
            t.travel_vendor?.let {
                tempArray.add(
                    OptionsItem(
                        display_text = it
                    )
                )
            }
            t.travel_customer?.let {
                tempArray.add(
                    OptionsItem(
                        display_text = it
                    )
                )
            }
            t.remote?.let {
                tempArray.add(
                    OptionsItem(
                        display_text = it
                    )
                )
            }
            tempArray
        } else {
            defaultList
        }
    }

    /**
     * The field (0 vendor, 1 customer, 2 remote) that each shown option stands for, since the form
     * may leave fields out.
     */
    private val travelFields by lazy {
        val t = formData.options_array as TravelPref?
        if (travelPref === defaultList) listOf(0, 1, 2)
        else listOfNotNull(t?.travel_vendor?.let { 0 }, t?.travel_customer?.let { 1 }, t?.remote?.let { 2 })
    }

    override fun optionsArray() = travelPref

    override fun optionsTitle(): String {
        // Each item holds whether the option shown for its field is selected, which is null before
        // any selection, and its text only when that option is selected and the text is non-empty.
        // For example, with all three shown, selecting {0,2} with text "abc" at index 2 gives
        // (true,null), (false,null), (true,"abc"). A field the form leaves out is not selected.
        val (vendor, customer, remote) = listOf(0, 1, 2).map { travelFields.indexOf(it) }
        val t = TravelPrefRequest(
            TravelPrefRequest.TravelPrefItem(
                selectIndexes.value?.contains(vendor), if (selectIndexes.value?.contains(vendor) == true && inputText[vendor]?.isNotEmpty() == true)
                    inputText[vendor]
                else null
            ),
            TravelPrefRequest.TravelPrefItem(
                selectIndexes.value?.contains(customer), if (selectIndexes.value?.contains(customer) == true && inputText[customer]?.isNotEmpty() == true)
                    inputText[customer]
                else null
            ),
            TravelPrefRequest.TravelPrefItem(
                selectIndexes.value?.contains(remote), if (selectIndexes.value?.contains(remote) == true && inputText[remote]?.isNotEmpty() == true)
                    inputText[remote]
                else null
            )
        )
        return Gson().toJson(t)
    }

    override fun optionsSummaryValue(): String {
        // A selection value must already exist. For example, selections 0 and 2 give
        // "text0,text2|abc" when item 2 takes text input "abc".
        return selectIndexes.value!!.joinToString(",") {
            val optionsItem = optionsArray()[it]
            val string = inputText[it]
            if (optionsItem.hasTextInput() && string?.isNotEmpty() == true)
                "${optionsItem.display_text}|${string}"
            else
                optionsItem.display_text
        }
    }
}
