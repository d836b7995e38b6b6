/*
 * A serializable list of OptionsItem that also satisfies the OptionsArray interface.
 */
package com.sydetec.pro_app.lib.model.quote_categories

import java.io.Serializable

class OptionsItemArray : ArrayList<OptionsItem>(), OptionsArray, Serializable {

    override fun removeAt(index: Int): OptionsItem {
        return super.removeAt(index)
    }

}
