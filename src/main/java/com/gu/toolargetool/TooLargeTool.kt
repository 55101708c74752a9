package com.gu.toolargetool

import android.os.Bundle
import android.os.Parcel

/**
 * measures whole bundle
 */
internal fun measureBundle(bundle: Bundle): Int {
  // Parcels come from a shared pool and must be recycled, hence the finally block.
  val parcel = Parcel.obtain()
  try {
    parcel.writeBundle(bundle)
    return parcel.dataSize()
  } finally {
    parcel.recycle()
  }
}

/**
 * Each key's size is the drop in the bundle's parcel size when that key is removed;
 * the bundle's contents are restored afterwards.
 */
internal fun buildSizeTree(bundle: Bundle): SizeTree {
  val subTrees: MutableList<SizeTree> = ArrayList(bundle.size())
  // A copy is taken first so the loop iterates a key set that removals do not change, and so every
  // value can be put back.
  val savedValues = Bundle(bundle)
  try {
    // Each key is charged the drop from the previous size. For example, 500 bytes falling to 380
    // after removing "a" gives "a" 120 bytes.
    var prevSize = measureBundle(bundle)
    for (key in savedValues.keySet()) {
      bundle.remove(key)
      val subTree = measureBundle(bundle).let { size ->
        SizeTree(key, prevSize - size, emptyList()).also {
          prevSize = size
        }
      }
      subTrees.add(subTree)
    }
  } finally {
    // Restores the bundle even if measuring throws partway through.
    bundle.putAll(savedValues)
  }
  // The identity hash keeps different bundles apart in the report.
  val bundleKey = "Bundle" + System.identityHashCode(bundle)
  val bundleSize = measureBundle(bundle)
  return SizeTree(bundleKey, bundleSize, subTrees)
}
