package com.zs.ar_stethoscopy.api

/**
 * DOWNLOAD_URL ends with an empty _id parameter, so callers append the id directly.
 */
object UrlConstant {
    //外网正式接口地址
    const val BASE_URL = "http://203.0.113.10:7084"
    //文件下载地址
    const val DOWNLOAD_URL = "${BASE_URL}/stethoscopy/api/test/downLoad?_id="
}
