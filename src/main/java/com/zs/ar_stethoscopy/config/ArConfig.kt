/*
 * Holds one shared Gson instance for JSON work across the app.
 */
package com.zs.ar_stethoscopy.config

import com.google.gson.Gson

class ArConfig {
    companion object {
        var gson: Gson = Gson()
    }
}
