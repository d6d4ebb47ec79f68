/*
 * Holds one serializable administration contact and normalizes its two phone fields when it is
 * constructed, which is why those fields are var.
 */
package ru.albevik.platformsuai.data.handbook.administration

import kotlinx.serialization.Serializable

@Serializable
data class Administration(
    val address_reception: String,
    val assistant: String,
    val email: String,
    val email_assistant: String,
    val id: Int,
    val name: String,
    var phone: String,
    var phone_assistant: String,
    val photo: String,
    val post: String,
    val timetable_reception: String
){
    init {
        // The pattern accepts an optional +country code, an optional parenthesized code, then
        // digits and separators that start and end with a digit.
        val regex = Regex("(\\+[0-9]+[\\- \\.]*)?(\\([0-9]+\\)[\\- \\.]*)?([0-9][0-9\\- \\.]+[0-9])")
        // Add the +7 country code when the phone then reads as a full number
        if (regex.matches("+7 $phone")) {
            phone = "+7 $phone"
        }
        val num = regex.find(phone_assistant)
        if (num != null) {
            // Drops only the text before the first phone-like match, so "tel. 123-45" becomes
            // "123-45", and any trailing text stays.
            phone_assistant = phone_assistant.replaceRange(0, num.range.first, "")
        }
    }
}
