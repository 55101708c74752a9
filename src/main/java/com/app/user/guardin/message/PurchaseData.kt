/*
 * Holds a purchase result, reading state and leftCoin from JSON, each defaulting to 0.
 */
package com.app.user.guardin.message

import org.json.JSONObject

class PurchaseData(
    val state: Int,
    val leftCoin: Int,
) {
    constructor(json: JSONObject) : this(
        state = json.optInt("state"),
        leftCoin = json.optInt("leftCoin")
    )
}
