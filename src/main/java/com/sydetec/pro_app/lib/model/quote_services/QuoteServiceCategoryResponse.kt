/*
 * Represents a list of QuoteServiceCategoryItem entries as an ArrayList subclass. Each override
 * only forwards to ArrayList, so the list behaves like a plain ArrayList.
 */
package com.sydetec.pro_app.lib.model.quote_services

import java.util.ArrayList

class QuoteServiceCategoryResponse: ArrayList<QuoteServiceCategoryItem>(){
    override val size: Int
        get() = super.size

    override fun contains(element: QuoteServiceCategoryItem): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: QuoteServiceCategoryItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: QuoteServiceCategoryItem): Int {
        return super.lastIndexOf(element)
    }

    /**
     * Removes the first item equal to element and returns whether one was found.
     */
    override fun remove(element: QuoteServiceCategoryItem): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): QuoteServiceCategoryItem {
        return super.removeAt(index)
    }
}
