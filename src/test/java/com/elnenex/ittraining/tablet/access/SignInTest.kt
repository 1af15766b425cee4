/*
 * Signs members in through UserProvider against the replacement backend and reads back from Realm
 * what was stored: the user, its access token, its stat row and its streaming access. A refused
 * password must send only the sign-in request and store nothing. A member made a subscriber
 * beforehand must come back with full access.
 */
package com.elnenex.ittraining.tablet.access

import com.elnenex.ittraining.tablet.TestApp
import com.elnenex.ittraining.tablet.model.AuthToken
import com.elnenex.ittraining.tablet.model.Stat
import com.elnenex.ittraining.tablet.model.User
import com.elnenex.ittraining.tablet.util.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Signing in with email and password through UserProvider, against the replacement backend. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    @Before
    fun setUp() = TestApp.freshProcess()

    @Test
    fun signInStoresTokenUserAndStats() {
        val user = TestApp.signIn("ann@example.com")

        assertEquals("ann@example.com", user.username)
        // The stored full name joins the first and last names that TestApp.signIn gave the
        // backend.
        assertEquals(listOf("ann@example.com" to "Ann Lee"), rows(User::class.java).map { it.username to it.fullName })
        val token = rows(AuthToken::class.java).single()
        assertEquals(user.id, token.userId)
        assertEquals(UserProvider.currentAuthToken.accessToken, token.accessToken)
        assertEquals(listOf(user.id), rows(Stat::class.java).map { it.userId })
        // a new member has no subscription: only free collections play
        assertEquals("none", user.streamingAccess)
        assertFalse(Utils.isVideoPlayable(false))
    }

    @Test
    fun aWrongPasswordIsRefusedAndNothingIsStored() {
        TestApp.server.addMember("bob@example.com", "right-one", "Bob", "Hale")
        // The manager is created before UserProvider.signIn is called directly, as TestApp.signIn
        // does.
        NuggetManager.getInstance(TestApp.context)
        // Requests are counted from here, so the assertion below sees only what the refused
        // sign-in sent.
        val before = TestApp.server.requests().size

        assertFalse(UserProvider.signIn("bob@example.com", "wrong-one", TestApp.context))
        // the backend's 401 is an answer, not an expired token: nothing is refreshed
        assertEquals(listOf("POST /oauth2/auth/email"), TestApp.server.requests().drop(before))
        assertEquals(0L, UserProvider.currentUserId)
        assertEquals(emptyList<AuthToken>(), rows(AuthToken::class.java))
        assertEquals(emptyList<User>(), rows(User::class.java))
    }

    @Test
    fun signInCopiesTheMembersSubscriptionOntoTheUser() {
        TestApp.server.addMember("cat@example.com", "secret1", "Cat", "Moss")
        NuggetManager.getInstance(TestApp.context)
        // subscribe signs in and buys on its own; the sign-in below is the one whose reading of
        // the subscription is checked.
        TestApp.subscribe("cat@example.com", "secret1")

        assertTrue(UserProvider.signIn("cat@example.com", "secret1", TestApp.context))
        // "all" is the streaming access level of a subscriber, where a new member gets "none".
        assertEquals("all", rows(User::class.java).single().streamingAccess)
        assertTrue(Utils.isVideoPlayable(false))
    }
}
