/*
 * Checks message state changes through HttpModelImp against a fresh BackendServer. Page 1 of the
 * user's messages is read, message 1 is marked read and message 2 removed, and the page is read
 * again. The second read must show message 1's new push status and one record fewer, with message
 * 2 gone.
 */
package com.garririx.qlsmanagestation

import backend.BackendServer
import com.garririx.qlsmanagestation.model.api.HttpModelImp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BackendTest : AppTest() {
    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        backend = BackendServer.start()
    }

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun aReadMessageIsListedAsReadAndARemovedOneIsGone() {
        loginAs()
        val http = HttpModelImp()
        val before = http.getMessageByPage(1, 20, 101).blockingFirst().data!!.records
        assertEquals(0, before.first { it.id == 1 }.msgPushStatus)

        assertEquals(BackendServer.OK, http.readMessage("1").blockingFirst().code)
        assertEquals(BackendServer.OK, http.removeMessage("2").blockingFirst().code)

        val after = http.getMessageByPage(1, 20, 101).blockingFirst().data!!.records
        // The status read back changes from 0 to 4 once the message is read.
        assertEquals(4, after.first { it.id == 1 }.msgPushStatus)
        // Removal shrinks the page by exactly one record.
        assertEquals(before.size - 1, after.size)
        assertEquals(0, after.count { it.id == 2 })
    }
}
