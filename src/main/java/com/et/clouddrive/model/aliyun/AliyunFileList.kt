/*
 * Holds a parsed file listing: nullable items, each with an id and name.
 */
package com.et.clouddrive.model.aliyun

class AliyunFileList {
    var items: List<AliyunFile>? = null
}

class AliyunFile {
    var file_id: String? = null
    var name: String? = null
}
