/*
 * Pairs a file path with an origin name, both read-only once constructed.
 */
package com.garririx.qlsmanagestation.ui.bean

class FileInfo(filePath: String, originName: String) {
    val filePath: String
    val originName: String

    init {
        this.filePath = filePath
        this.originName = originName
    }
}
