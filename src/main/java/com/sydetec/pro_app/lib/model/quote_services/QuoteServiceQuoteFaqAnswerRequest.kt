package com.sydetec.pro_app.lib.model.quote_services

/**
 * Body for add or update answers for quote faqs
 *
 */
data class QuoteServiceQuoteFaqAnswerRequest(
    val service_id: Int,
    val answers: List<AnswerInner>,
) {
    /**
     * A plain class with no generated equals or toString. answer may be null.
     */
    class AnswerInner(
        val answer: String?,
        val question_id: Int,
    )
}
