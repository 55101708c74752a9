package com.gu.toolargetool

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * For formatting the name displayed for an Activity or Fragment in a Bundle
 */
interface Formatter {
  /**
   * Returns the display name for an activity whose saved state is the given bundle.
   */
  fun formatActivity(activity: Activity, bundle: Bundle): String

  /**
   * Returns the display name for a fragment; the fragment manager is passed along for naming it.
   */
  fun formatFragment(fragmentManager: FragmentManager, fragment: Fragment,
      bundle: Bundle): String
}
