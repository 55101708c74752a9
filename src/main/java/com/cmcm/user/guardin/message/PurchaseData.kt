/*
 * Result of a purchase call: state and leftCoin, read from JSON (missing keys default to 0) or set
 * directly.
 */
package com.cmcm.user.guardin.message

import org.json.JSONObject

class PurchaseData {


  val state: Int
  private val leftCoin: Int

  constructor(json: JSONObject) {
    state = json.optInt("state")
    leftCoin = json.optInt("leftCoin")
  }

  constructor(state: Int, leftCoin: Int) {
    this.state = state
    this.leftCoin = leftCoin

  }

  fun getLeftCoin(): Int {
    return leftCoin
  }

}
