/*
 * Wraps the rank-list response: counters read from the top-level object plus the parsed fan list,
 * with the first fan exposed as the top fan only while its time remains.
 */
package com.cmcm.user.guardin.message

import org.json.JSONArray
import org.json.JSONObject

data class GuardInfos(
    private val totalFans: Int,
    private val countDown: Int,
    val sleeptime: Int,
    val isshowoff: Int,
    val fansInfos: List<GuardFansInfo>
) {

  constructor(json: JSONObject) : this(
      totalFans = json.optInt("totalFans"),
      countDown = json.optInt("countdown"),
      sleeptime = json.optInt("sleeptime"),
      isshowoff = json.optInt("isshowoff", 0),
      fansInfos = parseFansInfo(json.getJSONArray("fansInfo"))
  )

  companion object {

    // Maps each array element, in order, to a GuardFansInfo; keeping index order means position 0
    // stays the top entry.
    fun parseFansInfo(json: JSONArray): List<GuardFansInfo> {
      return if (json.length() == 0) {
        emptyList()
      } else (0 until json.length()).map { GuardFansInfo(json.getJSONObject(it)) }
    }
  }

  fun getCountDown(): Int {
    return countDown
  }

  fun hasTopFan(): Boolean {
    return getTopFan() != null
  }

  // The first fan only counts while its guard time has not run out.
  fun getTopFan(): GuardFansInfo? {
    return if (fansInfos.isNotEmpty() && fansInfos[0].hasLeftTime()) {
      fansInfos[0]
    } else {
      null
    }
  }

  fun getTotalFans(): Int {
    return totalFans
  }
}
