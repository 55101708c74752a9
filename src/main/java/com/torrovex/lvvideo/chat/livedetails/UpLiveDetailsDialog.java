/*
 * Shows a top-anchored panel of statistics for the host's current broadcast: cover, editable
 * title, viewer count, diamonds, stars, likes, fans and a horizontal list of gifters. onCreate
 * inflates the layout, initView binds the views and builds the gifter adapter, and initData sends
 * an UpLiveDetailsNet request whose reply goes to a DetailsRequestCallback holding this dialog.
 * The public static accessors let other classes read and replace the dialog's data, time counter,
 * handler and views. scheduleTick posts a TimeTickRunnable on the shared main-looper handler. On
 * dismiss the dialog hides the keyboard, hands the title and its change flag to
 * UpLiveDetailsCallBack, clears pending ticks and sends a tracking event.
 */
package com.torrovex.lvvideo.chat.livedetails;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.ToastUtils;
import com.app.kdatareport.BaseTracerImpl;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.app.user.account.AccountManager;
import com.app.user.view.RoundImageView;
import com.app.util.configManager.LVConfigManager;
import com.app.view.LowMemImageView;
import com.app.view.RoundRectImageView;
import com.torrovex.lvvideo.chat.view.PraiseView;
import com.torrovex.lvvideo.chat.wordcheck.WordChecker;
import com.live.security.util.MemoryDialog;

import dialog.parts.async.actions.jobs.DetailsRequestCallback;
import dialog.parts.async.actions.jobs.TimeTickRunnable;

import java.util.ArrayList;

/**
 * 主播直播详情弹出框
 */

public class UpLiveDetailsDialog extends MemoryDialog {
    /**
     * Kept for the tablet and orientation checks in onStart.
     */
    public Context context;
    public String mHostId;
    public VideoDataInfo mVideoDataInfo;
    /**
     * Bound to the main looper, so posted ticks run on the UI thread; cancelTick clears everything
     * pending on it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public LowMemImageView noListImageView;
    public TextView timeView;
    public LowMemImageView netImageView;
    public RoundRectImageView coverView;
    public TextView diamondView;
    public TextView starsView;
    public TextView loveView;
    public TextView funsView;
    public RecyclerView gifterListView;
    public TextView gifterNumView;
    public EditText titleEdit;
    public UpLiveDetailsCallBack callBack;
    /**
     * Reported as live_time in every tracking event; other classes change it through setTime and
     * incrementTime.
     */
    public long time = 0;
    /**
     * Starts empty, so reportAction sends zeros until setData installs parsed figures.
     */
    public UpLiveDetailsData data = new UpLiveDetailsData();
    public FrameLayout mRootView;
    /**
     * Y position of the last touch event, so each move scrolls only by the step since the previous
     * event.
     */
    public float startY;
    /**
     * Difference of the most recent move; a negative value means the finger last moved up, which
     * ACTION_UP requires before it dismisses.
     */
    public float deltaY = 0;
    public TextView viewerView;
    public GiftListAdapter giftAdapter;

    public UpLiveDetailsDialog(Context context, VideoDataInfo info, String mHostId) {
        super(context, R.style.hostBonusDialog);
        this.context = context;
        this.mHostId = mHostId;
        this.mVideoDataInfo = info;
    }

    // 供外部类访问的静态方法
    public static UpLiveDetailsData getData(UpLiveDetailsDialog dialog) {
        return dialog.data;
    }

    public static TextView getDiamondView(UpLiveDetailsDialog dialog) {
        return dialog.diamondView;
    }

    public static void postTick(UpLiveDetailsDialog dialog) {
        dialog.scheduleTick();
    }

    public static Handler getHandler(UpLiveDetailsDialog dialog) {
        return dialog.handler;
    }

    public static TextView getTimeView(UpLiveDetailsDialog dialog) {
        return dialog.timeView;
    }

    public static TextView getStarsView(UpLiveDetailsDialog dialog) {
        return dialog.starsView;
    }

    public static TextView getLoveView(UpLiveDetailsDialog dialog) {
        return dialog.loveView;
    }

    public static TextView getFunsView(UpLiveDetailsDialog dialog) {
        return dialog.funsView;
    }

    public static long getTime(UpLiveDetailsDialog dialog) {
        return dialog.time;
    }

