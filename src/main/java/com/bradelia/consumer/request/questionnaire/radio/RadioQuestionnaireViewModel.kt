/*
 * Backs a single-choice questionnaire step by tracking the chosen option index, free text typed
 * per option and, for fee forms, a typed amount, and turning them into a title, a summary and a
 * validity check. init restores the selection from the request manager's stored answers by
 * matching display text. It then calls the base class's canGotoNextPage whenever the selection,
 * the free text or the fee validity changes. For variable-fee forms, optionsArray puts a blank
 * option at index 0 for the typed fee, so option indexes there are shifted by one.
 */
package com.bradelia.consumer.request.questionnaire.radio

import com.bradelia.consumer.request.RequestManager
import com.bradelia.consumer.request.questionnaire.AbstractRequestViewModel
import com.bradelia.consumer.request.questionnaire.checkbox.CanUpdateOptionText
import com.sydetec.pro_app.lib.model.quote_categories.OptionsItem
import com.sydetec.pro_app.lib.model.quote_categories.QuoteFormField
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class RadioQuestionnaireViewModel(requestManager : RequestManager):AbstractRequestViewModel(requestManager), CanUpdateOptionText {
    val INPUT_TYPE_FEE = "INPUT_TYPE_FEE"

    /**
     * Marks "nothing chosen"; selectIndex starts here, and hasInputText and getActionURL index
     * optionsArray with the raw value, so they expect a real selection first.
     */
    private val NO_SELECT = -1
    private val variableFee = BehaviorSubject.create<Int>()
    private val variableFeeEvent = BehaviorSubject.createDefault(false)
    private var selectIndex = BehaviorSubject.createDefault(NO_SELECT)
    /**
     * Keyed by option index; the same map instance is pushed through inputTextEvent on each
     * update, so subscribers receive the live map rather than a copy.
     */
    private val inputText = mutableMapOf<Int, String?>()
    private val inputTextEvent = BehaviorSubject.createDefault(mutableMapOf<Int, String?>())

    override fun init(formData: QuoteFormField) {
        super.init(formData)
        subscriptions.apply {
            add(requestManager.currentQuestionnaire().subscribe {
                // Each stored answer is matched to an option by display_text; with several answers
                // the last one wins, and an answer that matches no option emits -1, which clears
                // the selection.
                it[formData.id]?.forEach {answer: String? ->
                    // 更新狀態
                    var selectIndex = optionsArray().indexOfFirst {
                        it.display_text == answer
                    }
                    this@RadioQuestionnaireViewModel.selectIndex.onNext(selectIndex)
                }


            })
            add(selectedIndex().subscribe {
                super.canGotoNextPage()
            })
            add(inputTextEvent().subscribe {
                super.canGotoNextPage()
            })
            add(variableFeeEvent().subscribe {
                super.canGotoNextPage()
            })
        }
    }

    fun selectIndex(index:Int) {
        selectIndex.onNext(index)
    }

    fun getSelectedIndex():Int {
        return selectIndex.value!!
    }

    fun selectedIndex() : Observable<Int> {
        return selectIndex.hide()
    }

    fun inputTextEvent():Observable<MutableMap<Int, String?>> {
        return inputTextEvent.hide()
    }

    fun variableFeeEvent():Observable<Boolean> {
        return variableFeeEvent.hide()
    }

    fun hasInputText(position:Int):Boolean {
        return selectIndex.value!! == position &&
                optionsArray()[position].hasTextInput()
    }


    fun inputText(index:Int):String {
        return inputText[index] ?: ""
    }

    override fun updateOptionsInputText(index:Int,text:String) {
        inputText[index] = text
        inputTextEvent.onNext(inputText)
    }

    fun enterVariableFee(fee:String) {
        // Text that is not a number, such as "12a", becomes 0 and is then range-checked like any
        // other amount.
        variableFee.onNext(fee.toIntOrNull() ?: 0)
    }

    fun errorMessage():Observable<String> {
        // variableFeeEvent is only updated while this stream is subscribed. Bounds that are
        // missing or unparsable count as 0. Only index 0 is range-checked: with min 100, max 500
        // and fee 50, it emits the error text and sets variableFeeEvent to false.
        return variableFee.map {
            val max = formData.params?.max?.toIntOrNull() ?: 0
            val min = formData.params?.min?.toIntOrNull() ?: 0
            if (selectIndex.value == 0) {
                if (it > max || it < min) {
                    variableFeeEvent.onNext(false)
                    return@map "請輸入介於 ${min} ~ ${max} 之間的數字"
                } else {
                    variableFeeEvent.onNext(true)
                    return@map ""
                }
            } else {
                variableFeeEvent.onNext(true)
                return@map ""
            }
        }
    }

    fun variableTypeUnit():String {
        return formData.params?.postfix ?: ""
    }

    override fun optionsArray():List<OptionsItem> {
        var originOptionArray = super.optionsArray()
        // For fee forms, index 0 is an empty OptionsItem that stands in for the typed amount.
        return if (formData.type != RequestManager.TYPE_VARIABLE_FEE) {
            originOptionArray
        } else {
            listOf(OptionsItem()) + originOptionArray
        }
    }
    override fun optionsTitle(): String {
        val selectedIndex = getSelectedIndex()
        // The fee slot shows the typed amount. Otherwise the option title is shown, with entered
        // free text appended after "|" when the option takes text, e.g. "Other|garden".
        return when(selectIndex.value!!) {
            NO_SELECT -> {
                ""
            }
            else -> {
                val item = optionsArray()[selectedIndex]
                if (formData.type == RequestManager.TYPE_VARIABLE_FEE && selectedIndex == 0) {
                    "${variableFee.value}"
                } else {
                    if (item.hasTextInput()) {
                        val inputValue = inputText[selectedIndex]
                        if (inputValue != null && inputValue.isNotEmpty()) {
                            "${item.title}|${inputValue}"
                        } else {
                            "${item.title}"
                        }
                    } else {
                        "${item.title}"
                    }
                }
            }
        }
    }

    override fun optionsSummaryValue(): String {
        // The fee slot adds the unit postfix, so a fee of 300 with postfix "km" gives "300km".
        return if(formData.type == RequestManager.TYPE_VARIABLE_FEE && getSelectedIndex() == 0) {
            "${variableFee.value}${variableTypeUnit()}"
        } else {
            optionsTitle()
        }
    }

    override fun hasEnteredData(): Boolean {
        // A text-input option with no text is incomplete. Otherwise the option needs non-empty
        // display_text or a true variableFeeEvent, and the blank fee option depends on the latter.
        return if(selectIndex.value != NO_SELECT) {
            if (optionsArray()[selectIndex.value!!].hasTextInput() &&
                inputText[selectIndex.value].isNullOrEmpty()) {
                false
            } else if (optionsArray()[selectIndex.value!!].display_text.isNotEmpty() ||
                variableFeeEvent.value!!) {
                true
            } else {
                false
            }
        } else {
            false
        }
    }

    fun getActionURL():String? {
        // A missing or empty URL gives null, so callers only need to check for null.
        return if (optionsArray()[selectIndex.value!!].action?.url.isNullOrEmpty()) {
            null
        } else {
            optionsArray()[selectIndex.value!!].action?.url
        }
    }
}
