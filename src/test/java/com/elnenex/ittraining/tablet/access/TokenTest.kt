/*
 * Tests token expiry against a backend that can expire access and refresh tokens or shorten their
 * lifetime. A 401 during sync must lead to exactly one refresh and a retry with the new token,
 * which is stored in Realm. A refused refresh signs the member out and starts SplashActivity. At
 * start, isAuthenticated refreshes a token already near expiry and answers false once refresh
 * tokens are refused.
 */
package com.elnenex.ittraining.tablet.access

import com.elnenex.ittraining.tablet.TestApp
import com.elnenex.ittraining.tablet.model.AuthToken
import com.elnenex.ittraining.tablet.signin.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Expired tokens: refreshed at start by NuggetManager, and on a 401 by the HTTP client. */
@RunWith(RobolectricTestRunner::class)
class TokenTest {

    @Before
    fun setUp() = TestApp.freshProcess()

    /**
     * Undoes the 5 s lifetime that the start test sets on the shared backend.
     */
    @After
    fun tearDown() = TestApp.server.setTokenLifetime(3600)

    private val accessToken get() = UserProvider.currentAuthToken.accessToken

    @Test
    fun aRequestThatGets401RefreshesTheTokenAndIsRetriedOnce() {
        signInAndSync()
        val old = accessToken
        val before = TestApp.server.requests().size
        TestApp.server.expireTokens()

        sync()

        val new = accessToken
        assertNotEquals(old, new)
        assertEquals(new, rows(AuthToken::class.java).single().accessToken)
        val requests = TestApp.server.requests().drop(before)
        assertEquals(listOf("POST /oauth2/token/refresh"), requests.filter { "token/refresh" in it })
        // The first request after expiry carries the old token and is refused; index 1 is the
        // refresh and index 2 repeats index 0 with the new token, which is the retry.
        assertEquals(requests[0].replace(old, new), requests[2])
        // Past the refused request the old token appears nowhere, so nothing else went out with
        // it.
        assertTrue(requests.drop(1).none { old in it })
    }

    @Test
    fun aFailedRefreshSignsOutAndOpensTheSplashScreen() {
        signInAndSync()
        TestApp.server.expireTokens()
        TestApp.server.expireRefreshTokens()

        sync()

        assertEquals(0L, UserProvider.currentUserId)
        assertEquals(emptyList<AuthToken>(), rows(AuthToken::class.java))
        // The sign-out starts SplashActivity from the application context, so the application's
        // shadow records the start.
        val started = shadowOf(TestApp.context).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun atStartAnExpiredTokenIsRefreshedAndARefusedRefreshIsNotAuthenticated() {
        // tokens that live 5 s are already inside the app's 10 s expiry window
        TestApp.server.setTokenLifetime(5)
        val user = TestApp.signIn()
        val old = accessToken

        assertTrue(manager.isAuthenticated())
        assertNotEquals(old, accessToken)
        assertEquals(accessToken, rows(AuthToken::class.java).single().accessToken)
        assertEquals(user.id, UserProvider.currentUserId)

        TestApp.server.expireRefreshTokens()
        // No new sign-in is needed: the current token is still within the expiry window, so this
        // call tries a refresh again and is refused.
        assertFalse(manager.isAuthenticated())
    }
}
