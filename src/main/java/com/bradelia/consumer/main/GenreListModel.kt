/*
 * Holds a genre's display name and drawable resource id, both defaulting to empty or zero.
 */
package com.bradelia.consumer.main

class GenreListModel(
        val name: String = "",
        val imageLocation: Int = 0
)
