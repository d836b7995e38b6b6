/*
 * Shows the options of a single-choice question in a RecyclerView, while the chosen index and
 * typed answers live in RadioQuestionnaireViewModel rather than in the rows. Each bind reads that
 * state back, resets the recycled row's listeners and visibility, and then shows the description,
 * text field, images or variable fee panel the option needs. Row clicks and focus on the fee field
 * write the selection and then redraw the affected rows. Text subscriptions share one
 * CompositeDisposable, which is cleared on detach.
 */
package com.bradelia.consumer.request.questionnaire.radio

import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bradelia.consumer.R
import com.bradelia.consumer.request.questionnaire.checkbox.IndexedTextWatcher
import com.jakewharton.rxbinding3.widget.textChanges
import com.sydetec.pro_app.lib.model.quote_categories.OptionsItem
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

class RadioAdapter(val list: List<OptionsItem>, val viewModel: RadioQuestionnaireViewModel)
    :RecyclerView.Adapter<RadioAdapter.ViewHolder>() {



    private val subscription = CompositeDisposable()
    /**
     * Emits true each time a row with a text input is bound and focused; a PublishSubject only
     * reaches observers already subscribed.
     */
    val showKeyboardEvent = PublishSubject.create<Boolean>()


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val btn_radio = itemView.findViewById<RadioButton>(R.id.btn_radio)
        val panel_control = itemView.findViewById<ConstraintLayout>(R.id.panel_control)
        val txt_description = itemView.findViewById<TextView>(R.id.txt_description)
        val edit_text = itemView.findViewById<EditText>(R.id.edit_text)
        val image_view = itemView.findViewById<ImageView>(R.id.image)
        val image_view_small = itemView.findViewById<ImageView>(R.id.image_small)
        val variable_edit_text = itemView.findViewById<EditText>(R.id.variable_edit_text)
        val panel_variable_fee = itemView.findViewById<LinearLayout>(R.id.panel_variable_fee)
        val variable_fee_unit = itemView.findViewById<TextView>(R.id.variable_fee_unit)

        // Kept per holder so the next bind can drop the listener and subscription made for the
        // previous position.
        var textWatcher : TextWatcher? = null
        var textSubscription : Disposable? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_questionnaire_radio, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Disposes every row's text subscription at once, so none keep feeding the view model
        // afterwards.
        subscription.clear()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {


        val item = list[position]
        // Read on every bind because a recycled holder still shows the previous row's check state.
        holder.btn_radio.isChecked = viewModel.getSelectedIndex() == position


        holder.panel_control.setOnClickListener {

            viewModel.selectIndex(position)
            // The previously checked row is not tracked here, so every row is redrawn to uncheck
            // it.
            notifyDataSetChanged()
        }

        holder.variable_edit_text.setOnFocusChangeListener { v, hasFocus ->

            if(hasFocus){

                // Captured before selectIndex overwrites it, so only the old row needs redrawing;
                // this row is checked directly.
                val oldPos = viewModel.getSelectedIndex()
                holder.btn_radio.isChecked = true
                viewModel.selectIndex(position)

                if(oldPos != position){
                    notifyItemChanged(oldPos)
                }
                viewModel.enterVariableFee(holder.variable_edit_text.editableText.toString())
            }
        }

        // CompositeDisposable.remove also disposes, so the reused holder stops reporting text for
        // its former option.
        holder.textSubscription?.let { d ->
            subscription.remove(d)
        }
        subscription.add(
            holder.variable_edit_text.textChanges()
                .subscribe({

                    // textChanges emits the current text on subscribe, so binding the fee row
                    // reports its value at once; rows with display text never forward fee text.
                    if(item.display_text.isEmpty()){
                        viewModel.enterVariableFee(it.toString())
                    }
                }).also { holder.textSubscription = it }
        )

        // Stops a reused field from reporting edits under its former position.
        holder.textWatcher?.let { r ->
            holder.edit_text.removeTextChangedListener(r)
        }

        // Hidden on every bind so views shown for an earlier option do not carry over.
        holder.txt_description.visibility = View.GONE
        holder.panel_variable_fee.visibility = View.GONE
        holder.edit_text.visibility = View.GONE

        if(item.description.isNotEmpty()){
            holder.txt_description.visibility = View.VISIBLE
            holder.txt_description.text = item.description
        }



        // Attached before the text is filled in below, so that setText also passes through this
        // watcher.
        holder.textWatcher = IndexedTextWatcher(position, viewModel)
        holder.edit_text.addTextChangedListener(holder.textWatcher)

        if(viewModel.hasInputText(position)){

            holder.edit_text.visibility = View.VISIBLE
            holder.edit_text.requestFocus()
            showKeyboardEvent.onNext(true)

            if(item.isMultilineTextInput()){
                holder.edit_text.minLines = 5
            }else{
                holder.edit_text.minLines = 1
            }

            // For example, a new question shows default_text, while a revisited one shows the
            // stored answer.
            if(viewModel.inputText(position).isEmpty()){
                holder.edit_text.setText(item.input?.default_text)
            }else{
                holder.edit_text.setText(viewModel.inputText(position))
            }
            holder.edit_text.hint = item.input?.placeholder
        }


        item.image?.let {
            Glide.with(holder.itemView.context).load(it.url).into(holder.image_view_small)
        }

        // These load the input's placeholder as the image source; a later load into the small view
        // replaces the option image.
        if(item.isLargeImage()){
            Glide.with(holder.itemView.context).load(item.input?.placeholder).into(holder.image_view)

        }else if(item.isSmallImage()){
            Glide.with(holder.itemView.context).load(item.input?.placeholder).into(holder.image_view_small)

        }

        // An option without display text is the variable fee entry
        if(item.display_text.isNotEmpty()){

            holder.btn_radio.text = item.display_text
            holder.panel_variable_fee.visibility = View.GONE

        }else{
            holder.btn_radio.text = ""
            holder.panel_variable_fee.visibility = View.VISIBLE
            holder.variable_fee_unit.text = viewModel.variableTypeUnit()

        }

    }

    override fun getItemId(position: Int): Long {
        // IDs equal the position, so they name the row slot, not the option in it.
        return position.toLong()
    }
}
