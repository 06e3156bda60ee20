/*
 * Starts a local Python drive stub, then checks that the scheduled task replaces a token the stub
 * rejects, that listing returns the stub folder's names in order, and that each token fetch
 * changes the refresh token.
 */
package com.et.clouddrive

import com.et.clouddrive.service.interfaces.IFileService
import org.junit.jupiter.api.*
import org.junit.jupiter.api.Assertions.*
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.boot.test.context.SpringBootTest
import org.springframework.scheduling.config.ScheduledTaskHolder
import org.springframework.test.util.ReflectionTestUtils.*

@SpringBootTest
class ClouddriveApplicationTests(@Autowired val fileService: IFileService, @Autowired val tasks: ScheduledTaskHolder) {
    @Test
    fun scheduledTaskRefreshesRejectedToken() {
        // Writes the service's private token field directly with a value the stub will not accept.
        setField(fileService, "token", "expired")
        // Runs the scheduled task at once instead of waiting for its timer; single() fails unless
        // exactly one is registered.
        tasks.scheduledTasks.single().task.runnable.run()
        assertNotEquals("expired", getField(fileService, "token"))
    }

    @Test
    fun getFileListReturnsTheFolder() {
        assertEquals(listOf("b.jpg", "a.txt"), fileService.getFileList().items!!.map { it.name })
    }

    @Test
    fun getTokenKeepsTheNewTokens() {
        // Arguments run left to right, so the first fetch's refresh token is compared with the
        // second's.
        assertNotEquals(fileService.getToken().refresh_token, fileService.getToken().refresh_token!!)
    }

    companion object {
        val stub = ProcessBuilder("python3", "stubs/aliyun_drive.py", "18081", "<REFRESH_TOKEN>", "stubs/drive.json").start()
        /**
         * Gives the stub half a second to start listening before any test calls it.
         */
        init { Thread.sleep(500) }

        @AfterAll @JvmStatic
        fun stop() = stub.destroy()
    }
}
