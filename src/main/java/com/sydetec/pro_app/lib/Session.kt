/*
 * Reports logged in when the first string from the session stream is non-empty; a stream that
 * completes without emitting ends in an error through firstOrError, not in false.
 */
package com.sydetec.pro_app.lib

import io.reactivex.Observable
import io.reactivex.Single

data class Session (

    val session: Observable<String>

) {

    fun isLoggedIn(): Single<Boolean> {
        return this.session.firstOrError()
            .map { it.isNotEmpty() }
    }

}
