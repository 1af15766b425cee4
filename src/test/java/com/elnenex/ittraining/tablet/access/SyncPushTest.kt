/*
 * Stores heartbeat batches as finished playback would, then runs the push and result jobs directly
 * and follows the batches through Realm. A push marks them synced and groups them under one Batch
 * with a server id. A result check deletes the accepted ones and keeps the refused ones, counting
 * retries. A batch still refused at its fifth check is dropped, and its heartbeats go back to
 * unsynced for a new push.
 */
package com.elnenex.ittraining.tablet.access

import com.elnenex.ittraining.tablet.TestApp
import com.elnenex.ittraining.tablet.model.Batch
import com.elnenex.ittraining.tablet.model.HeartbeatBatch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sync pushes the stored heartbeat batches and reads their results. */
@RunWith(RobolectricTestRunner::class)
class SyncPushTest {

    @Before
    fun setUp() = TestApp.freshProcess()

    /**
     * Push requests the backend has logged so far; the tests compare before and after to tell
     * whether a push went out.
     */
    private val pushes get() = TestApp.server.requests().count { it.startsWith("POST /sync/v1/push") }

    @Test
    fun pushSendsTheHeartbeatBatchesAndTheResultDeletesTheAcceptedOnes() {
        signInAndSync()
        val pushed = pushes
        val seen = watched("v101", "c1", "5,20,35")
        val unknown = watched("v999", "c1", "5")

        push()

        assertTrue(rows(HeartbeatBatch::class.java).all { it.isSynced })
        val batch = rows(Batch::class.java).single()
        assertEquals(setOf(seen.id, unknown.id), batch.heartbeatBatches.map { it.id }.toSet())
        // The server id comes from the backend's answer to the push and is what the result check
        // asks about.
        assertTrue(batch.serverId!!.isNotEmpty())

        checkResults()

        // the backend accepted the viewing of v101 and refused the unknown video
        assertEquals(listOf(unknown.id), rows(HeartbeatBatch::class.java).map { it.id })
        val left = rows(Batch::class.java).single()
        assertEquals(listOf(unknown.id) to 1, left.heartbeatBatches.map { it.id } to left.retryCount)
        // the refused heartbeat batch waits in its batch for the next result check
        push()
        // pushed + 1 counts only the first push; the second sent no request while the refused
        // heartbeat is held in its Batch.
        assertEquals(pushed + 1, pushes)
    }

    @Test
    fun aBatchStillRefusedAfterFourChecksIsDroppedAndItsHeartbeatsArePushedAgain() {
        signInAndSync()
        val pushed = pushes
        val unknown = watched("v999", "c1", "5")
        push()

        repeat(4) { checkResults() }
        // Four checks leave retryCount at 4; the fifth check below drops the Batch.
        assertEquals(4, rows(Batch::class.java).single().retryCount)
        checkResults()

        assertEquals(emptyList<Batch>(), rows(Batch::class.java))
        assertEquals(listOf(unknown.id to false), rows(HeartbeatBatch::class.java).map { it.id to it.isSynced })
        push()
        // pushed + 2: the first push, and the one after the Batch was dropped that sends the
        // heartbeat again.
        assertEquals(pushed + 2, pushes)
    }
}
