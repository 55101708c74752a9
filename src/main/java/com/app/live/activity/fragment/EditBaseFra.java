/*
 * Serves as the base for editing fragments hosted by VideoEditActivity: accessors hand back the
 * host's presenters, processor and media helpers, or null (false for the play toggle) when act is
 * missing or another type. finish is overridden to ask the host to hide the fragment, and
 * showConfirmDialog routes its positive button through onDiscardConfirmed and then finish. The
 * Processor.InfoListener callbacks and the onEdit hooks are empty so subclasses override only what
 * they need.
 */
package com.app.live.activity.fragment;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.annotation.StringRes;

import com.app.live.activity.VideoEditActivity;
import com.app.user.fra.BaseFra;
import com.ralviria.recordlib.service.model.base.Processor;
import com.ralviria.recordlib.service.model.processor.Mp4InputProcessor;
import com.ralviria.recordlib.service.util.MediaEditHelper;

import app.dialog.AlertDialogBase;
import app.bgm.BgmPresenter;
import app.bgm.PhotoListPresenter;
import app.bgm.VoiceChangePresenter;

public class EditBaseFra extends BaseFra implements Processor.InfoListener {

    public boolean autoStart = true;

    /**
     * Confirm dialog currently on screen, or null; the cancel button and any dismissal both clear
     * it.
     */
    public Dialog dialog;
    public boolean hasChanges;

    public void onEditStart(){

    }
    public void onEditResume(){

    }
    /**
     * This and the accessors below re-check the host type on every call, so callers must handle
     * null when the fragment is detached or hosted elsewhere.
     */
    public BgmPresenter getEditController(){
        if (act != null && act instanceof VideoEditActivity){
            return ((VideoEditActivity) act).getBgmTailorManager();
        }
        return null;
    }

    public PhotoListPresenter getTimelineController() {
        if (act != null && act instanceof VideoEditActivity) {
            return ((VideoEditActivity) act).getEditorCallbackManager();
        }
        return null;
    }

    public MediaEditHelper getMediaEditHelper(){
        if (act != null && act instanceof VideoEditActivity){
            return ((VideoEditActivity) act).getMediaEditHelper();
        }
        return null;
    }

    public Mp4InputProcessor getMp4InputProcessor(){
        if (act != null && act instanceof VideoEditActivity){
            return ((VideoEditActivity) act).getVideoProcessor();
        }
        return null;
    }

    public VoiceChangePresenter getEditState(){
        if (act != null && act instanceof VideoEditActivity){
            return ((VideoEditActivity) act).getAudioEditHelper();
        }
        return null;
    }

    /**
     * Ends up in hideFragment; does nothing outside VideoEditActivity.
     */
    public void exitEditor(){
        finish();
    }

    /**
     * Calls the host's togglePlayPause on every invocation and returns its result.
     */
    public boolean isEditInProgress(){
        if (act != null && act instanceof VideoEditActivity){
            return ((VideoEditActivity) act).togglePlayPause();
        }
        return  false;
    }

    @Override
    public void finish() {
        // Outside VideoEditActivity this does nothing at all, since the base finish is not called.
        if(act != null && act instanceof VideoEditActivity){
            ((VideoEditActivity) act).hideFragment();
        }
    }

    /**
     * Writes the host's fields directly; pauseMode is set to 2 whatever isDrawn is.
     */
    public void setEditorFlag(boolean isDrawn){
        if(act != null && act instanceof VideoEditActivity){
            ((VideoEditActivity) act).playerPaused = isDrawn;
            ((VideoEditActivity) act).pauseMode = 2;
        }
    }

    public void showConfirmDialog(@StringRes int contentRes, @StringRes int confirmRes, @StringRes int cancelRes) {
        if(isActivityAlive()){
            AlertDialogBase.Builder builder = new AlertDialogBase.Builder(act);
            builder.setMessage(contentRes);
            builder.setPositiveButton(confirmRes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The subclass hook runs before the host hides the fragment, so cleanup
                    // happens while the fragment is still shown.
                    onDiscardConfirmed();
                    finish();
                }
            });
            builder.setNegativeButton(cancelRes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EditBaseFra.this.dialog.dismiss();
                    EditBaseFra.this.dialog = null;
                }
            });

            dialog = builder.create();
            // Nulling the field here also covers dismissals by back press or touch outside, not
            // just the buttons.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    EditBaseFra.this.dialog = null;
                }
            });
            dialog.show();
        }
    }
    public void onDiscardConfirmed() {

    }

    @Override
    public void onProcessorError(int error, String msg) {

    }

    @Override
    public void onProcessorDestroyed() {

    }

    @Override
    public void onProcessorReady() {

    }

    @Override
    public void onProgress(long timeMs, long timeHintMs) {

    }

    @Override
    public void onProcessorQosStats(Processor.QosStats qosStats) {

    }

}
