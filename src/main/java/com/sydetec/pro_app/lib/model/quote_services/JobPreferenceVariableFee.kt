/*
 * String-to-string map that implements the same JobPreferenceInterface as JobPreferenceForm and is
 * Serializable.
 */
package com.sydetec.pro_app.lib.model.quote_services

import java.io.Serializable
import java.util.HashMap

class JobPreferenceVariableFee : JobPreferenceInterface, Serializable, HashMap<String, String>(){
    /**
     * This override and each one after it forward unchanged to HashMap, so lookups behave exactly
     * as HashMap's do.
     */
    override fun get(key: String): String? {
        return super.get(key)
    }

    override fun getOrDefault(key: String, defaultValue: String): String {
        return super.getOrDefault(key, defaultValue)
    }

    override val entries: MutableSet<MutableMap.MutableEntry<String, String>>
        get() = super.entries

    override val keys: MutableSet<String>
        get() = super.keys
    override val size: Int
        get() = super.size
    override val values: MutableCollection<String>
        get() = super.values

}
