/*
 * List of strings that also implements JobPreferenceInterface and Serializable.
 */
package com.sydetec.pro_app.lib.model.quote_services

import java.io.Serializable
import java.util.ArrayList

class JobPreferenceForm : JobPreferenceInterface, Serializable, ArrayList<String>(){
    /**
     * Each override here forwards unchanged to ArrayList and restates the member with a String
     * type, so the list behaves exactly like ArrayList<String>.
     */
    override fun contains(element: String): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() = super.size

    override fun indexOf(element: String): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: String): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: String): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): String {
        return super.removeAt(index)
    }


}
