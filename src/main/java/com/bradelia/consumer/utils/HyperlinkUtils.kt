package com.bradelia.consumer.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Patterns
import android.view.View
import android.widget.TextView
import java.util.regex.Pattern

/**
 * Shows text in a TextView with the web addresses (and, where asked, e-mail addresses and phone
 * numbers) in it as links of a given colour; tapping one opens it with the app that handles it.
 */
class HyperlinkUtils(private val context: Context) {

    /**
     * The patterns links are found by.
     */
    object MyPatterns {
        val WEB_URL: Pattern = Patterns.WEB_URL
        val EMAIL_ADDRESS: Pattern = Patterns.EMAIL_ADDRESS
        val PHONE: Pattern = Pattern.compile("(\\+886|0)9\\d{8}|0\\d{1,2}-?\\d{6,8}")
    }

    /**
     * Sets text on textView with its web addresses as links in clickableTextColor.
     */
    fun checkWeb(textView: TextView, text: String, clickableTextColor: Int) {
        setLinks(textView, text, clickableTextColor, listOf(MyPatterns.WEB_URL))
    }

    /**
     * Sets text on messageTextView with its web addresses as links in clickableTextColor; for a
     * commercial vendor's text, e-mail addresses and phone numbers become links too.
     */
    fun getURLFromString(
        messageTextView: TextView,
        text: String,
        clickableTextColor: Int,
        isCommercialVendor: Boolean
    ) {
        val patterns = if (isCommercialVendor) {
            listOf(MyPatterns.EMAIL_ADDRESS, MyPatterns.WEB_URL, MyPatterns.PHONE)
        } else {
            listOf(MyPatterns.WEB_URL)
        }
        setLinks(messageTextView, text, clickableTextColor, patterns)
    }

    private fun setLinks(textView: TextView, text: String, color: Int, patterns: List<Pattern>) {
        val spannable = SpannableString(text)
        val taken = BooleanArray(text.length)
        var found = false
        // Earlier patterns win where matches overlap, e.g. the host of an e-mail address is not
        // linked again as a web address.
        patterns.forEach { pattern ->
            val matcher = pattern.matcher(text)
            while (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()
                if ((start until end).any { taken[it] }) continue
                (start until end).forEach { taken[it] = true }
                spannable.setSpan(LinkSpan(toUri(pattern, matcher.group()), color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                found = true
            }
        }
        textView.text = spannable
        if (found) textView.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun toUri(pattern: Pattern, match: String): Uri = when (pattern) {
        MyPatterns.EMAIL_ADDRESS -> Uri.parse("mailto:$match")
        MyPatterns.PHONE -> Uri.parse("tel:${match.replace("-", "")}")
        // An address written without a scheme opens over http, e.g. "example.com" as
        // "http://example.com".
        else -> Uri.parse(if (match.contains("://")) match else "http://$match")
    }

    private inner class LinkSpan(private val uri: Uri, private val color: Int) : ClickableSpan() {
        override fun onClick(widget: View) {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = color
        }
    }
}