    /**
     * Post-increment: with time at 5 this returns 5 and leaves the field at 6.
     */
    public static long incrementTime(UpLiveDetailsDialog dialog) {
        return dialog.time++;
    }

    public static TextView getGifterNumView(UpLiveDetailsDialog dialog) {
        return dialog.gifterNumView;
    }

    public static GiftListAdapter getGiftAdapter(UpLiveDetailsDialog dialog) {
        return dialog.giftAdapter;
    }

    public static LowMemImageView getNoListImageView(UpLiveDetailsDialog dialog) {
        return dialog.noListImageView;
    }

    public static RecyclerView getGifterListView(UpLiveDetailsDialog dialog) {
        return dialog.gifterListView;
    }

    /**
     * Returns its argument, so a caller can store and use the new data in one expression.
     */
    public static UpLiveDetailsData setData(UpLiveDetailsDialog dialog, UpLiveDetailsData data) {
        dialog.data = data;
        return data;
    }

    public static long setTime(UpLiveDetailsDialog dialog, long time) {
        dialog.time = time;
        return time;
    }

    /**
     * Reads the live text of the title box, not the original title, so it reflects the host's
     * edits.
     */
    public final boolean hasBadWords() {
        String s = titleEdit.getEditableText().toString();
        if (WordChecker.getInstance().containsSensitiveWordFaster(s)) {
            return true;
        }
        return false;
    }

    public final boolean isTitleChanged() {
        if (mVideoDataInfo == null) {
            return false;
        }
        // A title with sensitive words shows a toast and counts as unchanged, so onDismiss
        // receives false for it.
        if (hasBadWords()) {
            ToastUtils.showToast(ApplicationDelegate.getApplication(),
                    ApplicationDelegate.getApplication().getString(R.string.contain_bad_words), 1);
            return false;
        }
        // The comparison ignores case, so changing only letter case does not count as a change; a
        // null original title becomes the text "null".
        return !(mVideoDataInfo.getTitle() + "")
                .equalsIgnoreCase(titleEdit.getText().toString());
    }

    public final void scheduleTick() {
        // Posts one tick 1000 ms ahead; a repeating tick needs each run to schedule the next one.
        handler.postDelayed(new TimeTickRunnable(this), 1000);
    }

