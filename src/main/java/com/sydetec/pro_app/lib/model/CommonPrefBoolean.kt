/*
 * Holds a preference flag whose value Jackson maps from a JSON string.
 */
package com.sydetec.pro_app.lib.model

import com.fasterxml.jackson.annotation.JsonProperty

data class CommonPrefBoolean(
        @JsonProperty
        var value: String
)
