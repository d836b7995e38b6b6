/*
 * Base for the services, supplying Rx transformers that subscribe a request on the io scheduler
 * and observe it on the Android main thread. Any error is printed and published to this instance's
 * errorEvent, while still reaching the caller's onError. error() exposes those failures as one
 * stream.
 */
package com.sydetec.pro_app.lib.service

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

abstract class RequestProcessService {

    /**
     * errorEvent is declared further down but is read only inside the doOnError lambda. That
     * lambda runs at failure time, after construction is complete.
     */
    private val requestProcessObservableTransformer: ObservableTransformer<Any, Any> =
        ObservableTransformer {
            it.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { throwable ->
                    throwable.printStackTrace()
                    errorEvent.onNext(throwable)
                }
        }

    private val requestProcessTransformer: SingleTransformer<Any, Any> =
        SingleTransformer {
            it.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { throwable ->
                    throwable.printStackTrace()
                    errorEvent.onNext(throwable)
                }
        }

    /**
     * The unchecked cast holds at runtime because the transformer only changes scheduling and adds
     * a side effect, passing each element through with its type unchanged.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun <T> applyRequestObservableProcess() = requestProcessObservableTransformer as ObservableTransformer<T, T>


    @Suppress("UNCHECKED_CAST")
    protected fun <T> applyRequestProcess() = requestProcessTransformer as SingleTransformer<T, T>

    /**
     * As a BehaviorSubject, it replays the latest throwable to each new subscriber, so a screen
     * that subscribes later still sees the last failure.
     */
    internal val errorEvent: BehaviorSubject<Throwable> = BehaviorSubject.create()

    /**
     * hide() exposes only the Observable side, so callers cannot push errors themselves.
     */
    fun error(): Observable<Throwable> = errorEvent.hide()

}
