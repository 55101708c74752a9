/*
 * Runs scrolling comment lanes (danmaku) inside a view root. init starts a background
 * HandlerThread, and its DanmakuHandler orders the work. INIT_ROWS posts row creation to the main
 * thread. addMessage queues a message and sends DISPATCH, which takes the first free row, polls
 * one message, marks the row busy and posts a DanmakuRenderTask to mBaseHandler. showDanmaku
 * builds and styles an item view, then animates it from the right edge to the left and spaces out
 * start times. RECYCLE posts a DanmakuRecycleTask for a finished item. mDataLock guards the rows,
 * busy flags and queue. sendPayDanmaku picks and sends the HTTP request for an outgoing danmaku.
 */
package com.torrovex.lvvideo.chat;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.account.SessionManager;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.app.view.FrescoImageWarpper;
import com.app.view.ServerImageUtils;
import com.torrovex.lvvideo.chat.msgcontent.DanmakuMsgContent;
import com.torrovex.money.util.FreeDanmakuMessage;
import com.torrovex.money.util.SpendDanmakuMessage;

import danmaku.live.chat.support.DanmakuRenderTask;
import danmaku.live.chat.support.DanmakuAnimationUpdater;
import danmaku.live.chat.support.DanmakuAnimationListener;
import danmaku.live.chat.support.DanmakuPayCallbackAdapter;
import danmaku.live.chat.support.DanmakuRowsInitTask;
import danmaku.live.chat.support.DanmakuRecycleTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DanmakuManager {
    private static final String TAG = "DanmakuManager";
    /**
     * what codes for DanmakuHandler; INIT_ROWS is sent once from init, DISPATCH from addMessage.
     */
    public static final int MSG_HANDLER_INIT_ROWS = 1;
    public static final int MSG_HANDLER_DISPATCH = 2;
    public static final int MSG_HANDLER_RECYCLE = 3;


    /**
     * One horizontal lane. dispatchToRow sets mBusy when it gives the lane a message, and
     * findFreeRow skips lanes with mBusy set.
     */
    public static class DanmakuRow {
        public ViewGroup mView;
        public DanmakuMsgContent mCurrentMessage;
        public boolean mBusy;

        private DanmakuRow() {
        }
    }

    /**
     * Guards mRows, mRowsInitialized, the busy flags and the poll/add pair on the pending queue.
     */
    public final Object mDataLock = new Object();

    public List<DanmakuRow> mRows;
    /**
     * Becomes true only after createRows has added every row, so findFreeRow returns null until
     * then.
     */
    public boolean mRowsInitialized = false;

    /**
     * FIFO of messages waiting for a free lane; a message stays here until a DISPATCH finds a free
     * row.
     */
    public Queue<DanmakuMsgContent> mPendingMessages;

    public Context mContext;
    public ViewGroup mViewRoot;

    public HandlerThread mHandlerThread;
    public Handler mHandler;

    /**
     * Caller-supplied handler that runs all view work: row init, rendering and recycling.
     */
    public Handler mBaseHandler;

    /**
     * Screen width as an int; it is both the animation's start X and the unit for spacing and
     * speed.
     */
    public int mScreenWidth;

    /**
     * elapsedRealtime at which the last animation was scheduled to start. It begins at 0, so the
     * first item starts without delay.
     */
    public long mNextStartTime;

    public IDanmakuOnClickListener mClickListener;

    public IDanmakuConfig mConfig;

    public DanmakuManager(Context context, ViewGroup viewRoot, Handler handler) {
        // Uses the shared DanmakuDefaultConfig singleton.
        this(context, viewRoot, DanmakuDefaultConfig.getInstance(), handler);
    }

    public DanmakuManager(Context context, ViewGroup viewRoot, IDanmakuConfig config, Handler handler) {
        mRows = new ArrayList<>();
        mPendingMessages = new ConcurrentLinkedQueue<>();
        mConfig = config;
        mContext = context;
        mViewRoot = viewRoot;
        mBaseHandler = handler;

        mScreenWidth = (int) ApplicationDelegate.screenWith;
    }

    /**
     * Inflates getRowCount() rows into mViewRoot. It does nothing when the root or inflater is
     * null or the count is zero or less. It adds views, so it belongs on the UI thread.
     */
    public final void createRows() {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int rowsCount = mConfig.getRowCount();
        if (mViewRoot != null && rowsCount > 0 && layoutInflater != null) {
            synchronized (mDataLock) {
                for (int i = 0; i < rowsCount; i++) {
                    // The parent is passed only to get matching layout params; the row is attached
                    // explicitly below.
                    ViewGroup rowView = (ViewGroup) layoutInflater.inflate(R.layout.danmaku_row_layout, mViewRoot, false);

                    // Rows for a pay configuration are replaced with LinearLayout params that have
                    // a 100 px top margin and no start or end margin.
                    if (mConfig instanceof DanmakuPayConfig) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(rowView.getLayoutParams());
                        layoutParams.setMargins(0, 100, 0, 0);
                        layoutParams.setMarginStart(0);
                        layoutParams.setMarginEnd(0);
                        rowView.setLayoutParams(layoutParams);
                    }

                    mViewRoot.addView(rowView);
                    DanmakuRow row = new DanmakuRow();
                    row.mView = rowView;
                    row.mCurrentMessage = null;
                    row.mBusy = false;
                    mRows.add(row);
                }

                // Set under the same lock after the loop, so a reader never sees a partly built
                // row list as ready.
                mRowsInitialized = true;
            }
        }
    }

    /**
     * Returns the first non-busy row in creation order, so earlier rows are preferred. Returns
     * null when rows are not ready or all are busy.
     */
    public final DanmakuRow findFreeRow() {
        synchronized (mDataLock) {
            if (mRowsInitialized) {
                for (DanmakuRow row : mRows) {
                    if (!row.mBusy) {
                        return row;
                    }
                }
            }
            return null;
        }
    }

    /**
     * 启动开始处理
     */
    public void init() {
        mHandlerThread = new HandlerThread("DanmakuHandlerThread");
        // The thread must be started before getLooper, which waits for the looper to exist.
        mHandlerThread.start();
        mHandler = new DanmakuHandler(mHandlerThread.getLooper());
        // Row creation is the first queued message, so it is handled before any DISPATCH sent
        // later.
        mHandler.sendEmptyMessage(MSG_HANDLER_INIT_ROWS);
    }

    /**
     * 释放 HandlerThread
     */
    public void release() {
        if (mHandler != null && mHandlerThread != null) {
            // quitSafely still handles messages already due. Clearing mHandler makes addMessage
            // only queue, and init can start a fresh thread later.
            mHandlerThread.quitSafely();
            mHandlerThread = null;
            mHandler = null;
        }
    }

    public void setClickListener(IDanmakuOnClickListener clickListener) {
        mClickListener = clickListener;
    }

    /**
     * Shared by every item view. It reads the DanmakuItemTag set in showDanmaku and ignores views
     * without one or with no message.
     */
    public View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v != null && mClickListener != null) {
                Object tag = v.getTag();
                if (tag != null && tag instanceof DanmakuItemTag) {
                    DanmakuItemTag itemTag = (DanmakuItemTag) tag;
                    if (itemTag.mMessage != null) {
                        mClickListener.onDanmakuClick(itemTag.mMessage);
                    }
                }
            }
        }
    };


    /**
     * Null messages are ignored. Without init (or after release), messages are queued but no
     * DISPATCH is sent.
     */
    public void addMessage(DanmakuMsgContent message) {
        if (message != null) {
            Log.d(TAG, "add:" + message.getMessage());

            synchronized (mDataLock) {
                // Added under mDataLock so it is ordered against the poll in dispatchToRow.
                mPendingMessages.add(message);
            }

            if (mHandler != null) {
                mHandler.sendEmptyMessage(MSG_HANDLER_DISPATCH);
            }
        }
    }

    public class DanmakuHandler extends Handler {

        public DanmakuHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_HANDLER_INIT_ROWS:
                    // The handler thread only forwards row creation; the views are built on the
                    // main thread through mBaseHandler.
                    CommonsSDK.runOnMainThread(mBaseHandler, new DanmakuRowsInitTask(DanmakuManager.this));
                    break;
                case MSG_HANDLER_DISPATCH:
                    // Each DISPATCH moves at most one message; if every row is busy the message
                    // stays queued.
                    DanmakuRow row = findFreeRow();
                    if (row != null) {
                        dispatchToRow(row);
                    }

                    break;
                case MSG_HANDLER_RECYCLE:
                    // msg.obj must be an item view from showDanmaku, since its tag is cast
                    // straight to DanmakuItemTag.
                    View view = (View) msg.obj;
                    if (view != null) {
                        DanmakuItemTag itemTag = (DanmakuItemTag) view.getTag();
                        if (itemTag != null) {
                            DanmakuRow itemRow = itemTag.mRow;
                            if (itemRow != null && itemRow.mView != null) {
                                CommonsSDK.runOnMainThread(mBaseHandler, new DanmakuRecycleTask(DanmakuManager.this, view, itemTag));
                            }
                        }
                    }
                    break;
            }
        }
    }


    /**
     * Set as the tag of each item view, linking it to its message and lane. mProgress is filled in
     * showDanmaku.
     */
    public static class DanmakuItemTag {

        public DanmakuMsgContent mMessage;

        public float mProgress;

        public DanmakuRow mRow;

        private DanmakuItemTag() {
        }

    }

    /**
     * 把消息派发给富余出来的行处理
     */
    public final void dispatchToRow(DanmakuRow row) {
        // The size check is only a quick exit; poll can still return null under the lock, which is
        // handled below.
        if (row != null && mPendingMessages.size() > 0) {
            DanmakuMsgContent message;
            synchronized (mDataLock) {
                message = mPendingMessages.poll();
                if (message != null) {
                    // The row is marked busy before the render is posted, so the next DISPATCH
                    // will not pick it.
                    row.mCurrentMessage = message;
                    row.mBusy = true;
                }
            }

            if (message != null) {
                // Rendering goes to mBaseHandler because it touches views; the handler thread only
                // picks the row and message.
                mBaseHandler.post(new DanmakuRenderTask(this, message, row));
            }
        }
    }

    /**
     * 在指定行中创建弹幕视图并启动移动动画
     */
    public final void showDanmaku(DanmakuMsgContent message, DanmakuRow row) {
        ViewGroup itemView = (ViewGroup) ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.danmaku_item_layout, row.mView, false);
        itemView.setOnClickListener(mItemClickListener);
        row.mView.addView(itemView);
        ((RoundImageView) itemView.findViewById(R.id.danmaku_headimg))
                .loadImage(message.getUserLogoUrl(), R.drawable.default_icon);
        TextView nicknameView = (TextView) itemView.findViewById(R.id.danmaku_nickname);
        ImageView leafView = (ImageView) itemView.findViewById(R.id.danmaku_leaf);
        FrescoImageWarpper starView = (FrescoImageWarpper) itemView.findViewById(R.id.danmaku_star);
        ImageView vipIconView = (ImageView) itemView.findViewById(R.id.danmaku_vip_icon);
        nicknameView.setText(message.getUserNickname());
        TextView msgView = (TextView) itemView.findViewById(R.id.danmaku_msg);
        msgView.setTextColor(Color.WHITE);
        String text = message.getMessage();
        // With a limit of 70, a 100-character text becomes its first 67 characters plus "..." (70
        // in total); text of 70 or fewer stays whole.
        msgView.setText(!TextUtils.isEmpty(text) && text.length() > mConfig.getMaxTextLength()
                ? text.substring(0, mConfig.getMaxTextLength() - 3) + "..." : text);
        // Measuring with 0 specs (UNSPECIFIED) gives the natural width, read later as
        // measuredWidth. The styling applied after this point is not part of that measurement.
        itemView.measure(0, 0);
        // Starts just past the right edge, so the item slides in from off-screen.
        itemView.setX(mScreenWidth);

        long userLevel = message.getCommonData().userLevel;
        // Negative levels skip the badge. Otherwise the level bitmap is set and the number text is
        // cleared.
        if (userLevel >= 0L) {
            ImageView levelBgView = (ImageView) itemView.findViewById(R.id.user_level_bg);
            if (levelBgView != null) {
                levelBgView.setImageBitmap(UserUtils.getUserLevelBitMap((int) userLevel));
            }
            TextView levelNumberView = (TextView) itemView.findViewById(R.id.user_level_number);
            if (levelNumberView != null) {
                levelNumberView.setText("");
            }
        }
        View levelView = itemView.findViewById(R.id.user_level);

        // The message type picks the colours, backgrounds and which of the leaf, star, VIP icon
        // and level views are shown. Negative colour literals are packed ARGB ints.
        switch (message.getType()) {
            case 2:
                nicknameView.setTextColor(-1120353);
                msgView.setBackgroundResource(R.drawable.bg_danmaku_sys_msg);
                leafView.setVisibility(View.GONE);
                starView.setVisibility(View.GONE);
                vipIconView.setVisibility(View.GONE);
                if (levelView != null) {
                    levelView.setVisibility(View.GONE);
                }
                break;
            case 3:
                nicknameView.setTextColor(-1120353);
                leafView.setVisibility(View.VISIBLE);
                starView.setVisibility(View.GONE);
                vipIconView.setVisibility(View.GONE);
                msgView.setBackgroundResource(R.drawable.bg_danmaku_thinks_msg);
                if (levelView != null) {
                    levelView.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                nicknameView.setTextColor(Color.WHITE);
                leafView.setVisibility(View.GONE);
                starView.setVisibility(View.GONE);
                vipIconView.setVisibility(View.GONE);
                msgView.setBackgroundResource(R.drawable.bg_danmaku_voice_msg);
                if (levelView != null) {
                    levelView.setVisibility(View.VISIBLE);
                }
                break;
            // Types 175 and 176 are the types sendPayDanmaku sends as free special requests.
            case 175:
                nicknameView.setTextColor(Color.WHITE);
                msgView.setBackgroundResource(R.drawable.bg_danmaku_valentine1_msg);
                leafView.setVisibility(View.GONE);
                starView.displayImage(R.drawable.danmaku_star_valentine1);
                starView.setVisibility(View.VISIBLE);
                vipIconView.setVisibility(View.GONE);
                if (levelView != null) {
                    levelView.setVisibility(View.VISIBLE);
                }
                break;
            case 176:
                nicknameView.setTextColor(-38930);
                msgView.setBackgroundResource(R.drawable.bg_danmaku_valentine2_msg);
                msgView.setTextColor(-38930);
                leafView.setVisibility(View.GONE);
                starView.displayImage(ServerImageUtils.imageUrlByTag("danmaku_star_valentine2.webp"), 0);
                starView.setVisibility(View.VISIBLE);
                vipIconView.setVisibility(View.GONE);
                if (levelView != null) {
                    levelView.setVisibility(View.VISIBLE);
                }
                break;
            case 3003:
                nicknameView.setTextColor(-15994881);
                leafView.setVisibility(View.GONE);
                starView.displayImage(R.drawable.vip_danmaku_star);
                starView.setVisibility(View.VISIBLE);
                vipIconView.setImageResource(R.drawable.vip_icon_s);
                vipIconView.setVisibility(View.VISIBLE);
                msgView.setBackgroundResource(R.drawable.bg_danmaku_vip_msg);
                if (levelView != null) {
                    levelView.setVisibility(View.VISIBLE);
                }
                break;
            // 3020 is the type getUserLevelType returns when the account flag is set.
            case 3020:
                nicknameView.setTextColor(Color.WHITE);
                leafView.setVisibility(View.GONE);
                starView.setVisibility(View.GONE);
                vipIconView.setVisibility(View.GONE);
                msgView.setBackgroundResource(R.drawable.bg_danmaku_level_one);
                if (levelView != null) {
                    levelView.setVisibility(View.VISIBLE);
                }
                break;
            case 3030:
                nicknameView.setTextColor(-4532);
                leafView.setVisibility(View.GONE);
                starView.setVisibility(View.GONE);
                vipIconView.setVisibility(View.GONE);
                msgView.setBackgroundResource(R.drawable.bg_danmaku_level100);
                msgView.setTextColor(-6800);
                if (levelView != null) {
                    levelView.setVisibility(View.VISIBLE);
                }
                break;
            case 3040:
                nicknameView.setTextColor(Color.WHITE);
                leafView.setVisibility(View.GONE);
                starView.setVisibility(View.GONE);
                vipIconView.setImageResource(R.drawable.welvilio_entry);
                vipIconView.setVisibility(View.VISIBLE);
                msgView.setBackgroundResource(R.drawable.bg_danmaku_fans);
                if (levelView != null) {
                    levelView.setVisibility(View.VISIBLE);
                }
                break;
            case 3050:
                nicknameView.setTextColor(-6040);
                leafView.setVisibility(View.GONE);
                starView.setVisibility(View.GONE);
                vipIconView.setVisibility(View.GONE);
                msgView.setBackgroundResource(R.drawable.bg_danmaku_level115);
                msgView.setTextColor(-6040);
                if (levelView != null) {
                    levelView.setVisibility(View.VISIBLE);
                }
                break;
            // Type 1 and any unlisted type get the plain white style with the level badge visible.
            case 1:
            default:
                nicknameView.setTextColor(Color.WHITE);
                msgView.setBackgroundResource(R.drawable.bg_danmaku_msg);
                leafView.setVisibility(View.GONE);
                starView.setVisibility(View.GONE);
                vipIconView.setVisibility(View.GONE);
                if (levelView != null) {
                    levelView.setVisibility(View.VISIBLE);
                }
                break;
        }

        int measuredWidth = itemView.getMeasuredWidth();
        double screenWidth = mScreenWidth;
        // 移动总距离：屏幕宽度乘以间距系数，再加上弹幕自身宽度
        int distance = (int) (screenWidth * Math.max(1.0, mConfig.getHorizonSpacing())) + measuredWidth;
        // Jitter lies in [-1, 1). With the default jitter factor of 0 the speed is exactly the
        // configured one, and it never drops below 0.01.
        double jitter = (new Random().nextDouble() - 0.5) * 2.0;
        double speed = Math.max(mConfig.getSpeed() * (jitter * mConfig.getSpeedJitter() + 1.0), 0.01);
        // Speed is in screen widths per second: 1380 * 1000 / 1080 / 0.2 gives about 6388 ms.
        long duration = (long) (distance * 1000.0 / screenWidth / speed);

        DanmakuItemTag itemTag = new DanmakuItemTag();
        itemTag.mMessage = message;
        itemTag.mRow = row;
        // The fraction of travel after which the item's tail sits a spacing gap inside the right
        // edge. (300 + 540) / 1380 is about 0.61, capped at 1.
        itemTag.mProgress = Math.min(1.0F,
                (measuredWidth + (int) (screenWidth * mConfig.getHorizonSpacing())) * 1.0F / distance);
        itemView.setTag(itemTag);

        // Ends at screenWidth - distance, which is -300 in the example, so the item leaves fully
        // past the left edge.
        ObjectAnimator animator = ObjectAnimator.ofFloat(itemView, View.X, mScreenWidth, mScreenWidth - distance);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new DanmakuAnimationUpdater(this));
        animator.addListener(new DanmakuAnimationListener(this));

        // 相邻两条弹幕的启动时间至少间隔 getStartInterval()
        long now = SystemClock.elapsedRealtime();
        // Staggers starts. With an interval of 300, last start 10000 and now 10100, the delay is
        // 200 and mNextStartTime becomes 10300. If now is already past, the item starts at once
        // and now is recorded.
        long nextStartTime = mNextStartTime + mConfig.getStartInterval();
        if (now < nextStartTime) {
            animator.setStartDelay(nextStartTime - now);
            mNextStartTime = nextStartTime;
        } else {
            mNextStartTime = now;
        }
        animator.start();
    }

    public interface IDanmakuOnClickListener {
        void onDanmakuClick(DanmakuMsgContent message);
    }

    /**
     * Maps an account level string to a danmaku type: 3020 when flag 2 is set, otherwise the plain
     * type 1.
     */
    public static int getUserLevelType(String userLevel) {
        if (AccountInfo.isFlagSet(userLevel, 2)) {
            return 3020;
        }

        return 1;
    }

    public void sendPayDanmaku(String sendID, String sendNickname, String sendPortrait, String sendSignature,
                               String roomId, String content, int type, boolean needCheckDup,
                               IDanmakuPayCallback danmakuPayCallback) {

        // Any missing required field or a null callback returns silently, with no callback fired.
        if (TextUtils.isEmpty(sendID) || TextUtils.isEmpty(sendNickname) || TextUtils.isEmpty(sendPortrait) ||
                TextUtils.isEmpty(roomId) || TextUtils.isEmpty(content) || danmakuPayCallback == null) {
            return;
        }
        // When needCheckDup is true, onDuplicate is reported and nothing is sent.
        if (needCheckDup) {
            danmakuPayCallback.onDuplicate();
            return;
        }

        // Only the signature is optional; null becomes an empty string before it reaches the
        // adapter.
        if (sendSignature == null) {
            sendSignature = "";
        }

        // Wraps the caller's callback with the sender details and type; the request's response
        // flows back through it.
        DanmakuPayCallbackAdapter uiCallBackInterface = new DanmakuPayCallbackAdapter(this, type, sendID, sendNickname,
                sendPortrait, sendSignature, danmakuPayCallback);

        // 免费Special
        SessionManager.BaseSessionHttpMsg2 dmHttpMsg;
        // 175 and 176 use a free request carrying the type, sender and content. Type 1 uses a free
        // request built from the adapter alone. Every other type uses a paid request for the room.
        if (type == 175 || type == 176) {
            dmHttpMsg = new FreeDanmakuMessage(type, sendID, content, uiCallBackInterface);
         // 免费普通弹幕
        } else if (type == 1) {
            dmHttpMsg = new FreeDanmakuMessage(uiCallBackInterface);
         //收费弹幕
        } else {
            dmHttpMsg = new SpendDanmakuMessage(roomId, uiCallBackInterface);
        }
        // Sending is handed to HttpManager; this method returns without waiting for a result.
        HttpManager.getInstance().send(dmHttpMsg);
    }

    /**
     * Tuning read by showDanmaku and createRows. Start interval is in ms, speed in screen widths
     * per second, and spacing in screen widths. Jitter is a fraction of speed, and max text length
     * must be at least 3.
     */
    public interface IDanmakuConfig {
        long getStartInterval();

        double getSpeed();

        double getSpeedJitter();

        double getHorizonSpacing();

        int getRowCount();

        int getMaxTextLength();
    }

    public interface IDanmakuPayCallback {
        void onDuplicate();
        void onError();
        void onSuccess();
        void onSent(DanmakuMsgContent sendMessage, int originType);
    }
}
