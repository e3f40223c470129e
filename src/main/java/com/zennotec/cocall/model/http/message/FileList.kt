/*
 * Wraps the fileList array; an absent key leaves an empty list.
 */
package com.zennotec.cocall.model.http.message

import com.google.gson.annotations.SerializedName

class FileList {
    @SerializedName("fileList")
    var fileList: List<FileEntry> = emptyList()
}
