package com.sydetec.pro_app.lib.model.quote_activities

import java.util.ArrayList

/**
 * A plain ArrayList of QuoteActivity; removeAt only delegates to ArrayList.
 */
class ListQuoteActivityResponse: ArrayList<QuoteActivity>(){
    /**
     * Removes the element at the given index and returns it.
     **/
    override fun removeAt(index: Int): QuoteActivity {
        return super.removeAt(index)
    }
}
