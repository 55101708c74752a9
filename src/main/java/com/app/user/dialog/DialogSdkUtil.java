/*
 * Builds and returns configured dialogs for reporting, admin notices, picture picking,
 * verification and other prompts, but never shows them; the caller decides when to call show().
 * Every factory asks for a title-less window before it sets the content view, because Android
 * refuses that window feature once content is installed. Most then edit the window's LayoutParams
 * into a full-width sheet docked at the bottom or a centered card of fixed dp width, then attach
 * click listeners to views looked up in the layout. Choices go back through the small listener
 * interfaces declared here, or through ResultCallback with integer codes whose meaning differs per
 * dialog. Three factories return null when the activity is null or finishing or a required
 * listener is missing.
 */
package com.app.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.app.live.activity.fragment.UpLivePrepareFragment;
import com.app.livesdk.R;
import com.app.util.HandlerUtils;
import com.app.util.PermissionUtil;
import com.app.util.PostALGDataUtil;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.app.view.LowMemImageView;
import com.ralviria.recordlib.service.util.LogHelper;

import analytics.ClientEvent;
import analytics.event.EventReporter;
import app.context.AppState;
import app.live.config.ToastUtils;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.dialog.ManagedDialog;
import app.user.session.UserSession;

import org.nordaza.android.library.CompressImageUtils;
import org.nordaza.android.library.CropHelper;
import org.nordaza.android.library.CropParams;

public class DialogSdkUtil {

    /**
     * Callback for the confirm button of getAdminADDDialog; it runs before the dialog posts its
     * confirm statistic and dismisses itself.
     */
    public interface AddAdminListener {
        public void onConfirm();
    }

    /**
     * Callback for the ok button of getAdminRemoveMsgDialog; it runs before the dialog is
     * dismissed, so the dialog is still showing while it executes.
     */
    public interface RemoveMessageListener {
        public void onConfirm();
    }

    /**
     * Shared confirm callback, used by createBrabeZaInviteDialog and getNineBeamChangeModeDialog;
     * neither dialog passes any data, so the listener must already hold whatever it needs.
     */
    public interface ConfirmListener {
        public void onConfirm();
    }


    /**
     * Receives the three outcomes of getDynamicMenu; cancel() is reached both from the cancel row
     * and from a system cancel such as the back key.
     */
    public interface DynamicMenuListener {
        public void onDelete();

        public void onReport();

        public void cancel();
    }

    public static int FROM_MSGSET = 0;
    public static int FROM_ANCHOR = 1;
    public static int FROM_ANCHOR_DIALOG = 2;
    public static int FROM_BLACKLIST = 3;
    public static int FROM_FAM = 4;
    public static int FROM_INS_VIDEO = 5;
    public static int FROM_INS_IMAGE = 6;
    public static int FROM_OUT_FAM = 7;
    public static int FROM_KINGDOM = 8;
    public static int FROM_OUT_KINGDOM = 9;


    /**
     * Login codes start at 1001, so they can never collide with the FROM_ values, which run from 0
     * to 9.
     */
    public static int LOGIN_IG = 1001;
    public static int LOGIN_FB = 1002;
    public static int LOGIN_TW = 1003;

    /**
     * Bottom-docked invite sheet whose title shows count. Tapping ok only forwards to the listener
     * and does not dismiss the dialog; the close view and an outside touch are the ways this
     * method itself closes it.
     */
    public static ManagedDialog createBrabeZaInviteDialog(Context context, int count, final ConfirmListener listener) {
        final ManagedDialog dialog = new ManagedDialog(context, R.style.TransparentBgDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_team_pk_invite);

        Window window = dialog.getWindow();
        // Clearing the decor view's padding lets the MATCH_PARENT width below reach both screen
        // edges instead of being inset by the theme's window padding.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Zero margins together with BOTTOM gravity keep the sheet flush with the bottom and sides
        // of the screen.
        lp.horizontalMargin = 0.0f;
        lp.verticalMargin = 0.0f;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        // Only the layout's own background shows.
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);