    @Override
    public void dismiss() {
        View view = getCurrentFocus();
        if (view != null) {
            // Hides the soft keyboard only when focus is on a text view, such as the title box.
            if (view instanceof TextView || view instanceof EditText) {
                InputMethodManager imm = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        // titleEdit is null if dismiss runs before onCreate has bound the views, so the callback
        // is skipped then.
        if (callBack != null && titleEdit != null) {
            callBack.onDismiss(titleEdit.getText().toString(), isTitleChanged());
        }
        // Drops pending ticks before the window closes, so no tick runs against a dismissed
        // dialog.
        cancelTick();
        // Action code 2 marks closing the panel; 3 is a gifter tap and 4 a tap on the title.
        reportAction(2, "", 0);
        super.dismiss();
    }

    public final void cancelTick() {
        handler.removeCallbacksAndMessages(null);
    }

    public final void initData() {
        // Without video info there is no vid to ask about, so no request is sent and the panel
        // keeps its layout defaults.
        if (mVideoDataInfo != null) {
            UpLiveDetailsNet net = new UpLiveDetailsNet(mVideoDataInfo.getVid(),
                    AccountManager.getInst().getCurrentUserId(), new DetailsRequestCallback(this));
            HttpManager.getInstance().send(net);
        }
    }

    public final void initView() {
        mRootView = findViewById(R.id.rootview);
        timeView = findViewById(R.id.details_time);
        netImageView = findViewById(R.id.details_net);
        coverView = findViewById(R.id.details_cover);
        titleEdit = findViewById(R.id.details_title);
        viewerView = findViewById(R.id.tv_viewer);
        if (mVideoDataInfo != null) {
            coverView.displayImage(mVideoDataInfo.getCaptureUrl(), R.drawable.default_icon);
            titleEdit.setText(mVideoDataInfo.getTitle() + "");
            // Appending "" turns the watcher count into text; a null title shows as "null".
            viewerView.setText(mVideoDataInfo.getWatchLivePerson() + "");
        }
        titleEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportAction(4, "", 0);
            }
        });
        diamondView = findViewById(R.id.details_diamond);
        starsView = findViewById(R.id.details_stars);
        loveView = findViewById(R.id.details_love);
        funsView = findViewById(R.id.details_funs);
        noListImageView = findViewById(R.id.details_nolist_img);
        gifterListView = findViewById(R.id.details_gifterlist);
        gifterNumView = findViewById(R.id.details_gifternum);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gifterListView.setLayoutManager(manager);
        // The adapter copies the callback now, so setCallBack must be called before the dialog is
        // shown or gifter taps will have no listener.
        giftAdapter = new GiftListAdapter(callBack);
        gifterListView.setAdapter(giftAdapter);
        // When the is_all_diamond config flag is off, the diamond, star and details rows are
        // hidden; this happens only if all three rows exist in the layout.
        if (!LVConfigManager.configEnable.is_all_diamond) {
            if (findViewById(R.id.ll_diamond) != null && findViewById(R.id.ll_star) != null && findViewById(R.id.ll_details) != null) {
                findViewById(R.id.ll_diamond).setVisibility(View.GONE);
                findViewById(R.id.ll_star).setVisibility(View.GONE);
                findViewById(R.id.ll_details).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_uplive_details);
        initView();
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window win = getWindow();
        win.setWindowAnimations(R.style.uplivedetails_dialog_anim);
        WindowManager.LayoutParams params = win.getAttributes();
        win.setGravity(Gravity.TOP);
        // Fixed height of 425 dp; onTouchEvent uses a third of this height as its dismiss
        // threshold.
        params.height = DimenUtils.dp2px(425.0F);
        // Width is the full screen width in every case except a tablet in landscape with the
        // is_rotation flag on, where DimenUtils supplies the width.
        if (LVConfigManager.configEnable.is_rotation) {
            if (CommonsSDK.isTabletDevice(context)) {
                Configuration configuration = context.getResources().getConfiguration();
                if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    params.width = DimenUtils.getLenovoWidth(context);
                } else {
                    DisplayMetrics dm = ApplicationDelegate.getApplication().getResources().getDisplayMetrics();
                    int screenWidth = dm.widthPixels;
                    params.width = screenWidth;
                }
            } else {
                DisplayMetrics dm = ApplicationDelegate.getApplication().getResources().getDisplayMetrics();
                int screenWidth = dm.widthPixels;
                params.width = screenWidth;
            }
        } else {
            DisplayMetrics dm = ApplicationDelegate.getApplication().getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            params.width = screenWidth;
        }
        // A transparent window background lets the layout's own background and corners show.
        win.setBackgroundDrawableResource(android.R.color.transparent);
        win.setAttributes(params);
        // Touching outside the panel also dismisses it, through the overridden dismiss and its
        // reporting.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public boolean onTouchEvent(@NonNull final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records where a drag starts; deltaY from an earlier gesture stays until the
                // first move.
                startY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                deltaY = event.getY() - startY;
                // Dragging up gives a negative delta, so the negated value scrolls the content up,
                // following the finger.
                mRootView.scrollBy(0, -(int) deltaY);
                startY = event.getY();
                // Clamps at zero so the panel cannot be pulled down past its resting place.
                if (mRootView.getScrollY() < 0) {
                    mRootView.scrollTo(0, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Dismisses when the content has slid up more than a third of the window height
                // and the last move was upward. With a 425 dp height at a density of 2.0, that is
                // 850 px, so the threshold is 283 px.
                if (mRootView.getScrollY() > getWindow().getAttributes().height / 3 && deltaY < 0) {
                    dismiss();
                }
                // Snaps back after each lift, so a short drag leaves the panel where it was.
                mRootView.scrollTo(0, 0);
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public class GiftListAdapter extends RecyclerView.Adapter<GiftListAdapter.GiftListAdapterViewHolder> {

        /**
         * Starts empty so getItemCount returns 0 before the first reply arrives.
         */
        public ArrayList<UpLiveDetailsGifterInfo> arrayList = new ArrayList<>();
        public UpLiveDetailsCallBack callBack;

        public class GiftListAdapterViewHolder extends RecyclerView.ViewHolder {

            public RoundImageView mImageView;
            public TextView mNameTv;
            public TextView diamondsView;
            public View mViewRoot;

            public GiftListAdapterViewHolder(View itemView) {
                super(itemView);
                mViewRoot = itemView;
                mImageView = (RoundImageView) itemView
                        .findViewById(R.id.detail_icon);
                mNameTv = (TextView) itemView.findViewById(R.id.detail_name);
                diamondsView = itemView.findViewById(R.id.detail_diamonds);
            }
        }

        public GiftListAdapter(UpLiveDetailsCallBack back) {
            this.callBack = back;
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        /**
         * Replaces the list reference and redraws every row.
         */
        public void setData(ArrayList<UpLiveDetailsGifterInfo> gifterList) {
            this.arrayList = gifterList;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(final GiftListAdapterViewHolder holder, int position) {
            if (holder != null) {
                // The row's item is stored on the avatar, so a tap on a recycled view reports the
                // gifter bound to it at that moment.
                holder.mImageView.setTag(arrayList.get(position));
                UpLiveDetailsGifterInfo info = arrayList.get(position);
                // PraiseView.formatCount turns the raw contribution number into the displayed
                // text.
                holder.diamondsView.setText(PraiseView.formatCount(arrayList.get(position).getContribution()) + "");
                holder.mNameTv.setText(arrayList.get(position).getName() + "");
                holder.mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view != null) {
                            Object object = view.getTag();
                            if (object instanceof UpLiveDetailsGifterInfo) {
                                UpLiveDetailsGifterInfo info = (UpLiveDetailsGifterInfo) object;
                                // Does nothing if the dialog had no callback when initView built
                                // this adapter.
                                if (callBack != null && info != null) {
                                    callBack.onGifterClick(info);
                                    // Action code 3 reports the gifter's uid and contribution.
                                    reportAction(3, info.getUid(), info.getContribution());
                                }
                            }

                        }
                    }
                });
                holder.mImageView.setImageURL(info.getHeadUrl(), R.drawable.default_icon);
            }
        }

        @Override
        public GiftListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext())
                    .inflate(R.layout.uplivedetails_icon_layout, parent, false);
            return new GiftListAdapterViewHolder(itemView);
        }

    }

    /**
     * Splits a count of seconds into days, hours, minutes and seconds. For example, 90061 gives 1
     * day, 1 hour, 1 minute and 1 second, so the result is "01:01:01:01"; 3725 gives "01:02:05".
     */
    public static String formatLiveTime(long second) {
        long day = second / (24 * 3600);
        long hour = (second % (24 * 3600)) / 3600;
        long minute = (second % 3600) / 60;
        long seconds = second % 60;
        String sDay = "" + day;
        // Each part below 10 gets a leading zero so every field has at least two digits; days of
        // 100 or more print in full.
        if (day < 10) {
            sDay = "0" + day;
        }
        String sHour = hour + "";
        if (hour < 10) {
            sHour = "0" + hour;
        }
        String sMinute = minute + "";
        if (minute < 10) {
            sMinute = "0" + minute;
        }
        String sSecond = seconds + "";
        if (seconds < 10) {
            sSecond = "0" + seconds;
        }
        // The day field appears only from one full day (86400 seconds) upward.
        if (day > 0) {
            return sDay + ":" + sHour + ":" + sMinute + ":" + sSecond;
        } else {
            return sHour + ":" + sMinute + ":" + sSecond;
        }
    }

    public void reportAction(int act, String id, int gift) {
        // Nothing is reported without video info, since vid and title would be missing.
        if (mVideoDataInfo != null && data != null) {
            new BaseTracerImpl("kewl_broadcast_kanban").setV("uidb", mHostId)
                    .setV("vid", mVideoDataInfo.getVid()).setV("act", act)
                    .setV("live_time", time)
                    .setV("live_title", mVideoDataInfo.getTitle() + "")
                    .setV("uid", id)
                    .setV("gift", gift)
                    .setV("diamond", data.getDiamonds())
                    .setV("fans", data.getFans()).setV("star", data.getStar())
                    .setV("love", data.getPraise()).report();
        }
    }

    public void setCallBack(UpLiveDetailsCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * onGifterClick fires on a tap on a gifter's avatar; onDismiss gets the title box text and
     * whether it differs from the original, ignoring case.
     */
    public interface UpLiveDetailsCallBack {
        void onGifterClick(UpLiveDetailsGifterInfo info);

        void onDismiss(String title, boolean changed);
    }

}
