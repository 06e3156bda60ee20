/*
 * Keeps the file service's tokens fresh by running a file listing on a timer, which refreshes them
 * only when the listing fails.
 */
package com.et.clouddrive.task

import com.et.clouddrive.service.interfaces.IFileService
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.scheduling.annotation.Scheduled
import org.springframework.stereotype.Component

@Component
class RefreshTokenTask {
    @Autowired
    lateinit var fileService: IFileService

    /**
     * New runs start 1500000 ms (25 minutes) apart, and the first starts 120000 ms (2 minutes)
     * after startup.
     */
    @Scheduled(fixedRate=1500000, initialDelay = 120000)
    fun refreshToken(){
        fileService.getFileList()
    }
}
