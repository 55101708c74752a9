/*
 * Mutable pair of state and showBuy with value-style equality. hashCode multiplies state by 31 and
 * adds 1 or 0 for showBuy; for example, state 2 with showBuy true gives 63.
 */
package com.cmcm.user.guardin.message

class UnRenewData {

  var state: Int = 0
  var showBuy: Boolean = false

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is UnRenewData) return false

    if (state != other.state) return false
    if (showBuy != other.showBuy) return false

    return true
  }

  override fun hashCode(): Int {
    var result = state
    result = 31 * result + if (showBuy) { 1 } else { 0 }
    return result
  }

  override fun toString(): String {
    return "UnRenewData(state=$state, showBuy=$showBuy)"
  }


}
