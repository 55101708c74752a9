/*
 * Shows a full-screen block-confirmation dialog whose text and button actions depend on a state
 * code, a banned flag and an optional VoiceStateListener. The dialog cannot be cancelled by the
 * back key or by touches outside it. Each constructor sets its fields and then calls initDialog,
 * which inflates the layout, finds the four views and binds listeners through either
 * bindRoomLayout or bindDefaultLayout. Those fields must therefore be set before initDialog runs.
 * In the default layout, the buttons either hand off to the VoiceStateListener, move a
 * STATE_BE_OTHER dialog into selfState, finish through the SimpleCallback, or call addBlock, which
 * posts its request outcome to the main thread. removeBlock is a static unblocking counterpart,
 * and reportBlockEvent sends the statistics event that most branches emit.
 */
package com.app.letter.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.livesdk.R;

import app.letter.dispatch.LetterRequests;
import app.letter.dispatch.VoiceStateListener;
import app.letter.dispatch.SimpleCallback;
import app.net.callback.ResultCallback;
import app.live.config.ToastUtils;
import app.user.session.UserSession;
import app.dialog.ManagedDialog;
import analytics.event.BatchEvent;

public class BlockadeDialog {
    public static int STATE_NORMAL = 0x00;
    public static int STATE_BE_OTHER = 0x01;
    public static int STATE_OTHER = 0x02;

    public Context context;
    public Dialog dialog;
    public ImageView closeIcon;
    public TextView descView;
    public Button positiveButton;
    public Button negativeButton;
    /**
     * Picks the text and the button behaviour in bindDefaultLayout; the room layout ignores it.
     * The positive button can change it to selfState after the dialog is built, which changes the
     * later close, negative and addBlock branches.
     */
    public int state = STATE_NORMAL;
    /**
     * Extra state code reached only by pressing positive in STATE_BE_OTHER; reports made in this
     * state use source 6 instead of the source field.
     */
    public int selfState = 0x03;
    public String targetId;
    public SimpleCallback resultListener;
    public VoiceStateListener callback;
    public int source;
    /**
     * Only the four-argument constructor sets this, and it must be set before initDialog because
     * it is read only there to choose the binding.
     */
    public boolean useAltLayout = false;

    public boolean banned;

    /**
     * addBlock's request results are posted through this handler so that dismiss and the toasts
     * run on the main looper.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Leaves state at STATE_NORMAL. banned changes the text, suppresses the close and negative
     * reports, and sends the positive click to the banned branch instead of addBlock.
     */
    public BlockadeDialog(Context context, boolean isBeOtherBlock) {
        this.context = context;
        banned = isBeOtherBlock;
        initDialog();
    }

    /**
     * Leaves targetId and resultListener null; with the room layout, the buttons only reach the
     * VoiceStateListener given later through setCallback.
     */
    public BlockadeDialog(Context context, int state, int source, boolean useAlt) {
        this.context = context;
        this.state = state;
        this.source = source;
        this.useAltLayout = useAlt;
        initDialog();
    }

    /**
     * Calling this while the dialog is already visible does nothing.
     */
    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void setCallback(VoiceStateListener callback) {
        this.callback = callback;
    }

    /**
     * Only constructor that takes targetId and resultListener, which addBlock and the completion
     * branches of bindDefaultLayout depend on.
     */
    public BlockadeDialog(Context context, int state, String targetId, int source, SimpleCallback listener) {
        this.context = context;
        this.state = state;
        this.targetId = targetId;
        this.resultListener = listener;
        this.source = source;
        initDialog();
    }

