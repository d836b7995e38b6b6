/*
 * Holds the state of a consumer's request-status, rating and survey screens in RxJava
 * BehaviorSubjects, so each new subscriber gets the latest value at once. A caller first seeds the
 * request and bid through requestUpdateFlow, ratingFlow or requestCancelFlow. Derived Observables
 * such as the pro name and category are then mapped from those subjects. Repository lookups push
 * their results into their own subjects, and the rating, feeling, feedback and survey subjects
 * hold what the user enters.
 */
package com.bradelia.consumer.requestlist.quote.status

import com.google.common.base.Optional
import com.bradelia.consumer.requestlist.quote.IQuoteBidRepository
import com.bradelia.consumer.requestlist.quote.datamodel.UpdateStatusFrom
import com.sydetec.pro_app.lib.model.quote_bids.ConsumerSurveyRequest
import com.sydetec.pro_app.lib.model.quote_request.QuoteBid
import com.sydetec.pro_app.lib.model.quote_request.QuoteRequest
import com.sydetec.pro_app.lib.model.quote_services.QuoteFeedback
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

class RequestUpdateManager(val repository: IQuoteBidRepository) {

  lateinit var from: UpdateStatusFrom
  /**
   * Collects the subscriptions started by the repository lookups below.
   */
  private val subscriptions = CompositeDisposable()

  private val quoteRequest = BehaviorSubject.create<QuoteRequest>()
  private val quoteBidList = BehaviorSubject.create<List<QuoteBid>>()
  val quoteBid = BehaviorSubject.create<QuoteBid>()

  val quoteBidRecord = BehaviorSubject.create<Optional<QuoteFeedback>>()
  val feelingTags = BehaviorSubject.create<Map<String, List<String>>>()
  val surveyRecord = BehaviorSubject.create<ConsumerSurveyRequest>()

  val makeRating = BehaviorSubject.create<Pair<Int, String>>()
  /**
   * Starts as an empty set so subscribers begin with no tags selected.
   */
  val makeFeeling = BehaviorSubject.createDefault<Set<String>>(mutableSetOf())
  val makeFeedback = BehaviorSubject.createDefault<String>("")
  val makeSurvey = BehaviorSubject.createDefault<ConsumerSurveyRequest>(
      ConsumerSurveyRequest("", "", ""))

  fun startFrom(from: UpdateStatusFrom) {
    this.from = from
  }

  fun requestUpdateFlow(request: QuoteRequest, bidList: List<QuoteBid>) {
    quoteRequest.onNext(request)
    quoteBidList.onNext(bidList)
  }

  fun ratingFlow(request: QuoteRequest, bid: QuoteBid) {
    quoteRequest.onNext(request)
    quoteBid.onNext(bid)
  }

  fun requestCancelFlow(request: QuoteRequest) {
    quoteRequest.onNext(request)
  }

  /**
   * Throws if no bid has been emitted yet by ratingFlow or makeQuoteBid.
   */
  fun currentQuoteBid(): QuoteBid {
    return quoteBid.value!!
  }

  /**
   * Throws if none of the flow methods has run yet.
   */
  fun getQuoteRequest(): QuoteRequest {
    return quoteRequest.value!!
  }

  fun getAlreadyQuoteBidList(): List<QuoteBid> {
    // Keeps only bids whose quote_sent_on is set, and gives an empty list when requestUpdateFlow
    // has not run.
    return quoteBidList.value?.filter { it.quote_sent_on != null } ?: emptyList()
  }

  fun makeQuoteBid(bid: QuoteBid) {
    quoteBid.onNext(bid)
  }

  fun getProAvatar(): Observable<String> {
    // Gives an empty string when the bid has no service or no attachment.
    return quoteBid.map { it.quoteService?.attachment?.amazon_s3_original_url ?: "" }
  }

  fun getProName(): Observable<String> {
    return quoteBid.map { it.quoteService?.business_name ?: "" }
  }

  fun getCategoryName(): Observable<String> {
    return quoteRequest.map { it.title }
  }

  fun getQuoteBidRecord(quoteBidId: String) {
    subscriptions.add(repository.quoteBidRecord(quoteBidId)
        .subscribe({
          // Uses only the first feedback. An empty or null list and a failed lookup both emit
          // absent, so each call ends in exactly one emission.
          if (!it.quote_feedbacks.isNullOrEmpty()) {
            quoteBidRecord.onNext(Optional.of(it.quote_feedbacks!!.first().quoteFeedback!!))
          } else {
            quoteBidRecord.onNext(Optional.absent())
          }
        }, {
          quoteBidRecord.onNext(Optional.absent())
        }))
  }

  fun quoteBidRecord() = quoteBidRecord.hide()!!

  fun getFeelingTags(rating: String) {
    subscriptions.add(repository.quoteSatisfiedTags(rating)
        .subscribe { it ->
          feelingTags.onNext(it.data)
        })
  }

  fun makeRating(rating: Int, ratingText: String) {
    // Clears the chosen feelings when the rating changes, for example from 4 to 2. With no earlier
    // rating the previous value counts as 0, so any nonzero rating clears the set.
    if (makeRating.value?.first ?: 0 != rating) {
      makeFeeling.onNext(mutableSetOf())
    }

    makeRating.onNext(Pair(rating, ratingText))
  }

  fun ratingFeelingTags(): Observable<List<String>> {
    // Looks up the tags under the current rating as a string key, so rating 3 reads key "3".
    // Throws if no rating has been made yet.
    return feelingTags.map { it[makeRating.value!!.first.toString()] }
  }

  fun makeFeeling(tagSet: Set<String>) {
    makeFeeling.onNext(tagSet)
  }

  fun makeFeeling(): Observable<Set<String>> = makeFeeling.hide()

  fun makeFeedback(feedback: String) {
    makeFeedback.onNext(feedback)
  }

  fun makeSurveyBudget(newPrice: String, newUnit: String) {
    // Changes the current request object in place and re-emits it, so earlier subscribers holding
    // that object see the new values too.
    val request = makeSurvey.value!!
    request.total_pay = newPrice
    request.unit = newUnit

    makeSurvey.onNext(request)
  }

  fun makeSurveyComment(newComment: String) {
    val request = makeSurvey.value!!
    request.comment = newComment

    makeSurvey.onNext(request)
  }

  fun getSurveyRecord(quoteBidId: String) {
    subscriptions.add(repository.getSurvey(quoteBidId)
        .subscribe { it ->
          surveyRecord.onNext(it.quoteConsumerSurvey)
        })
  }

  fun surveyRecord() = surveyRecord.hide()!!
}
