/*
 * Builds a request signature as a lowercase hex HMAC-SHA256 over a JSON string of the client id
 * and the user's sign-up fields. The key comes from the trimmed names, padded with the first three
 * password characters to a length set by the email. Each call makes a new Mac instance, so no
 * state is kept between calls except the client id.
 */
package com.elnenex.ittraining.tablet.model

import java.util.Formatter
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.math.ceil
import kotlin.math.floor

class ClientSignature(private val clientId: String) {
    fun generate(firstName: String, lastName: String, email: String, password: String): String {
        val trimmedFirstName = firstName.trim()
        val trimmedLastName = lastName.trim()
        val trimmedEmail = email.trim()

        val emailLengthHalf = trimmedEmail.length / 2
        val nameLength = trimmedFirstName.length + trimmedLastName.length
        // E.g. email length 10, names 7: (20-7)/2 = 6.5, giving 6 leading and 7 trailing padding
        // chars. Names longer than twice the email get no padding.
        val paddingHalfLength = ((trimmedEmail.length * 2 - nameLength) / 2f).coerceAtLeast(0f)

        val passwordPrefix = password.take(3)
        // The prefix is repeated the whole part of the half-length times. With a three-character
        // prefix, a half of 6.5 gives 18 characters, more than the 7 taken at the back.
        val padding = passwordPrefix.repeat(paddingHalfLength.toInt())
        // The names are padded on both sides with the password prefix, the smaller half in front
        val sig = "${padding.take(floor(paddingHalfLength).toInt())}$trimmedFirstName$trimmedLastName${padding.take(ceil(paddingHalfLength).toInt())}"
        // Key is clientId, a bar, then the first half-email-length chars of sig, its three middle
        // chars and its last email-length/5 chars. E.g. sig 20 chars and email 10: sig[0,5) +
        // sig[9,12) + sig[18,20).
        val key = "$clientId|${sig.take(emailLengthHalf)}${sig.substring((sig.length / 2) - 1, (sig.length / 2) + 2)}${sig.substring(sig.length - (trimmedEmail.length / 5))}"
        // The signed data uses the untrimmed values, while the key above uses the trimmed ones, so
        // spaces in the input change the data but not the key.
        val data = "{\"client_id\":\"$clientId\",\"email\":\"$email\",\"first_name\":\"$firstName\",\"last_name\":\"$lastName\",\"password\":\"$password\"}"

        val sha256hmac: Mac = Mac.getInstance("HmacSHA256")
        val secretKey = SecretKeySpec(key.toByteArray(), sha256hmac.algorithm)
        sha256hmac.init(secretKey)

        val hmacResult: ByteArray = sha256hmac.doFinal(data.toByteArray())
        return toHexString(hmacResult)
    }

    /**
     * Writes each byte as two lowercase hex digits, so a 32-byte HMAC gives 64 characters.
     */
    private fun toHexString(bytes: ByteArray): String {
        val formatter = Formatter()
        for (b in bytes) {
            formatter.format("%02x", b)
        }
        return formatter.toString()
    }
}
