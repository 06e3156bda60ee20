/*
 * Fetches one fixed folder listing from the Aliyun drive file-list API using the stored access
 * token. If the reply is empty or lacks "items", it trades the stored refresh token for a new
 * pair, saves both, and retries the listing once. getToken performs the same refresh
 * unconditionally. Both methods read and overwrite the same two token fields, so whatever one
 * caller stores is what every later call uses.
 */
package com.et.clouddrive.service

import com.alibaba.fastjson.JSON
import com.et.clouddrive.model.aliyun.AliyunFileList
import com.et.clouddrive.model.aliyun.AliyunToken
import com.et.clouddrive.service.interfaces.IFileService
import com.et.clouddrive.util.HttpUtil
import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Service

@Service
class FileService: IFileService {
    /**
     * Both URLs are read from configuration keys, and the defaults after the colon apply when a
     * key is unset.
     */
    @Value("\${aliyun.file-list-url:https://api.aliyundrive.com/v2/file/list}")
    private lateinit var aliyunFileListUrl: String
    @Value("\${aliyun.refresh-token-url:https://websv.aliyundrive.com/token/refresh}")
    private lateinit var aliyunRefreshTokenUrl: String
    /**
     * A successful refresh replaces both fields, so the next request always sends the newest pair.
     */
    private var refreshToken = "<REFRESH_TOKEN>"
    private var token = "<ACCESS_TOKEN>"

    override fun getFileList(): AliyunFileList {
        var result = HttpUtil.postGetList(aliyunFileListUrl, "{\"limit\":50,\"marker\":null,\"drive_id\":\"358447\",\"parent_file_id\":\"5fb9e7e8ae205d4c0a4e4305b6609f1f9dce5a92\",\"image_thumbnail_process\":\"image/resize,w_160/format,jpeg\",\"image_url_process\":\"image/resize,w_1920/format,jpeg\",\"video_thumbnail_process\":\"video/snapshot,t_0,f_jpg,w_300\",\"fields\":\"*\",\"order_by\":\"updated_at\",\"order_direction\":\"DESC\"}", token)
        // A reply without "items" is treated as a rejected token, which triggers exactly one
        // refresh followed by one retry.
        if (result.isNullOrEmpty() || !result!!.contains("items")) {
            //Refresh Token
            val tonkenResult = HttpUtil.postGetToken(aliyunRefreshTokenUrl, "{\"refresh_token\":\"$refreshToken\"}")
            // Tokens are overwritten only when the reply contains access_token; otherwise result
            // still holds the failed first reply.
            if(!tonkenResult.isNullOrEmpty() && tonkenResult!!.contains("access_token")){
                val tokenResultJson = JSON.parseObject(tonkenResult, AliyunToken::class.java)
                refreshToken = tokenResultJson.refresh_token!!
                token = tokenResultJson.access_token!!

                result = HttpUtil.postGetList(aliyunFileListUrl, "{\"limit\":50,\"marker\":null,\"drive_id\":\"358447\",\"parent_file_id\":\"5fb9e7e8ae205d4c0a4e4305b6609f1f9dce5a92\",\"image_thumbnail_process\":\"image/resize,w_160/format,jpeg\",\"image_url_process\":\"image/resize,w_1920/format,jpeg\",\"video_thumbnail_process\":\"video/snapshot,t_0,f_jpg,w_300\",\"fields\":\"*\",\"order_by\":\"updated_at\",\"order_direction\":\"DESC\"}", token)
            }
        }
        // Parses whichever reply is current: the first one if it succeeded or the refresh failed,
        // otherwise the retried one.
        var resultJson = JSON.parseObject(result, AliyunFileList::class.java)

        return resultJson
    }

    /**
     * Refreshes regardless of whether the current access token still works.
     */
    override fun getToken(): AliyunToken {
        val tokenResultJson = JSON.parseObject(HttpUtil.postGetToken(aliyunRefreshTokenUrl, "{\"refresh_token\":\"$refreshToken\"}"), AliyunToken::class.java)
        // The Elvis fallback keeps the old value when a field is missing, so a partial reply does
        // not erase a working token.
        refreshToken = tokenResultJson.refresh_token ?: refreshToken
        token = tokenResultJson.access_token ?: token
        return tokenResultJson
    }
}
