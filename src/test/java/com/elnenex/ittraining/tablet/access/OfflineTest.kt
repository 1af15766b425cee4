/*
 * Takes the connection away after a synced sign-in and checks three things: no request reaches the
 * backend, isOffline changes only after a second failed check, and the offline and online
 * broadcasts are sent once each.
 */
package com.elnenex.ittraining.tablet.access

import com.elnenex.ittraining.tablet.TestApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Without a connection no request leaves, and sync tells the screens that the app is offline. */
@RunWith(RobolectricTestRunner::class)
class OfflineTest {

    @Before
    fun setUp() = TestApp.freshProcess()

    /**
     * Undoes the 5 s token lifetime that the expired-token test sets on the backend, which the
     * other tests share.
     */
    @After
    fun tearDown() = TestApp.server.setTokenLifetime(3600)

    @Test
    fun offlineNoRequestLeavesAndTheOfflineAndOnlineBroadcastsAreSent() {
        signInAndSync()
        // These counts are taken after the first sync, so the later asserts measure only what
        // happens while offline.
        val requests = TestApp.server.requests().size
        val online = broadcasts("action_online")
        goOffline()

        // The sync and the push that follows are the two checks that find no connection.
        sync()
        // a single failed check is not yet offline
        assertEquals(0, broadcasts("action_offline"))
        assertFalse(manager.isOffline())
        push()
        assertEquals(1, broadcasts("action_offline"))
        assertTrue(manager.isOffline())
        assertEquals(requests, TestApp.server.requests().size)
        assertEquals(online, broadcasts("action_online"))

        goOnline()
        push()
        assertEquals(online + 1, broadcasts("action_online"))
        assertFalse(manager.isOffline())
    }

    @Test
    fun offlineAnExpiredTokenStillLetsTheMemberIn() {
        TestApp.server.setTokenLifetime(5)
        val user = TestApp.signIn()
        val requests = TestApp.server.requests().size
        // With the 5 s token already in the app's expiry window, isAuthenticated would refresh it
        // when online; offline it must answer yes without any request.
        goOffline()

        assertTrue(manager.isAuthenticated())
        assertEquals(user.id, UserProvider.currentUserId)
        assertEquals(requests, TestApp.server.requests().size)
    }
}
