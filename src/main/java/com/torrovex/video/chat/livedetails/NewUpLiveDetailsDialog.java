/*
 * Shows a bottom-anchored sheet with the current live stream's details: cover, editable title,
 * viewer count, diamond, star and fan totals, elapsed time, traffic-source status, tags and an
 * audit button. onCreate builds the window and views, then initData requests a LiveDetails object.
 * Its result is posted to the main-thread handler, stored in the shared details field and drawn by
 * refreshStats, which also starts a one-second tick for the timer and the audit countdown. While
 * the sheet is attached, EventBus delivers status tokens and configuration changes. On dismissal
 * the keyboard is hidden, the listener receives the title and whether it changed, and all pending
 * work on the handler is dropped.
 */
package com.torrovex.video.chat.livedetails;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.app.common.http.HttpManager;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.util.PostALGDataUtil;
import com.app.util.configManager.LVConfigManager;
import com.app.view.RoundFrameLayout;
import com.app.view.RoundRectImageView;
import com.app.view.ServerFrescoImage;
import com.torrovex.video.chat.wordcheck.WordChecker;

import app.context.AppState;
import app.dialog.ManagedDialog;
import app.live.config.ToastUtils;
import app.live.gifter.GifterDetailsRequest;
import app.live.gifter.LiveDetails;
import app.live.gifter.LiveToken;
import app.live.panel.AuditApplyRequest;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.user.session.UserSession;

import de.greenrobot.event.EventBus;
import java.util.List;
import java.util.Locale;

/**
 * All view updates run on the main looper. Network results and the tick both go through one
 * handler, so they never race on the details and elapsedSeconds fields.
 */
