/*
 * Copies the nine state fields of an UploaderFragment into a Bundle and back, so the upload flow's
 * progress survives the fragment being recreated. Save and restore use the same keys, each one
 * BASE_KEY followed by the field name, and both hand off to a parent helper that here does
 * nothing.
 */
package com.quarenor.ui.upload;

import android.os.Bundle;

import com.quarenor.model.constant.PhotoAlbum;
import com.quarenor.model.constant.PhotoOrigin;

import icepick.StateHelper;

public class UploaderFragment$$Icicle implements StateHelper<Bundle> {
  /**
   * Prefix for every key; with the field name appended it keeps these entries apart from anything
   * else the same Bundle holds.
   */
  private static final String BASE_KEY = "com.quarenor.ui.upload.UploaderFragment$$Icicle.";
  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  @Override
  public Bundle restoreInstanceState(Object obj, Bundle state) {
    UploaderFragment target = (UploaderFragment) obj;
    // With no saved Bundle nothing is read, and the target's fields keep their current values.
    if (state == null) {
      return null;
    }
    // Missing boolean or int keys read back as false or 0, so a Bundle without these entries
    // restores a fragment with no started flow.
    target.startedFlow = state.getBoolean(BASE_KEY + "startedFlow");
    target.uploadRequestId = state.getInt(BASE_KEY + "uploadRequestId");
    target.needtosetavatar = state.getBoolean(BASE_KEY + "needtosetavatar");
    target.isforverification = state.getBoolean(BASE_KEY + "isforverification");
    // Enums are stored as Serializable and cast back; a missing key yields null, which checkFlow
    // treats as not yet chosen.
    target.album = (PhotoAlbum) state.getSerializable(BASE_KEY + "album");
    target.origin = (PhotoOrigin) state.getSerializable(BASE_KEY + "origin");
    target.mHaveRulesBeenShown = state.getBoolean(BASE_KEY + "mHaveRulesBeenShown");
    target.mUploadRequestId = state.getInt(BASE_KEY + "mUploadRequestId");
    target.mDialogRequestId = state.getInt(BASE_KEY + "mDialogRequestId");
    return parent.restoreInstanceState(target, state);
  }

  @Override
  public Bundle saveInstanceState(Object obj, Bundle state) {
    UploaderFragment target = (UploaderFragment) obj;
    // Parent state is written before this class's own entries, mirroring restore, which reads its
    // own entries first and then delegates.
    parent.saveInstanceState(target, state);
    state.putBoolean(BASE_KEY + "startedFlow", target.startedFlow);
    state.putInt(BASE_KEY + "uploadRequestId", target.uploadRequestId);
    state.putBoolean(BASE_KEY + "needtosetavatar", target.needtosetavatar);
    state.putBoolean(BASE_KEY + "isforverification", target.isforverification);
    state.putSerializable(BASE_KEY + "album", target.album);
    state.putSerializable(BASE_KEY + "origin", target.origin);
    state.putBoolean(BASE_KEY + "mHaveRulesBeenShown", target.mHaveRulesBeenShown);
    state.putInt(BASE_KEY + "mUploadRequestId", target.mUploadRequestId);
    state.putInt(BASE_KEY + "mDialogRequestId", target.mDialogRequestId);
    return state;
  }
}
