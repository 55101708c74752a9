/*
 * Copies three MediaViewActivity fields, the prepared flag, the can-be-played flag and the video
 * path, into a Bundle and back. Each value sits under a key made of the fixed class prefix plus
 * the field name. Both directions also call a parent helper, so state from a superclass helper
 * could share the same bundle.
 */
package com.quarenor.ui.activities;

import android.os.Bundle;

import icepick.StateHelper;

public class MediaViewActivity$$Icicle implements StateHelper<Bundle>
{
  private static final String BASE_KEY = "com.quarenor.ui.activities.MediaViewActivity$$Icicle.";

  @Override
  public Bundle restoreInstanceState(Object target, Bundle bundle)
  {
    MediaViewActivity activity = ((MediaViewActivity) target);
    // A null bundle means nothing was saved, so the activity's fields keep their current values
    // and null is returned without asking the parent.
    if (bundle == null) return null;
    activity.mVideoIsPrepared = bundle.getBoolean("com.quarenor.ui.activities.MediaViewActivity$$Icicle.mVideoIsPrepared");
    activity.mVideoCanBePlayed = bundle.getBoolean("com.quarenor.ui.activities.MediaViewActivity$$Icicle.mVideoCanBePlayed");
    activity.videoPath = bundle.getString("com.quarenor.ui.activities.MediaViewActivity$$Icicle.videoPath");
    return parent.restoreInstanceState(activity, bundle);
  }

  @Override
  public Bundle saveInstanceState(Object target, Bundle bundle)
  {
    MediaViewActivity activity = ((MediaViewActivity) target);
    // The parent writes first, then this helper's keys go into the same bundle, which is returned
    // to the caller.
    parent.saveInstanceState(activity, bundle);
    bundle.putBoolean("com.quarenor.ui.activities.MediaViewActivity$$Icicle.mVideoIsPrepared", activity.mVideoIsPrepared);
    bundle.putBoolean("com.quarenor.ui.activities.MediaViewActivity$$Icicle.mVideoCanBePlayed", activity.mVideoCanBePlayed);
    bundle.putString("com.quarenor.ui.activities.MediaViewActivity$$Icicle.videoPath", activity.videoPath);
    return bundle;
  }

  /**
   * Set to the library's no-op helper, so the parent calls add or restore nothing. As an instance
   * field initializer it is assigned before either method can run.
   */
  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;
}