    // A non-Activity context counts as alive; an Activity only while not finishing or destroyed.
    public static boolean checkContextAlive(Context context) {
        boolean result = false;
        if (context == null) {
            return result;
        }
        if (context instanceof Activity) {
            result = !((Activity) context).isFinishing() && !((Activity) context).isDestroyed();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * The posted result runnables check this so that no toast or dismiss runs against a finishing
     * or destroyed Activity.
     */
    public static boolean isContextAlive(Context context) {
        return checkContextAlive(context);
    }

    /**
     * Room-layout handlers: negative and close pause the listener, positive stops it, and all
     * three dismiss even when no listener is set.
     */
    private void onNegativeClick(View v) {
        if (callback != null) {
            callback.onPause();
        }
        dismiss();
    }

    private void onPositiveClick(View v) {
        if (callback != null) {
            callback.onStop();
        }
        dismiss();
    }

    private void onCloseClick(View v) {
        if (callback != null) {
            callback.onPause();
        }
        dismiss();
    }

    /**
     * Called from every constructor. The window is stretched to match its parent in both
     * directions and back or outside touches are ignored, so the dialog closes only through the
     * button handlers or an explicit dismiss call.
     */
    public final void initDialog() {
        dialog = new ManagedDialog(context, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_blockade_layout);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        closeIcon = dialog.findViewById(R.id.blockade_close);
        descView = dialog.findViewById(R.id.blockade_desc);
        negativeButton = dialog.findViewById(R.id.blockade_negative);
        positiveButton = dialog.findViewById(R.id.blockade_positive);

        ImageView rootContent = dialog.findViewById(R.id.dialog_root);
        if (useAltLayout) {
            bindRoomLayout();
        } else {
            bindDefaultLayout();
        }

    }

    /**
     * Ignores state and banned entirely; every button goes to the VoiceStateListener handlers
     * above.
     */
    public final void bindRoomLayout() {
        descView.setText(R.string.block_room_desc);
        positiveButton.setOnClickListener(v -> {
            onPositiveClick(v);
        });
        negativeButton.setOnClickListener(v -> {
            onNegativeClick(v);
        });
        closeIcon.setOnClickListener(v -> {
            onCloseClick(v);
        });
    }

    /**
     * A banned dialog shows the ban text whatever its state. A state code outside the three
     * constants keeps the layout's default text. Only STATE_OTHER hides the negative button,
     * leaving positive and close.
     */
    public final void bindDefaultLayout() {
        if (banned) {
            descView.setText(R.string.blockade_ban_desc);
        } else {
            if(state == STATE_NORMAL) {
                descView.setText(R.string.blockade_desc);
            }else if (state == STATE_BE_OTHER) {
                descView.setText(R.string.blockade_be_other_desc);
            } else if (state == STATE_OTHER) {
                descView.setText(R.string.blockade_other_desc);
                negativeButton.setVisibility(View.GONE);
            }
        }


        // For BE_OTHER, OTHER or selfState, the close icon completes and dismisses only when
        // resultListener is set, but it reports act 3 either way. Status is 1 only for
        // STATE_OTHER. After BE_OTHER has moved to selfState, for example, it reports source 6,
        // status 0 and act 3. Other states resume the voice listener and dismiss, and they report
        // only for an unbanned normal dialog.
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == STATE_BE_OTHER || state == STATE_OTHER || state == selfState) {
                    if(resultListener != null){
                        resultListener.onComplete();
                        dismiss();
                    }
                    reportBlockEvent(state == selfState ? 6 : source, state == STATE_OTHER ? 1 : 0, 3);
                } else {
                    if (state == STATE_NORMAL && !banned) {
                        reportBlockEvent(source, 0, 3);
                    }
                    if (callback != null) {
                        callback.onResume();
                    }
                    dismiss();
                }
            }
        });

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set VoiceStateListener takes over completely: onStart, dismiss, and none of
                // the state branches below run.
                if (callback != null) {
                    callback.onStart();
                    dismiss();
                    return;
                }

                // A banned dialog never reaches addBlock here, even in STATE_NORMAL; it falls
                // through to the STATE_OTHER || banned branch.
                if (state == STATE_NORMAL && !banned) {
                    addBlock();
                } else if (state == STATE_BE_OTHER) {
                    state = selfState;
                    descView.setText(R.string.blockade_desc);

                    reportBlockEvent(6, 0, 1);
                } else if (state == STATE_OTHER || banned) {
                    // Completion and dismissal need resultListener. Only STATE_OTHER reports here
                    // (act 2), so a banned normal dialog sends no event.
                    if (resultListener != null) {
                        resultListener.onComplete();
                        if (state == STATE_OTHER) {
                            reportBlockEvent(source, 1, 2);
                        }
                        dismiss();
                    }
                } else {
                    addBlock();
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike close, negative always dismisses and then resumes the voice listener. The
                // two report conditions are mutually exclusive, so at most one event is sent, and
                // an unrecognised state sends none.
                if (state == STATE_BE_OTHER || state == STATE_OTHER || state == selfState) {
                    if (resultListener != null) {
                        resultListener.onComplete();
                    }
                    reportBlockEvent(state == selfState ? 6 : source, state == STATE_OTHER ? 1 : 0, 3);
                }
                if (state == STATE_NORMAL && !banned) {
                    reportBlockEvent(source, 0, 3);
                }
                dismiss();
                if (callback != null) {
                    callback.onResume();
                }
            }
        });
    }

    /**
     * An empty targetId fails at once with a toast and no request. On code 1 the posted runnable
     * dismisses, toasts, completes and reports act 2 only when resultListener is set, so without
     * one the dialog stays open. Any other code dismisses and shows the failure toast.
     */
    public final void addBlock() {
        if (TextUtils.isEmpty(targetId)) {
            ToastUtils.showToastFromRes(context, R.string.added_block_failed, 0);
            return;
        }
        LetterRequests.getInstance().requestChatInfo(targetId, UserSession.getInstance().getUserId(), new ResultCallback() {
            @Override
            public void onResult(int code, Object object) {
                if (code == 1) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isContextAlive(context)) {
                                return;
                            }
                            if (resultListener != null) {
                                dismiss();
                                ToastUtils.showToastFromRes(context, R.string.added_block, 0);
                                resultListener.onComplete();
                                reportBlockEvent(state == selfState ? 6 : source, 0, 2);
                            }
                        }
                    });

                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isContextAlive(context)) {
                                return;
                            }
                            dismiss();
                            ToastUtils.showToastFromRes(context, R.string.added_block_failed, 0);
                        }
                    });
                }
            }
        });
    }

    /**
     * Needs no dialog instance: results go to the caller's handler, which therefore decides the
     * thread. Code 1 calls onStart and shows the removed toast, and any other code calls onResume
     * with the failure toast. An empty targetId fails before any request and never calls the
     * listener.
     */
    public static void removeBlock(Context context, String targetId, Handler handler, VoiceStateListener callback) {
        if (TextUtils.isEmpty(targetId)) {
            ToastUtils.showToastFromRes(context, R.string.removed_block_failed, 0);
            return;
        }
        LetterRequests.getInstance().requestCreateChat(targetId, UserSession.getInstance().getUserId(), new ResultCallback() {
            @Override
            public void onResult(int code, Object object) {
                if (code == 1) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isContextAlive(context)) {
                                return;
                            }
                            if (callback != null) {
                                callback.onStart();
                            }
                            ToastUtils.showToastFromRes(context, R.string.removed_block, 0);
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isContextAlive(context)) {
                                return;
                            }
                            if (callback != null) {
                                callback.onResume();
                            }
                            ToastUtils.showToastFromRes(context, R.string.removed_block_failed, 0);
                        }
                    });
                }
            }
        });
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    // Sends the "kewl_block" statistics event at once.
    public static void reportBlockEvent(int source, int state, int act) {
        BatchEvent batchEvent = new BatchEvent("kewl_block");
        batchEvent.setEnqueue(false);
        batchEvent.setReportNow(true);
        // As the callers here use it, act is 1 for switching to selfState, 2 for completing a
        // block and 3 for closing or declining; status is 1 only for STATE_OTHER.
        batchEvent.addParam("source", source);
        batchEvent.addParam("status", state);
        batchEvent.addParam("act", act);
        batchEvent.send();
    }
}
