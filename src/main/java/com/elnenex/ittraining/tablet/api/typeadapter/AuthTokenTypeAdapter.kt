/*
 * Turns a token JSON object into an AuthToken. It copies the user id, access token, optional
 * refresh token and token type, and converts the relative expires_in seconds into an absolute
 * expiry Date.
 */
package com.elnenex.ittraining.tablet.api.typeadapter

import com.elnenex.ittraining.tablet.model.AuthToken
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import java.util.Date

/**
 * Deserialize the [AuthToken] from the response
 */
class AuthTokenTypeAdapter : JsonDeserializer<AuthToken> {

    /**
     * Only refresh_token is optional. If user_id, access_token, token_type or expires_in is
     * missing, get returns null and the read that follows throws.
     */
    @Throws(JsonParseException::class)
    override fun deserialize(jsonElement: JsonElement,
                             type: Type,
                             jsonDeserializationContext: JsonDeserializationContext): AuthToken {
        val authToken = AuthToken()

        val authTokenObject = jsonElement.asJsonObject

        authToken.userId = authTokenObject.get(PROPERTY_AUTH_TOKEN_USER_ID).asLong
        authToken.accessToken = authTokenObject.get(PROPERTY_AUTH_TOKEN_ACCESS_TOKEN).asString
        if (authTokenObject.has(PROPERTY_AUTH_TOKEN_REFRESH_TOKEN))
            authToken.refreshToken = authTokenObject.get(PROPERTY_AUTH_TOKEN_REFRESH_TOKEN).asString
        authToken.tokenType = authTokenObject.get(PROPERTY_AUTH_TOKEN_TOKEN_TYPE).asString
        val expiresSeconds = authTokenObject.get(PROPERTY_AUTH_TOKEN_EXPIRES_IN).asLong

        // The expiry is fixed against the device clock at parse time. For example, expires_in 3600
        // read at time T gives T + 3,600,000 ms.
        authToken.expires = Date(System.currentTimeMillis() + expiresSeconds * 1000)

        return authToken
    }

    companion object {
        const val PROPERTY_AUTH_TOKEN_USER_ID = "user_id"
        const val PROPERTY_AUTH_TOKEN_ACCESS_TOKEN = "access_token"
        const val PROPERTY_AUTH_TOKEN_REFRESH_TOKEN = "refresh_token"
        const val PROPERTY_AUTH_TOKEN_TOKEN_TYPE = "token_type"
        const val PROPERTY_AUTH_TOKEN_EXPIRES_IN = "expires_in"
    }
}