        View ok = dialog.findViewById(R.id.ok_tv);
        TextView title = (TextView) dialog.findViewById(R.id.title_tv);
        View close = dialog.findViewById(R.id.close);
        // count is turned into a String before being used as the format argument, so count 3 fills
        // the placeholder with "3"; the text is resolved through the application-wide context
        // rather than the context passed in.
        title.setText(AppState.getContext().getResources().getString(R.string.brabeza_pk_invite, "" + count));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with null, ok does nothing at all and the dialog stays
                // open.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    public static Dialog getReportTipDialog(@NonNull Activity activity, final ResultCallback callback) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || callback == null) {
            return null;
        }
        final Dialog dialog = new ManagedDialog(activity, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_report_tip);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // setGravity changes the window attributes; the lp fields set below are then applied
        // together by setAttributes.
        window.setGravity(Gravity.BOTTOM);
        lp.x = 0;
        lp.y = 0;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // One listener serves both buttons and branches on view id, so a view added to this layout
        // has to get its own branch here.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.report_tv) {
                    // Dismissal happens before the callback, so code 1 arrives after the tip is
                    // gone; cancel dismisses without any callback, so the caller hears nothing in
                    // that case.
                    dialog.dismiss();
                    callback.onResult(1, null);
                } else if (id == R.id.cancel_tv) {
                    dialog.dismiss();
                }
            }
        };

        dialog.findViewById(R.id.cancel_tv).setOnClickListener(listener);
        dialog.findViewById(R.id.report_tv).setOnClickListener(listener);
        return dialog;
    }


    /**
     * Report reason sheet: each reason row is tagged with a number from 1 to 9. A tap sends the
     * kewl_report_cl event with that number as Click and returns result code 1 plus the row's
     * visible text. The cancel row sends Click 0 and result code 5. Unlike getReportTipDialog,
     * this method does no null or lifecycle checks itself.
     */
    public static Dialog getReportDialog(@NonNull Activity activity,final int kid, boolean isPartyHost, final ResultCallback callback) {


        final Dialog dialog = new ManagedDialog(activity, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_msg_report);

        // This statistic fires when the dialog is built, before the caller shows it, so it counts
        // constructions rather than displays.
        EventReporter.reportShResult(kid, 1, 0);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        lp.x = 0;
        lp.y = 0;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        TextView selectLanguage = (TextView) dialog.findViewById(R.id.id_select_language);
        // Tags 1 through 9 are the reason numbers reported as Click; the shared listener below
        // casts the tag to Integer, so every view given that listener must carry an Integer tag.
        selectLanguage.setTag(1);
        TextView selectSex = (TextView) dialog.findViewById(R.id.id_select_sex);
        selectSex.setTag(2);
        TextView selectSpam = (TextView) dialog.findViewById(R.id.id_select_spam);
        selectSpam.setTag(3);
        TextView selectOthers = (TextView) dialog.findViewById(R.id.id_select_others);
        selectOthers.setTag(4);
        TextView selectFirearms = (TextView) dialog.findViewById(R.id.id_select_firearms);
        selectFirearms.setTag(5);
        TextView selectSuicide = (TextView) dialog.findViewById(R.id.id_select_suicide);
        selectSuicide.setTag(6);
        TextView selectChildBullying = (TextView) dialog.findViewById(R.id.id_select_child_bullying);
        selectChildBullying.setTag(7);
        TextView selectSevereViolence = (TextView) dialog.findViewById(R.id.id_select_severe_violence);
        selectSevereViolence.setTag(8);
        TextView selectInfringement = (TextView) dialog.findViewById(R.id.id_select_infringement);
        selectInfringement.setTag(9);
        // The infringement reason is visible only to party hosts; for everyone else it is GONE
        // and, further down, never given a click listener.
        if (isPartyHost) {
            selectInfringement.setVisibility(View.VISIBLE);
        } else {
            selectInfringement.setVisibility(View.GONE);
        }
        // Shared by all reason rows: it dismisses first, then reports, then hands back the row's
        // displayed text, which is the label as shown in the current language rather than a fixed
        // key.
        View.OnClickListener reportListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ClientEvent event = new ClientEvent("kewl_report_cl");
                event.addInt("kid", kid);
                // Example: tapping the spam row sends Click = 3, because its tag was set to 3
                // above.
                event.addInt("Click", (Integer) v.getTag());
                event.send();
                if (callback != null) {
                    // Result code 1 means a reason was chosen; the second argument is the text of
                    // the TextView that was tapped.
                    callback.onResult(1, ((TextView)v).getText().toString());
                }
            }
        };
        selectLanguage.setOnClickListener(reportListener);
        selectSex.setOnClickListener(reportListener);
        selectSpam.setOnClickListener(reportListener);
        selectOthers.setOnClickListener(reportListener);
        selectFirearms.setOnClickListener(reportListener);
        selectSuicide.setOnClickListener(reportListener);
        selectChildBullying.setOnClickListener(reportListener);
        selectSevereViolence.setOnClickListener(reportListener);
        // Wired only when visible, matching the visibility choice made above.
        if (isPartyHost) {
            selectInfringement.setOnClickListener(reportListener);
        }

        // Cancel reports Click 0, which sits outside the reason range 1 to 9, and answers with
        // result code 5 instead of 1, so callers can tell the two apart without inspecting text.
        LinearLayout selectCancel = (LinearLayout) dialog.findViewById(R.id.id_report_cancel);
        selectCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ClientEvent event = new ClientEvent("kewl_report_cl");
                event.addInt("kid", kid);
                event.addInt("Click", 0);
                event.send();

                if (callback != null) {
                    callback.onResult(5, null);
                }
            }
        });

        return dialog;
    }

    /**
     * Action sheet for a posted item: a host sees delete, others see report, and only the visible
     * one of the two gets a click listener. Returns null when the activity is null or finishing or
     * the listener is missing.
     */
    public static Dialog getDynamicMenu(@NonNull Activity activity, boolean isHost, final DynamicMenuListener listener) {
        if (activity == null || activity.isFinishing() || listener == null) {
            return null;
        }

        final Dialog dialog = new ManagedDialog(activity, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_dynamic_detaile);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        lp.x = 0;
        lp.y = 0;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Each branch calls the listener before dismissing, so the listener runs while the dialog
        // is still attached.
        View.OnClickListener menuListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.layout_dynamic_delete) {
                    listener.onDelete();
                    dialog.dismiss();
                } else if (id == R.id.layout_dynamic_cancel) {
                    listener.cancel();
                    dialog.dismiss();
                } else if (id == R.id.layout_dynamic_report) {
                    listener.onReport();
                    dialog.dismiss();
                }
            }
        };

        View deleteView = dialog.findViewById(R.id.layout_dynamic_delete);
        View reportView = dialog.findViewById(R.id.layout_dynamic_report);
        View cancelView = dialog.findViewById(R.id.layout_dynamic_cancel);


        // Exactly one of delete and report is visible at a time; cancel is always wired below.
        if (isHost) {
            deleteView.setVisibility(View.VISIBLE);
            deleteView.setOnClickListener(menuListener);
            reportView.setVisibility(View.GONE);
        } else {
            deleteView.setVisibility(View.GONE);
            reportView.setVisibility(View.VISIBLE);
            reportView.setOnClickListener(menuListener);
        }
        // onCancel fires for the back key or an outside touch but not for dismiss(), so the cancel
        // row, which calls listener.cancel() itself and then dismiss(), does not reach cancel()
        // twice.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.cancel();
            }
        });

        cancelView.setOnClickListener(menuListener);
        return dialog;
    }

    /**
     * Centered admin notice with three variants: isSuper wins over bool; bool true shows the
     * appointment text; when both are false only a title is shown and the description is hidden.
     * Close and ok both just dismiss.
     */
    public static Dialog getAdminHintDialog(Activity activity, boolean bool, boolean isSuper) {
        final Dialog dialog = new ManagedDialog(activity, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_admin_hint);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.x = 0;
        lp.y = 0;
        // Fixed 310 dp width, converted to pixels for the current screen density; the height
        // follows the content.
        lp.width = DensityUtil.dpToPx(310.0f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        TextView desc_title=(TextView) dialog.findViewById(R.id.admin_hint_title);
        TextView desc_tv=(TextView) dialog.findViewById(R.id.admin_hint_desc);
        TextView admin_hint_ok=(TextView) dialog.findViewById(R.id.admin_hint_ok);
        LowMemImageView close=(LowMemImageView)dialog.findViewById(R.id.close);

        // Each branch makes the title visible, so the title shows whatever its visibility in the
        // layout.
        if(isSuper){
            desc_title.setVisibility(View.VISIBLE);
            desc_title.setText(R.string.super_admin_set_dialog_tip_title);
            // The text is resolved to a String first; setText with the resource id, as in the
            // other branches, would give the same result.
            desc_tv.setText(AppState.getApplication().getResources().getString(R.string.super_admin_set_dialog_tip_desc1));
        }else if (bool){
            desc_title.setVisibility(View.VISIBLE);
            desc_title.setText(R.string.admin_set_dialog_tip_title);
            desc_tv.setText(R.string.admin_set_dialog_tip_desc);
        }else {
            desc_title.setVisibility(View.VISIBLE);
            desc_title.setText(R.string.admin_cancel_dialog_tip);
            desc_tv.setVisibility(View.GONE);
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        admin_hint_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Centered two-button confirmation that reuses the admin layout with a single title line. Only
     * ok calls the listener; close and cancel just dismiss.
     */
    public static Dialog getAdminRemoveMsgDialog(Activity activity, final RemoveMessageListener listener) {
        final Dialog dialog = new ManagedDialog(activity, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_admin_two_button);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.x = 0;
        lp.y = 0;
        lp.width = DensityUtil.dpToPx(310.0f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        TextView desc_title=(TextView) dialog.findViewById(R.id.admin_hint_title);
        TextView desc_tv=(TextView) dialog.findViewById(R.id.admin_hint_desc);
        TextView admin_hint_ok=(TextView) dialog.findViewById(R.id.admin_hint_ok);
        TextView admin_hint_cancel=(TextView) dialog.findViewById(R.id.admin_hint_cancel);
        LowMemImageView close=(LowMemImageView)dialog.findViewById(R.id.close);
        desc_title.setVisibility(View.VISIBLE);
        desc_title.setText(R.string.admin_remove_msg);
        desc_tv.setVisibility(View.GONE);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        admin_hint_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismissal and is optional; with null, ok only closes
                // the dialog.
                if (listener != null) {
                    listener.onConfirm();
                }
                dialog.dismiss();
            }
        });
        admin_hint_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Notice that the admin list is full. The title is replaced only when isManager is true and
     * num is positive, e.g. num 5 fills the format argument with "5"; with num 0, or when
     * isManager is false, the layout's own title text stays.
     */
    public static Dialog getAdminFullDialog(Activity activity, boolean isManager, int num) {
            final Dialog dialog = new ManagedDialog(activity, R.style.PhoneEmailDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_admin_full);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            lp.x = 0;
            lp.y = 0;
            lp.width = DensityUtil.dpToPx(288.0f);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            TextView tv_title=(TextView)dialog.findViewById(R.id.full_admin_tv);
            TextView btn=(TextView)dialog.findViewById(R.id.admin_btn_ok);
            if(isManager){
                if(num >0){
                    String string=AppState.getApplication().getResources().getString(R.string.super_admin_is_full,num+"");
                    tv_title.setText(string);
                }
            }
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            return dialog;
    }

    /**
     * Confirmation for granting super-admin status. Ok notifies the listener, then posts statistic
     * 1907, then dismisses; cancel posts 1908 and dismisses; close only dismisses, so it records
     * no statistic.
     */
    public static Dialog getAdminADDDialog(Activity activity,final AddAdminListener listener ) {
        final Dialog dialog = new ManagedDialog(activity, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_super_admin);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.x = 0;
        lp.y = 0;
        lp.width = DensityUtil.dpToPx(310.0f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        TextView desc_title=(TextView) dialog.findViewById(R.id.admin_hint_title);
        TextView desc_tv=(TextView) dialog.findViewById(R.id.admin_hint_desc);
        TextView admin_hint_ok=(TextView) dialog.findViewById(R.id.admin_hint_ok);
        // The cancel button and the close icon use ids that differ from the admin_hint_ naming
        // used for the other views in this layout.
        TextView admin_hint_cancel=(TextView) dialog.findViewById(R.id.blockade_negative);
        ImageView close=(ImageView)dialog.findViewById(R.id.blockade_close);
        desc_title.setText(R.string.admin_set_super_toast);
        desc_tv.setText(R.string.admin_set_super_des);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        admin_hint_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                PostALGDataUtil.postLmFunction(1907);
                dialog.dismiss();
            }
        });
        admin_hint_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostALGDataUtil.postLmFunction(1908);
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Asks the host to confirm a layout-mode change. The description is picked from the three
     * known modes; any other value, including null, leaves the layout's default text.
     */
    public static Dialog getNineBeamChangeModeDialog(Activity activity, Beam9DimensUtils.NineBeamMode beamMode, final ConfirmListener listener) {
        final Dialog dialog = new ManagedDialog(activity, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_ninebeam_mode);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.x = 0;
        lp.y = 0;
        lp.width = DensityUtil.dpToPx(310.0f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        TextView des = (TextView) dialog.findViewById(R.id.change_des);
        // Enum constants are singletons, so == is a correct comparison here and also tolerates a
        // null beamMode without throwing.
        if (beamMode == Beam9DimensUtils.NineBeamMode.NINE_MODE) {
            des.setText(R.string.host_change_dialog_nine);
        } else if (beamMode == Beam9DimensUtils.NineBeamMode.SIX_MODE) {
            des.setText(R.string.host_change_dialog_six);
        } else if (beamMode == Beam9DimensUtils.NineBeamMode.FOUR_MODE) {
            des.setText(R.string.host_change_dialog_four);
        }

        TextView ok = (TextView) dialog.findViewById(R.id.change_ok);
        TextView cancel = (TextView) dialog.findViewById(R.id.change_cancel);

        // Ok notifies the optional listener and then dismisses; cancel only dismisses, so the
        // caller hears nothing when the change is declined.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Plain centered notice with one ok button; although the parameter is named activity it
     * accepts any Context, and the dialog can also be closed with the back key.
     */
    public static Dialog getAgeHintDialog(Context activity) {

        final Dialog dialog = new ManagedDialog(activity, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_age_limit_eu);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.x = 0;
        lp.y = 0;
        lp.width = DensityUtil.dpToPx(288.0f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        TextView ok = (TextView) dialog.findViewById(R.id.ok_tv);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * Shows why a video verification failed. Inside txtIdentity, the substring equal to descTxt
     * becomes a link that returns code 2. Ok returns 3 when isKidVerfiy is true and 1 otherwise,
     * then dismisses; cancel only dismisses.
     */
    public static Dialog getVideoVerifyFailedDialog(Context activity, String txtReason, String txtIdentity, final String descTxt, final boolean isKidVerfiy, final ResultCallback callback) {

        final Dialog dialog = new ManagedDialog(activity, R.style.VerifyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_video_verify_failed);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.width = DensityUtil.dpToPx(303.0f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        TextView txtReasonView = (TextView) dialog.findViewById(R.id.txt_reason);
        txtReasonView.setText(txtReason);

        final TextView identityView = (TextView) dialog.findViewById(R.id.txt_title);
        // Without LinkMovementMethod a TextView does not pass touches to ClickableSpan, so the
        // link would never fire; the transparent highlight hides the press color that this
        // movement method would otherwise paint.
        identityView.setMovementMethod(LinkMovementMethod.getInstance());
        identityView.setHighlightColor(AppState.getApplication().getResources().getColor(R.color.transparent));
        SpannableString ss = new SpannableString(txtIdentity);
        // The link covers only the first occurrence of descTxt. Example: txtIdentity "Please
        // verify identity" and descTxt "verify identity" give startIndex 7 and a span from 7 to
        // 22; when descTxt is absent, indexOf returns -1 and the text stays plain.
        final int startIndex = txtIdentity.indexOf(descTxt);
        if (startIndex != -1) {
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (callback != null) {
                        callback.onResult(2, null);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(0xFF009EFF);
                    ds.setUnderlineText(true);
                    ds.clearShadowLayer();
                }
            }, startIndex, startIndex + descTxt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        identityView.setText(ss);

        TextView okTxtView = (TextView) dialog.findViewById(R.id.txt_ok);
        // The button label follows the same isKidVerfiy flag that selects result code 3 or 1 in
        // the click handler below.
        okTxtView.setText(isKidVerfiy ? R.string.title_kid_verify_request : R.string.title_verify_request);

        TextView cancelTxtView = (TextView) dialog.findViewById(R.id.txt_cancel);

        okTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismissal and is optional; with null, ok only closes
                // the dialog.
                if (callback != null) {
                    callback.onResult(isKidVerfiy ? 3 : 1, null);
                }
                dialog.dismiss();
            }
        });

        cancelTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Bottom sheet for choosing a new head image. The camera row is shown only when isOut is true.
     * Each row records its choice in result and then dismisses; the dismiss listener reports that
     * choice to callback as onResult(1, result), so the caller learns the choice only after the
     * dialog has closed.
     */
    public static Dialog getChangeHeadImageDialog(final Activity activity,  final CropParams picker, boolean isOut, final ResultCallback callback, final UpLivePrepareFragment.TakePhotoListener listener) {

        final Dialog dialog = new ManagedDialog(activity, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_head);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        lp.x = 0;
        lp.y = 0;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // 1 = camera, 2 = local photo, 3 = cancelled
        final ParamObject result = new ParamObject();
        result.value = 3;
        // Every route that closes the dialog passes through here, so this is the single place the
        // choice is delivered; callback is used without a null check.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                callback.onResult(1, result);
            }
        });
        final View takePhotoView=dialog.findViewById(R.id.id_take_photo);
        // When GONE the row cannot be tapped, which leaves only the local photo and cancel
        // choices.
        takePhotoView.setVisibility(isOut? View.VISIBLE : View.GONE);
        takePhotoView.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 if (listener != null) {
                                                     listener.onOpenCamera();
                                                 }
                                                 // reset() runs before enable and compress are
                                                 // set, so the picker is reset before it is marked as
                                                 // active for this request.
                                                 picker.reset();
                                                 picker.enable = true;
                                                 picker.compress = CompressImageUtils.isCompress();
                                                 // The value has to be set before dismiss() further
                                                 // down, since dismissal immediately hands result to
                                                 // the callback.
                                                 result.value = 1;
                                                 // The kewl_headp_editor statistic is sent only when
                                                 // the hosting activity's local class name matches
                                                 // this exact string; its kid field carries the
                                                 // choice number.
                                                 if (activity.getLocalClassName().equals("com.app.user.account.EditAttribActivity")) {
                                                     ClientEvent event = new ClientEvent("kewl_headp_editor");
                                                     event.addInt("kid",result.value);
                                                     event.addString("uid", UserSession.getInstance().getUserId());
                                                     event.addInt("resource", 0);
                                                     event.send();
                                                 }
                                                 // A null intent means no capture intent could be
                                                 // built; the user then gets a try-later toast,
                                                 // posted to the activity's handler, instead of a
                                                 // camera launch.
                                                 Intent it = CropHelper.buildCaptureIntent(picker);
                                                 if (it != null) {
                                                     // Request code 128 identifies the camera flow and
                                                     // 129 the gallery flow, so the activity can tell the
                                                     // two results apart; this path asks for camera and
                                                     // storage permissions.
                                                     PermissionUtil.checkPermissionForResult(activity, it, PermissionUtil.PERMISSIONS_CAMERA_STORAGE, null, 128);
                                                 } else {
                                                     HandlerUtils.getBaseHandlerForContext(activity).post(new Runnable() {
                                                                                                              @Override
                                                                                                              public void run() {
                                                                                                                  ToastUtils.showToastFromText(activity, activity.getString(R.string.try_later), 0);
                                                                                                              }
                                                                                                          }
                                                     );
                                                 }
                                                 // Dismissal comes last, after the intent has been
                                                 // requested, so the dismiss callback sees value 1
                                                 // even if the camera fails to open.
                                                 dialog.dismiss();
                                             }
                                         }

        );

        dialog.findViewById(R.id.id_local_photo).setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            // As in the camera path, the picker is reset before
                                                                            // enable and compress are set; the statistic is sent
                                                                            // between these steps, which does not touch the
                                                                            // picker.
                                                                            picker.reset();
                                                                            result.value = 2;
                                                                            if (activity.getLocalClassName().equals("com.app.user.account.EditAttribActivity")) {
                                                                                ClientEvent event = new ClientEvent("kewl_headp_editor");
                                                                                event.addInt("kid", result.value);
                                                                                event.addString("uid", UserSession.getInstance().getUserId());
                                                                                event.addInt("resource", 0);
                                                                                event.send();
                                                                            }
                                                                            picker.enable = true;
                                                                            picker.compress = CompressImageUtils.isCompress();
                                                                            Intent it = CropHelper.buildPickIntent(picker);
                                                                            if (it != null) {
                                                                                // Only the gallery path guards the permission
                                                                                // request with try/catch; an exception is logged and
                                                                                // the dialog still dismisses normally, reporting
                                                                                // value 2.
                                                                                try {
                                                                                    PermissionUtil.checkPermissionForResult(activity, it, PermissionUtil.PERMISSIONS_STORAGE, null, 129);
                                                                                } catch (Exception e) {
                                                                                    LogHelper.d("IMG_PICK", "getChangeHeadImageDialog e = " + e.toString());
                                                                                }
                                                                            } else {
                                                                                HandlerUtils.getBaseHandlerForContext(activity).post(new Runnable() {
                                                                                                                                         @Override
                                                                                                                                         public void run() {
                                                                                                                                             ToastUtils.showToastFromText(activity, activity.getString(R.string.try_later), 0);
                                                                                                                                         }
                                                                                                                                     }
                                                                                );
                                                                            }
                                                                            dialog.dismiss();
                                                                        }
                                                                    }

        );
        dialog.findViewById(R.id.id_cancel).setOnClickListener(new View.OnClickListener() {
                                                                   @Override
                                                                   public void onClick(View v) {
                                                                       // Setting 3 again restores the cancel value in case
                                                                       // it changed earlier; the dismiss listener then
                                                                       // reports it.
                                                                       result.value = 3;
                                                                       if (activity.getLocalClassName().equals("com.app.user.account.EditAttribActivity")) {
                                                                           ClientEvent event = new ClientEvent("kewl_headp_editor");
                                                                           event.addInt("kid", result.value);
                                                                           event.addString("uid", UserSession.getInstance().getUserId());
                                                                           event.addInt("resource", 0);
                                                                           event.send();
                                                                       }
                                                                       dialog.dismiss();
                                                                   }
                                                               }

        );

        return dialog;
    }

    /**
     * Centered notice with one ok button and a close icon; both only dismiss, and the back key can
     * close it too.
     */
    public static Dialog getDiamondPlateFirstDialog(Context activity) {
        final Dialog dialog = new ManagedDialog(activity, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_diamond_plate_first);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.x = 0;
        lp.y = 0;
        lp.width = DensityUtil.dpToPx(288.0f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        TextView okBtn = (TextView) dialog.findViewById(R.id.ok_tv);
        ImageView close = (ImageView) dialog.findViewById(R.id.img_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });
        return dialog;
    }

    /**
     * Centered message box that shows msg as given; the ok button and the close icon both only
     * dismiss.
     */
    public static Dialog getLiveMessageDialog(Context activity, String msg) {

        final Dialog dialog = new ManagedDialog(activity, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_msg_live);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.x = 0;
        lp.y = 0;
        lp.width = DensityUtil.dpToPx(288.0f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        View ok = dialog.findViewById(R.id.ok_tv);
        final View close = dialog.findViewById(R.id.img_close);
        TextView msgTV = (TextView) dialog.findViewById(R.id.txt_msg);

        msgTV.setText(msg);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });
        return dialog;
    }

    /**
     * Non-cancelable notice reusing the family layout, with its tips text replaced by the comment
     * failure text. The button is the only way out: it dismisses first, then reports code 1; the
     * callback is used without a null check.
     */
    public static Dialog getCommentFailed(Activity activity, final ResultCallback callback) {

        final Dialog dialog = new ManagedDialog(activity, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_family_frezen);
        // With cancelable false the back key cannot close the dialog, so the callback always fires
        // before the dialog goes away.
        dialog.setCancelable(false);

        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        w.setGravity(Gravity.CENTER);
        lp.x = 0;
        lp.y = 0;
        lp.width = DensityUtil.dpToPx(288f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        w.setAttributes(lp);

        TextView btn = (TextView) dialog.findViewById(R.id.admin_btn_ok);
        TextView tv_tips = (TextView) dialog.findViewById(R.id.tv_tips);
        tv_tips.setText(R.string.comment_block_failed);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onResult(1, null);
            }
        });
        return dialog;
    }

    /**
     * Bottom sheet of image actions. Returns null when the activity is null or finishing or
     * callback is missing. Poster, view and delete report result code 1 with 1, 2 or 3 as data,
     * then dismiss; the dismiss row closes without a callback.
     */
    public static Dialog getImageSelectDialog(Activity activity, boolean isMine, boolean mayLiveCover, final ResultCallback callback) {
        if (activity == null || activity.isFinishing() || callback == null) {
            return null;
        }
        final Dialog dialog = new ManagedDialog(activity, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_img_select);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        lp.x = 0;
        lp.y = 0;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Here the callback runs before dismiss, the reverse of getReportTipDialog, so the
                // sheet is still attached while the caller reacts.
                if (id == R.id.img_select_poster) {
                    callback.onResult(1, 1);
                    dialog.dismiss();
                } else if (id == R.id.img_select_view) {
                    callback.onResult(1, 2);
                    dialog.dismiss();
                } else if (id == R.id.img_select_delete) {
                    callback.onResult(1, 3);
                    dialog.dismiss();
                } else if (id == R.id.img_select_dismiss) {
                    dialog.dismiss();
                }
            }
        };
        dialog.findViewById(R.id.img_select_dismiss).setOnClickListener(listener);
        dialog.findViewById(R.id.img_select_view).setOnClickListener(listener);
        View delete = dialog.findViewById(R.id.img_select_delete);
        delete.setOnClickListener(listener);
        View poster = dialog.findViewById(R.id.img_select_poster);
        poster.setOnClickListener(listener);

        // Delete is shown only for the user's own image and poster only when mayLiveCover is true;
        // listeners are attached regardless, but GONE views receive no taps.
        delete.setVisibility(isMine ? View.VISIBLE : View.GONE);

        poster.setVisibility(mayLiveCover ? View.VISIBLE : View.GONE);
        return dialog;
    }

    /**
     * Anonymous listeners can capture only effectively final locals, so a final holder with a
     * mutable field lets several click handlers and the dismiss listener share one changing value.
     */
    public static class ParamObject {  //用于返回图片来源
        public int value;
    }


    /**
     * 通知权限提示弹窗
     */
    public static Dialog getNotificationTipDialog(int type, Activity activity, final View.OnClickListener clickListener) {
        // Notification permission prompt that cannot be closed by back or outside touch. Type 1
        // selects the general texts and any other type the follow-specific texts; the action
        // button and the close icon both forward the click to clickListener and then dismiss, so
        // the listener must tell them apart by the view it receives.
        final Dialog dialog = new ManagedDialog(activity, R.style.PhoneEmailDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_notification_tip);

        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        w.setGravity(Gravity.CENTER);
        lp.x = 0;
        lp.y = 0;
        lp.width = DensityUtil.dpToPx(288f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        w.setAttributes(lp);
        TextView tv_content = (TextView) dialog.findViewById(R.id.content_tips);
        TextView btn = (TextView) dialog.findViewById(R.id.dialog_btn_ok);
        if (type == 1) {
            btn.setText(AppState.getApplication().getString(R.string.dialog_no_notification_permission_btn));
            tv_content.setText(AppState.getApplication().getString(R.string.dialog_no_notification_permission_content));
        } else {
            btn.setText(AppState.getApplication().getString(R.string.dialog_no_notification_permission_btn_for_follow));
            tv_content.setText(AppState.getApplication().getString(R.string.dialog_no_notification_permission_content_for_follow));
        }

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        ImageView bottomImg = (ImageView) dialog.findViewById(R.id.dialog_close_iv);
        bottomImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Centered, looping face-detection animation. An outside touch cannot close it, but the back
     * key can, since cancelable is left on. The close icon reports code 1 and then dismisses.
     */
    public static Dialog getFaceDetectDialog(Context context, final ResultCallback callback) {
        final Dialog dialog = new ManagedDialog(context, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_video_face_detect);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.width = DensityUtil.dpToPx(188f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        final LottieAnimationView img_lottite = (LottieAnimationView) dialog.findViewById(R.id.img_lottite);
        // The animation is loaded from the named asset, set to loop, and started as soon as the
        // dialog is built, before any show().
        img_lottite.setAnimation("face_detect.zip");
        img_lottite.loop(true);
        img_lottite.playAnimation();
        dialog.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onResult(1, null);
                }
                dialog.dismiss();
            }
        });
        // Stopping the animation here covers every way the dialog can close, including the back
        // key, which the close icon's handler alone would not catch.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (img_lottite != null) {
                    img_lottite.cancelAnimation();
                }
            }
        });

        return dialog;
    }

    /**
     * Centered, full-width tips dialog shown before an appeal image upload. Close and negative
     * both report code 2, positive reports 1, and all three dismiss first; tapping the description
     * reports 3 and leaves the dialog open.
     */
    public static Dialog getAppealUploadTipsDialog(Context activity, final ResultCallback callback) {
        final Dialog dialog = new ManagedDialog(activity, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_appeal_upload_image_tips);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.x = 0;
        lp.y = 0;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Only the width is overridden; the height keeps whatever value the window attributes
        // already had.
        window.setAttributes(lp);

        ImageView close = (ImageView) dialog.findViewById(R.id.appeal_tips_close);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.appeal_tips_title);
        TextView txtDescription = (TextView) dialog.findViewById(R.id.appeal_tips_desc);
        Button negative = (Button) dialog.findViewById(R.id.appeal_tips_negative);
        Button positive = (Button) dialog.findViewById(R.id.appeal_tips_positive);

        String txtRule = AppState.getApplication().getString(R.string.forbid_image_rule);
        // The layout's current text is taken as plain text and joined with the rule text wrapped
        // in a color font tag; the whole string is then parsed as HTML, so the layout text is read
        // as HTML source too.
        txtDescription.setText(Html.fromHtml(txtDescription.getText().toString() + "<font color = \"#00A9FF\">" + txtRule + "</font>"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onResult(2, null);
                }
            }
        });
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onResult(2, null);
                }
            }
        });
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onResult(1, null);
                }
            }
        });
        // Unlike the buttons, tapping the description neither dismisses nor checks which part was
        // hit; code 3 arrives with the dialog still showing.
        txtDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onResult(3, null);
                }
            }
        });

        return dialog;
    }
}
