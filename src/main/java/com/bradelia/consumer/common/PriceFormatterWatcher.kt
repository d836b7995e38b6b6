/*
 * Reformats an EditText as whole dollars with thousands separators after every edit, so typing
 * 12345 shows "$12,345".
 */
package com.bradelia.consumer.common

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import java.text.DecimalFormat

open class PriceFormatterWatcher(private val editText: EditText) : TextWatcher {
    private val df = DecimalFormat("#,###")

    override fun afterTextChanged(s: Editable?) {
        // Detached while rewriting, since setText would otherwise call this method again without
        // end.
        editText.removeTextChangedListener(this)

        val original = s.toString()

        // Text that is not all digits after dropping "$" and commas, or that is beyond Int range,
        // parses to null and clears the field.
        val price = original.replace("[$,]".toRegex(), "").toIntOrNull()
        val formatted = if (price != null) "$" + df.format(price) else ""

        // If the length changed, the cursor moves to the end. For example, "$1,2345" becomes
        // "$12,345", which has the same length of 7, so the cursor stays where it was.
        val selection = if (original.length != formatted.length)
            formatted.length
        else
            editText.selectionStart

        editText.setText(formatted)
            editText.setSelection(selection)

        editText.addTextChangedListener(this)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }
}
