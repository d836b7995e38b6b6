/*
 * Wraps runtime permission requests for a FragmentActivity. Each call builds a fresh RxPermissions
 * and returns its Observable, which emits true only when every permission in that request is
 * granted.
 */
package com.bradelia.consumer.common

import android.Manifest
import androidx.fragment.app.FragmentActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable

class PermissionManager {
    companion object {
        fun checkLocation(activity: FragmentActivity): Observable<Boolean> {
            return RxPermissions(activity)
                    .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        }

        fun checkCamera(activity: FragmentActivity): Observable<Boolean> {
            return RxPermissions(activity).request(Manifest.permission.CAMERA)
        }

        /**
         * Write and read storage are requested together, so denying either one yields false.
         */
        fun checkMedia(activity: FragmentActivity): Observable<Boolean> {
            return RxPermissions(activity)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }
}
