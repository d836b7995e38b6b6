/*
 * ReferPro has no members of its own; callers build ReferPro.Request, which carries one email.
 */
package com.sydetec.pro_app.lib.model.user

class ReferPro {
    data class Request(
        val email: String
    )
}