public class NewUpLiveDetailsDialog extends ManagedDialog
        implements View.OnClickListener, DialogInterface.OnShowListener {

    // 标签类型常量
    private static final String TAG_NONE = "none";
    private static final String TAG_NEW = "new";
    private static final String TAG_NEARBY = "nearby";
    private static final String TAG_FOLLOWED = "followed";
    private static final String TAG_FEATURED = "featured";



    public VideoDataInfo videoInfo;
    public RoundRectImageView coverImage;
    public EditText titleEdit;
    public TextView viewerText;
    public TextView trafficSourceText;
    public FrameLayout tagsLayout;
    public FrameLayout rootView;
    public TextView timeText;
    public Context context;
    /**
     * Starts as an empty LiveDetails, so onClick can read it before the first fetch returns. Each
     * successful fetch replaces the whole object rather than merging into it.
     */
    public LiveDetails details = new LiveDetails();
    public TextView starsText;
    public TextView funsText;
    public TextView diamondText;
    public DetailsActionListener listener;
    public TextView appealText;
    /**
     * cancelTick clears everything queued on this handler. That includes result runnables from
     * initData or requestReview that have not run yet, not only the tick.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Seeded from the server's time on each refresh and then incremented once per tick. A later
     * refresh resets it to the server value.
     */
    public long elapsedSeconds = 0L;
    public ServerFrescoImage starBg, diamondBg, fanBg;
    public RoundFrameLayout starLayout;

    public NewUpLiveDetailsDialog(@NonNull Context context, VideoDataInfo info, String streamId) {
        super(context, R.style.UplivedetailsStyle);
        this.context = context;
        this.videoInfo = info;
    }

    /**
     * The isRegistered guard stops the dialog registering twice if it is attached again. EventBus
     * rejects a second registration of the same subscriber.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregistering on detach stops status and configuration events reaching a dialog that is no
     * longer on screen.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus calls methods with this name on the main thread. A null token or an empty value is
     * ignored, so it never clears the current status.
     */
    public void onEventMainThread(LiveToken token) {
        if (token == null) {
            return;
        }
        if (TextUtils.isEmpty(token.value)) {
            return;
        }
        handleStatusChange(token.value);
    }

    /**
     * The stored status is updated before the icon. A later click on the traffic-source label then
     * opens the tip that matches the icon.
     */
    private void handleStatusChange(String status) {
        if (details != null) {
            details.setStatus(status);
        }
        updateTrafficSourceIcon(status);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (
                id == R.id.uplive_details_traffic_source
        ) {
            onTrafficSourceClick();
        } else if (id == R.id.txt_appeal) {
            // Audit status 3 is passed to the listener. Status 1 sends a review request instead.
            // Under status 2 the button is set unclickable by updateAppealButton.
            if (this.details.getAuditStatus() == 3) {
                if (listener != null) {
                    listener.onAppeal();
                }
            } else {
                requestReview();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_dialog_uplive_details);
        // The window is anchored to the bottom, fills the width and sizes its height to the
        // content. The transparent background leaves only the layout's own drawing visible.
        Window win = getWindow();
        win.setWindowAnimations(R.style.new_uplivedetails_dialog_anim);
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.BOTTOM);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setBackgroundDrawableResource(android.R.color.transparent);
        win.setAttributes(lp);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setOnShowListener(this);
        // initView must run before initData, because the request callback's refreshStats writes
        // into the views found here.
        initView();
        initData();
    }

    /**
     * Sends nothing when videoInfo is null. Only a result with code 1 and a LiveDetails payload is
     * applied, and only while the dialog is still showing. Any other result leaves the current
     * details unchanged.
     */
    public void initData() {
        if (videoInfo != null) {
            GifterDetailsRequest request = new GifterDetailsRequest(videoInfo.getVid(),
                    UserSession.getInstance().getUserId(),
                    new ResultCallback() {
                        @Override
                        public void onResult(int code, final Object data) {
                            handler.post(new Runnable() {
                                @SuppressLint("StringFormatMatches")
                                @Override
                                public void run() {
                                    if (code == 1 && data != null && data instanceof LiveDetails) {
                                        if (isShowing()) {
                                            LiveDetails details1 = (LiveDetails) data;
                                            details = details1;
                                        } else {
                                            return;
                                        }
                                        refreshStats();
                                    }
                                }
                            });
                        }
                    });
            HttpManager.getInstance().send(request);
        }
    }

    public final void initView() {
        rootView = (FrameLayout) findViewById(R.id.rootview);
        timeText = (TextView) findViewById(R.id.details_time);
        coverImage = (RoundRectImageView) findViewById(R.id.details_cover);
        titleEdit = (EditText) findViewById(R.id.details_title);
        viewerText = (TextView) findViewById(R.id.tv_viewer);
        trafficSourceText = (TextView) findViewById(R.id.uplive_details_traffic_source);
        trafficSourceText.setOnClickListener(this);
        tagsLayout = (FrameLayout) findViewById(R.id.uplive_anchor_tags);
        if (videoInfo != null) {
            coverImage.displayImage(videoInfo.getVideoCapture(), R.drawable.default_icon);
            titleEdit.setText(videoInfo.getVideoTitle());
            // Locale.US keeps the count in ASCII digits whatever the device locale is.
            viewerText.setText(String.format(Locale.US, "%d", videoInfo.getWatchNumber()));
        }

        titleEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostALGDataUtil.postLmFunction(5014);
            }
        });

        diamondText = findViewById(R.id.details_diamond);
        starsText = findViewById(R.id.details_stars);
        funsText = findViewById(R.id.details_funs);

        appealText = findViewById(R.id.txt_appeal);

        diamondBg = findViewById(R.id.diamond_bg);
        fanBg = findViewById(R.id.fan_bg);
        starBg = findViewById(R.id.star_bg);

        starLayout = findViewById(R.id.rf_star);
        // The star section appears only when the starlight config flag is on. Otherwise it is
        // removed from the layout with GONE.
        if (LVConfigManager.configEnable.is_open_starlight) {
            starLayout.setVisibility(View.VISIBLE);
        } else {
            starLayout.setVisibility(View.GONE);
        }
        // This sizes the stat backgrounds once, at creation. Later configuration events call
        // adjustImageSize again with the new width.
        int width = DensityUtil.getScreenWidth();
        adjustImageSize(width);
    }

    /**
     * On code 1 it shows a success toast and reruns initData, so the button reflects the new audit
     * state. Any other code shows only a failure toast. The toasts use the application context, so
     * they still work after the dialog closes.
     */
    public final void requestReview() {
        PostALGDataUtil.postLmFunction(5015);
        AuditApplyRequest appealRequest = new AuditApplyRequest(videoInfo.getVid(), new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code != 1) {
                            ToastUtils.showToastFromRes(AppState.getAppContext(), R.string.toast_review_failed,
                                    Toast.LENGTH_SHORT);
                        } else {
                            ToastUtils.showToastFromRes(AppState.getAppContext(), R.string.toast_review_success,
                                    Toast.LENGTH_SHORT);
                            initData();
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(appealRequest);
    }

    /**
     * The server's elapsed time restarts the displayed timer. scheduleTick removes any pending
     * tick before posting, so refreshing again after a review never leaves two ticks running.
     */
    public final void refreshStats() {
        if (details == null) {
            return;
        }
        diamondText.setText(CommonsSDK.formatCount(details.getDiamonds()));
        starsText.setText(CommonsSDK.formatCount(details.getStar()));
        funsText.setText(CommonsSDK.formatCount(details.getFans()));

        elapsedSeconds = details.getTime();
        String trafficStatus = details.getStatus();
        updateTrafficSourceIcon(trafficStatus);
        updateTags(details.getLocation());

        updateTimer(elapsedSeconds);
        scheduleTick();

        updateAppealButton();
    }

    public final void updateTimer(long seconds) {
        if (timeText != null) {
            timeText.setText(formatDuration(seconds));
        }
    }

    /**
     * Status "2" or "3" shows the data-obtained icon and "1" clears it. Any other value leaves the
     * current icon unchanged.
     */
    public final void updateTrafficSourceIcon(String status) {
        if (trafficSourceText == null) {
            return;
        }
        if (TextUtils.isEmpty(status)) {
            return;
        }
        switch (status) {
            case "2":
            case "3":
                trafficSourceText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        ContextCompat.getDrawable(AppState.getApplication(), R.drawable.studio_data_obtained_icon),
                        null, null, null);
                break;
            case "1":
                trafficSourceText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                break;
            default:
                break;
        }
    }

    /**
     * A null or empty list keeps the tags already shown. Tags are placed with margins inside a
     * FrameLayout, flowing left to right and wrapping to a new row. For example, with maxWidth
     * 300px, 8dp = 16px and 120px tags: the first sits at x16, the next at x152, and the third
     * would need 120 + 288 >= 300, so it wraps to x16 one row lower.
     */
    public final void updateTags(List<String> tags) {
        if (tagsLayout == null) {
            return;
        }
        if (tags == null || tags.isEmpty()) {
            return;
        }
        tagsLayout.removeAllViews();
        int startX = DensityUtil.dpToPx(8);
        int startY = 0;
        int maxWidth = tagsLayout.getWidth();
        for (int i = 0; i < tags.size(); ++i) {
            String tag = tags.get(i);
            TextView tagView = createTagView(tag);
            tagView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tagView.getLayoutParams();
            // The test uses >=, so a tag that would end exactly at the right edge also wraps.
            if (tagView.getMeasuredWidth() + startX >= maxWidth) {
                startX = DensityUtil.dpToPx(8);
                startY += tagView.getMeasuredHeight() + DensityUtil.dpToPx(8);
            }
            lp.leftMargin = startX;
            lp.topMargin = startY;
            startX += tagView.getMeasuredWidth() + DensityUtil.dpToPx(8);
            tagsLayout.addView(tagView);
        }
    }

    /**
     * Builds one pill-shaped label. Its width is set explicitly to the measured text width plus
     * 12dp of padding on each side, so every pill fits its own label.
     */
    public final TextView createTagView(String tag) {
        TextView retView = new TextView(getContext());
        retView.setBackgroundResource(R.drawable.uplive_details_tag_backgroud);
        retView.setPaddingRelative(DensityUtil.dpToPx(12), DensityUtil.dpToPx(2), DensityUtil.dpToPx(12), DensityUtil.dpToPx(2));
        retView.setSingleLine();
        retView.setGravity(Gravity.CENTER);
        retView.setTextSize(12f);
        retView.setTextColor(Color.parseColor("#999999"));
        retView.setIncludeFontPadding(false);

        String showText = "";
        switch (tag) {
            case TAG_NONE:
                showText = AppState.getApplication().getString(R.string.none);
                break;
            case TAG_NEARBY:
                showText = AppState.getApplication().getString(R.string.uplive_detail_traffic_sourc_tag_nearby);
                break;
            case TAG_FOLLOWED:
                showText = AppState.getApplication().getString(R.string.uplive_detail_traffic_sourc_tag_follow);
                break;
            case TAG_FEATURED:
                showText = AppState.getApplication().getString(R.string.uplive_detail_traffic_sourc_tag_featured);
                break;
            case TAG_NEW:
                showText = AppState.getApplication().getString(R.string.uplive_detail_traffic_sourc_tag_new);
                break;
        }

        retView.setText(showText);

        // The width is measured after setText, so it uses this view's 12sp paint rather than a
        // default text size.
        float textWidth = retView.getPaint().measureText(showText);
        textWidth += DensityUtil.dpToPx(12) * 2;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                (int) textWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        retView.setLayoutParams(lp);
        return retView;
    }

    public void setListener(DetailsActionListener listener) {
        this.listener = listener;
    }

    /**
     * The keyboard is hidden while the focused view still has a window token. The listener then
     * gets the title before the window goes away, and the tick is cancelled so it cannot keep
     * posting.
     */
    @Override
    public void dismiss() {

        View currentFocus = getCurrentFocus();
        if (currentFocus != null
                && (currentFocus instanceof TextView || currentFocus instanceof EditText)) {
            InputMethodManager imm =
                    (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);  //强制隐藏键盘
        }
        if (listener != null && titleEdit != null) {
            // isTitleChanged can show a bad-words toast and return false. In that case the
            // listener receives the text but is told the title did not change.
            listener.onTitleEdited(titleEdit.getText().toString(), isTitleChanged());
        }
        cancelTick();
        super.dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onShow(DialogInterface dialog) {
    }

    /**
     * Scales the three stat backgrounds, 105x66dp, down proportionally on screens narrower than a
     * 375dp design width. They are never scaled up. At density 3 on a 1080px screen, scale = 1080
     * / 1125 = 0.96, which gives 302x190px.
     */
    public final void adjustImageSize(int screenWidth) {
        int imgWidth = DensityUtil.dpToPx(105);
        int imghigh = DensityUtil.dpToPx(66);
        int basicWidth = DensityUtil.dpToPx(375);
        if (basicWidth > screenWidth) {
            float scale = screenWidth * 1.0f / basicWidth;
            imgWidth = (int) (imgWidth * scale);
            imghigh = (int) (scale * imghigh);
        }
        if (diamondBg != null) {
            diamondBg.getLayoutParams().height = imghigh;
            diamondBg.getLayoutParams().width = imgWidth;
        }
        if (fanBg != null) {
            fanBg.getLayoutParams().height = imghigh;
            fanBg.getLayoutParams().width = imgWidth;
        }
        if (starBg != null) {
            starBg.getLayoutParams().height = imghigh;
            starBg.getLayoutParams().width = imgWidth;
        }
    }

    /**
     * Formats the count as zero-padded HH:MM:SS, adding a leading DD: field only when days are
     * above zero. 3725 gives "01:02:05" and 90061 gives "01:01:01:01". A field of 100 or more
     * prints all of its digits.
     */
    public final String formatDuration(long seconds) {
        long days = seconds / (60 * 60 * 24);
        long hours = seconds % (60 * 60 * 24) / (60 * 60);
        long minutes = seconds % (60 * 60) / 60;
        long secs = seconds % 60;
        String dayStr = days + "";
        String hourStr = hours + "";
        String minuteStr = minutes + "";
        String secondStr = secs + "";
        if (days < 10) {
            dayStr = "0" + dayStr;
        }
        if (hours < 10) {
            hourStr = "0" + hourStr;
        }
        if (minutes < 10) {
            minuteStr = "0" + minuteStr;
        }
        if (secs < 10) {
            secondStr = "0" + secondStr;
        }
        if (days > 0) {
            return dayStr + ":" + hourStr + ":" + minuteStr + ":" + secondStr;
        }
        return hourStr + ":" + minuteStr + ":" + secondStr;
    }

    /**
     * With the learn-more variant and a listener set, the confirm click is forwarded and this
     * details dialog closes too. The tip dialog itself is always dismissed.
     */
    private void onTipConfirmed(boolean isUS, Dialog dialog, View view) {
        if (isUS) {
            if (listener != null) {
                listener.onClick(view);
                dismiss();
            }
        }
        dialog.dismiss();
    }

    /**
     * A single Runnable instance lets scheduleTick's removeCallbacks find and replace the pending
     * tick.
     */
    public Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            onTick();
        }
    };

    /**
     * Each tick advances the timer by one second. While audit status is 2, it also counts the
     * audit expiry down toward zero. It then redraws the button and reposts itself, so ticking
     * continues until cancelTick.
     */
    private void onTick() {
        ++elapsedSeconds;
        updateTimer(elapsedSeconds);
        if (details != null) {
            if (details.getAuditStatus() == 2
                    && details.getAuditExpire() > 0) {
                details.setAuditExpire(details.getAuditExpire() - 1);
            }
        }
        updateAppealButton();
        scheduleTick();
    }

    /**
     * Removing the tick before posting keeps at most one tick queued, however often this is
     * called.
     */
    public final void scheduleTick() {
        handler.removeCallbacks(tickTask);
        handler.postDelayed(tickTask, 1000);
    }

    public final void cancelTick() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Status 2 shows a grey, unclickable label, with a countdown or a "reviewing" text once the
     * expiry reaches zero. Statuses 1 and 3 show a clickable request button routed to onClick. Any
     * other status hides the button.
     */
    public final void updateAppealButton() {
        if (details == null) {
            return;
        }
        if (details.getAuditStatus() == 2) {
            appealText.setVisibility(View.VISIBLE);
            appealText.setBackgroundResource(R.drawable.bg_bottom_follow);
            appealText.setTextColor(0xFFB5B5B5);
            appealText.setClickable(false);
            if (details.getAuditExpire() <= 0) {
                appealText.setText(R.string.text_reviewing);
            } else {
                appealText.setText(AppState.getAppContext()
                        .getString(R.string.text_review_timing, details.getAuditExpire()));
            }
        } else if (details.getAuditStatus() == 1 || details.getAuditStatus() == 3) {
            appealText.setVisibility(View.VISIBLE);
            appealText.setBackgroundResource(R.drawable.bg_bottom_unfollow);
            appealText.setText(R.string.title_verify_request);
            appealText.setTextColor(0xFFFFFFFF);
            appealText.setClickable(true);
            appealText.setOnClickListener(this);
        } else {
            appealText.setVisibility(View.GONE);
        }
    }

    public final void showTipDialog(String reason, boolean showLearnMore) {
        Dialog dialog = createTipDialog(getContext(), reason, showLearnMore);
        dialog.show();
    }

    /**
     * The tip can be closed only by its confirm or close buttons, because back and outside touches
     * are disabled. It is 303dp wide and centred. isUS picks the confirm label and decides whether
     * confirming also forwards to the listener.
     */
    public Dialog createTipDialog(Context mContext, String reason, boolean isUS) {
        final Dialog dialog = new ManagedDialog(mContext, R.style.ObtainedDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_tip_obtained);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        p.x = 0;
        p.y = 0;
        p.width = DensityUtil.dpToPx(303);
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
        TextView confirmTv = (TextView) dialog.findViewById(R.id.ok_tv);
        confirmTv.setText(isUS ? R.string.uplive_status_obtained_confirm_learn_more : R.string.uplive_status_obtained_confirm);
        ImageView closeImg = (ImageView) dialog.findViewById(R.id.img_close);
        TextView contentTv = (TextView) dialog.findViewById(R.id.uplive_status_obtained_reason);
        contentTv.setText(AppState.getApplication().
                getString(R.string.uplive_detail_status_obtained_reason, reason));
        confirmTv.setOnClickListener(v -> onTipConfirmed(isUS, dialog, v));

        closeImg.setOnClickListener(v -> {
            dialog.dismiss();
        });
        return dialog;
    }

    /**
     * For status "3", the server's off reason is shown when present, without learn-more. Otherwise
     * a generic tip is shown, with learn-more only in the US region. Status "2" always shows the
     * generic tip. Other statuses do nothing.
     */
    public final void onTrafficSourceClick() {
        if (details != null && !TextUtils.isEmpty(details.getStatus())) {
            String status = details.getStatus();
            if (status.equals("3")) {
                PostALGDataUtil.postLmFunction(5013);
                if (TextUtils.isEmpty(details.getOffReason())) {
                    String tip = AppState.getApplication().getString(R.string.uplive_status_no_pass_tip_text);
                    showTipDialog(tip, isUsRegion());
                } else {
                    showTipDialog(details.getOffReason(), false);
                }
            } else if (status.equals("2")) {
                PostALGDataUtil.postLmFunction(5012);
                String tip = AppState.getApplication().getString(R.string.uplive_status_no_pass_tip_text);
                showTipDialog(tip, isUsRegion());
            }
        }
    }

    /**
     * Returns true when WordChecker flags the current editable title text.
     */
    public final boolean containsBadWords() {
        String title = titleEdit.getEditableText().toString();
        if (WordChecker.getInstance().check(title)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * This branch also runs when videoInfo is null, which shows the bad-words toast and reports
     * the title as unchanged.
     */
    public final boolean isTitleChanged() {
        if (videoInfo != null && !containsBadWords()) {
            // A null title is compared as an empty string. The comparison is case-sensitive, so
            // a case-only edit is reported as changed.
            String oldTitle = videoInfo.getVideoTitle() == null ? "" : videoInfo.getVideoTitle();
            return !oldTitle.equals(titleEdit.getText().toString());
        } else {
            ToastUtils.showToastFromText(AppState.getApplication(),
                    AppState.getApplication().getString(R.string.contain_bad_words), Toast.LENGTH_LONG);
        }
        return false;
    }

    /**
     * Compares the lower-cased country code with "us", so "US" and "Us" both match. With no
     * videoInfo the answer is false.
     */
    public final boolean isUsRegion() {
        return videoInfo != null && videoInfo.getCountryCode().toLowerCase().equals("us");
    }

    /**
     * Ignored while the dialog is hidden. screenWidthDp is converted to pixels because
     * adjustImageSize compares pixel values.
     */
    public void onEventMainThread(Configuration configuration) {
        if (configuration == null || !isShowing()) {
            return;
        }

        int screenWidth = DensityUtil.dpToPx(configuration.screenWidthDp);
        adjustImageSize(screenWidth);
    }

    /**
     * onClick receives the learn-more confirm click, and onAppeal receives the status-3 button
     * press. onTitleEdited is called on every dismiss once the title view exists.
     */
    public interface DetailsActionListener {
        void onClick(View view);

        void onAppeal();

        void onTitleEdited(String newTitle, boolean changed);
    }
}
