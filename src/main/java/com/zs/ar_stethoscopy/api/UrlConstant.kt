package com.zs.ar_stethoscopy.api

/**
 * DOWNLOAD_URL ends with an empty _id parameter, so callers append the id directly.
 */
object UrlConstant {
    //外网正式接口地址; the system property "stethoscopy.server" points a run or a test at another server
    @JvmStatic
    val BASE_URL: String
        get() = System.getProperty("stethoscopy.server", "http://203.0.113.10:7084")
    //文件下载地址
    @JvmStatic
    val DOWNLOAD_URL: String
        get() = "${BASE_URL}/stethoscopy/api/test/downLoad?_id="
}
