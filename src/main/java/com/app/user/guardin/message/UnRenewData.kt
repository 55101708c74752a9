/*
 * Holds an unrenew result; showBuy is true only when the JSON value is 1.
 */
package com.app.user.guardin.message

import org.json.JSONObject

data class UnRenewData(
    val state: Int,
    val showBuy: Boolean
) {
    constructor(json: JSONObject) : this(
        state = json.optInt("state"),
        showBuy = json.optInt("showBuy") == 1)
}
