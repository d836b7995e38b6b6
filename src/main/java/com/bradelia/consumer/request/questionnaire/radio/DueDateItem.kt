/*
 * Holds one due-date row's label and whether it is the custom option.
 */
package com.bradelia.consumer.request.questionnaire.radio

data class DueDateItem(var display: String, var isCustomDate: Boolean)
