/*
 * Boots the Spring application with scheduling enabled, so scheduled methods in its beans run on
 * their timers.
 */
package com.et.clouddrive

import org.springframework.boot.autoconfigure.SpringBootApplication
import org.springframework.boot.runApplication
import org.springframework.scheduling.annotation.EnableScheduling

@SpringBootApplication
@EnableScheduling
open class ClouddriveApplication

fun main(args: Array<String>) {
    runApplication<ClouddriveApplication>(*args)
}
