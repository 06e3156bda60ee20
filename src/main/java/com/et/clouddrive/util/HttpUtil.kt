/*
 * Sends blocking JSON POST requests through one shared client and returns the reply body as a
 * string; only the list call adds an Authorization header.
 */
package com.et.clouddrive.util

import java.net.URI
import java.net.http.*

object HttpUtil {
    private val client = HttpClient.newHttpClient()

    // The two extra strings form one header, as a name then its value.
    fun postGetList(url: String, body: String, token: String) = post(url, body, "Authorization", "Bearer $token")

    fun postGetToken(url: String, body: String) = post(url, body)

    // Any status: a rejected token's reply has no "items".
    private fun post(url: String, body: String, vararg headers: String): String? = client.send(
        HttpRequest.newBuilder(URI.create(url)).headers("Content-Type", "application/json", *headers)
            .POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString()).body()
}
