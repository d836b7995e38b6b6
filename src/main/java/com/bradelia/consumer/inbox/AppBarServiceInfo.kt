/*
 * Immutable holder for a service's avatar, business name, rating figures and hired count; being a
 * data class, it compares field by field.
 */
package com.bradelia.consumer.inbox

data class AppBarServiceInfo(val avatar: String,
                                       val businessName: String,
                                       val ratingText: String,
                                       val rating: Float,
                                       val ratingCount: String,
                                       val hiredCount: String)
