package edu.elnotor.utdservices.dining.utils

import android.util.Patterns

/**
 * Checks a venue's website and phone number before they are handed to the browser or the dialer.
 */
class ContactInfoHelper {
    companion object {

        fun validWebUrl(url: String): Boolean = Patterns.WEB_URL.matcher(url).matches()

        fun validPhoneNumber(number: String): Boolean = Patterns.PHONE.matcher(number).matches()
    }
}
