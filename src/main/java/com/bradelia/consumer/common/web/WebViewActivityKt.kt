/*
 * URL substrings matched to spot Google and Facebook sign-in pages.
 */
@file:JvmName("WebViewActivityKt")

package com.bradelia.consumer.common.web

const  val  FACEBOOK_LOGIN_VERIFY = "facebook.com/login.php"
const  val GOOGLE_ACCOUNT_VERIFY = "accounts.google"
