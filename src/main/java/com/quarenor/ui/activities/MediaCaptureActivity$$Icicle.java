/*
 * Saves and restores the recording state of MediaCaptureActivity in a Bundle: the recording and
 * audio flags, the two length limits and the captured file. Each value is stored under a key
 * prefixed with this class's name. The parent helper is a no-op, called first on save and last on
 * restore.
 */
package com.quarenor.ui.activities;

import android.os.Bundle;

import icepick.StateHelper;

import java.io.File;

public class MediaCaptureActivity$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "com.quarenor.ui.activities.MediaCaptureActivity$$Icicle.";
  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  @Override
  public Bundle saveInstanceState(Object obj, Bundle state) {
    MediaCaptureActivity target = (MediaCaptureActivity) obj;
    parent.saveInstanceState(target, state);
    state.putBoolean(BASE_KEY + "isRecording", target.isRecording);
    state.putBoolean(BASE_KEY + "shouldRecordAudio", target.shouldRecordAudio);
    state.putInt(BASE_KEY + "maxlength", target.maxlength);
    state.putInt(BASE_KEY + "minlength", target.minlength);
    state.putSerializable(BASE_KEY + "mCapturedFile", target.mCapturedFile);
    return state;
  }

  @Override
  public Bundle restoreInstanceState(Object obj, Bundle state) {
    MediaCaptureActivity target = (MediaCaptureActivity) obj;
    // With no saved Bundle nothing is read, and the fields keep their current values.
    if (state == null) {
      return null;
    }
    target.isRecording = state.getBoolean(BASE_KEY + "isRecording");
    target.shouldRecordAudio = state.getBoolean(BASE_KEY + "shouldRecordAudio");
    target.maxlength = state.getInt(BASE_KEY + "maxlength");
    target.minlength = state.getInt(BASE_KEY + "minlength");
    // Read back with getSerializable, so this is null if no file was captured before the save.
    target.mCapturedFile = (File) state.getSerializable(BASE_KEY + "mCapturedFile");
    return parent.restoreInstanceState(target, state);
  }
}
