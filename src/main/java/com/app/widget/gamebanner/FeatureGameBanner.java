/*
 * Shows a rounded banner of game items in a pager that loops forward and advances by itself.
 * setBannerData stores the list, builds a MyAdapter over it and starts or stops playback. The
 * adapter and the page-change listener both fold virtual page indexes onto the list with a modulo.
 * Auto-advance is a self-reposting Runnable gated by the playing flag in setPlaying, which touch,
 * visibility and detach events switch off and on. Touches also toggle the nearest enclosing
 * MySwipeRefreshLayout so horizontal swipes don't start a refresh.
 */
package com.app.widget.gamebanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;
import com.app.user.account.MySwipeRefreshLayout;
import com.app.util.DrawableUtils;
import com.app.view.FixedSpeedScroller;
import com.app.view.FrescoImageWarpper;
import com.app.view.RoundFrameLayout;

import app.net.callback.DensityUtil;
import app.home.request.VideoDataListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

//游戏推荐滚动
public class FeatureGameBanner extends RoundFrameLayout {
    public CustomGameViewPager viewPager; // 图片滚动页面

    /**
     * Runs autoScrollTask; starting and stopping clear every pending callback on it, so anything
     * else posted here is dropped too.
     */
    public Handler handler = new Handler();
    public Context context;
    public OnItemClickListener itemClickListener;
    public OnPageSelectedListener pageListener;
    public VideoDataListener scrollListener;
    public boolean autoPlay = true;//是否需要自动轮播
    /**
     * Read on every repost, so a change applies from the next tick.
     */
    public int intervalMs;//轮播间隔时间
    public OnMoveListener moveListener;
    //SwipeRefreshLayout
    public MySwipeRefreshLayout refreshLayout;
    /**
     * True while an autoScrollTask post is pending, so repeated start or stop calls have no extra
     * effect.
     */
    public boolean playing;
    /**
     * ACTION_MOVE overwrites these on every event, so direction is judged between consecutive
     * events rather than from the original press.
     */
    public float downX, currentX;
    public float downY, currentY;

    public List<VideoDataInfo> dataList = new ArrayList<>(); // 图片滚动数据源

    public FeatureGameBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FeatureGameBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Finds the nearest MySwipeRefreshLayout ancestor on first use and caches it;
     * onDetachedFromWindow clears the cache so a new parent is found after reattaching. A refresh
     * already running is left alone, and with no such ancestor the search repeats on each call.
     */
    private void setRefreshEnable(boolean enable) {
        if (refreshLayout == null) {
            ViewParent parent = this;
            while (parent != null) {
                parent  = parent.getParent();
                if (parent instanceof MySwipeRefreshLayout) {
                    refreshLayout = (MySwipeRefreshLayout)parent;
                    if (!refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshEnable(enable);
                        refreshLayout.setEnabled(enable);
                    }
                    break;
                }
            }
        } else if (!refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshEnable(enable);
            refreshLayout.setEnabled(enable);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A press stops auto-advance and blocks refresh; a move keeps refresh blocked only while
        // mostly horizontal; release or cancel re-enables refresh and resumes auto-advance. Every
        // branch still uses the normal dispatch.
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                setRefreshEnable(false);
                downX = ev.getX();
                downY = ev.getY();
                setPlaying(false);
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = ev.getX();
                currentY = ev.getY();
                float dx = Math.abs(currentX - downX);
                float dy = Math.abs(currentY - downY);
                // Example: a step of dx 12 and dy 5 counts as horizontal and keeps refresh off; dx
                // 3 and dy 9 turns it back on.
                boolean isHorizontal = dx > dy;
                downX = currentX;
                downY = currentY;
                if (isHorizontal) {
                    setRefreshEnable(false);
                    setPlaying(false);
                    return super.dispatchTouchEvent(ev);
                }
                setRefreshEnable(true);
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setRefreshEnable(true);
                if (!playing) {
                    setPlaying(true);
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    public int getDataSize(){
        return dataList == null ? 0 : dataList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int pos, Bitmap bitmap);
    }

    public interface OnPageSelectedListener{
        void onPageSelected2(int position);
    }

    public interface OnMoveListener{
        void onMove(int position);
    }

    /**
     * Jumps to the next virtual page without animation, then clears pending callbacks and reposts
     * itself, so at most one tick is queued. Since the count is Integer.MAX_VALUE for two or more
     * items, incrementing keeps cycling.
     */
    public Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, false);
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(this, intervalMs);
        }
    };

    /**
     * Shows the label only for a valid label of type 1; every other case hides the whole layout.
     * Image and text are each hidden when empty, so a label may show just one.
     */
    public final void bindLabel(VideoDataInfo data, View view){
        if (data == null || view == null){//缺少控件或者数据，直接return
            return;
        }
        View layout = view.findViewById(R.id.label_layout);
        FrescoImageWarpper imgView = (FrescoImageWarpper) view.findViewById(R.id.label_img);
        TextView txtView = (TextView) view.findViewById(R.id.label_txt);
        VideoDataInfo.LabelInfo labelInfo = data.getHotLabel();
        if (labelInfo != null && labelInfo.isValidType()) {
            if (labelInfo.type == 1) {
                layout.setVisibility(VISIBLE);
                int color;
                // An unparsable color string falls back to the fixed default color instead of
                // failing the bind.
                try {
                    color = Color.parseColor(labelInfo.color);
                } catch (Exception e) {
                    e.printStackTrace();
                    color = Color.parseColor("#99000000");
                }
                float radius = DensityUtil.dpToPx(8f);
                layout.setBackground(DrawableUtils.getBackgroundDrawable(radius,
                        radius,
                        radius,
                        radius,
                        color));
                if (TextUtils.isEmpty(labelInfo.imgUrl)) {//没有图片数据
                    imgView.setVisibility(GONE);
                } else {
                    imgView.setVisibility(VISIBLE);
                    imgView.displayImage(labelInfo.imgUrl, 0);
                }

                if (TextUtils.isEmpty(labelInfo.text)) {//没有文案数据
                    txtView.setVisibility(GONE);
                } else {
                    txtView.setVisibility(VISIBLE);
                    txtView.setText(labelInfo.text);
                }
            } else {
                layout.setVisibility(GONE);
            }

        } else {//无数据或者无效数据
            layout.setVisibility(GONE);
        }
    }

    public void init(Context context) {
        this.context = context;
        intervalMs = 5000;
        setWillNotDraw(false);
        setRadius(getResources().getDimensionPixelSize(R.dimen.general_card_corner));

        viewPager = new CustomGameViewPager(this.context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
        addView(viewPager, params);

        // Swaps ViewPager's private mScroller for a FixedSpeedScroller through reflection; any
        // failure is swallowed and the default scroller stays.
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext());
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (pageListener != null) {
                    // Folds the virtual index onto the list: with 3 items, page 7 gives 7 % 3 = 1,
                    // passed to all three listeners. Pages exist only after setBannerData accepted
                    // a non-empty list, so the modulo has a nonzero divisor.
                    pageListener.onPageSelected2(viewPager.getCurrentItem() % dataList.size());
                }
                if (moveListener != null){
                    moveListener.onMove(viewPager.getCurrentItem() % dataList.size());
                }
                if (scrollListener != null) {
                    scrollListener.onVideoData(dataList.get(viewPager.getCurrentItem() % dataList.size()));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        // Stopping removes the pending task so it cannot run after detach; clearing the cached
        // refresh layout forces a fresh ancestor search.
        super.onDetachedFromWindow();
        setPlaying(false);
        refreshLayout = null;
    }//end onDetachedFromWindow

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // Visible resumes auto-advance, invisible or gone pauses it; this also fires when an
        // ancestor's visibility changes.
        switch (visibility) {
            case View.VISIBLE:
                setPlaying(true);
                break;
            case View.INVISIBLE:
            case View.GONE:
                setPlaying(false);
                break;
            default:
                break;
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        // Same rule for the window, so leaving the screen pauses the banner and returning resumes
        // it.
        switch (visibility) {
            case View.VISIBLE:
                setPlaying(true);
                break;
            case View.INVISIBLE:
            case View.GONE:
                setPlaying(false);
                break;
            default:
                break;
        }
        super.onWindowVisibilityChanged(visibility);
    }

    public void setBannerData(List<VideoDataInfo> data) {
        // Null or empty data is ignored, keeping the previous list and adapter.
        if (data == null || data.isEmpty() || viewPager == null) {
            return;
        }
        // Stops the old task first so it cannot advance the new adapter and so the later start
        // posts a fresh one.
        setPlaying(false);

        this.dataList = data;

        MyAdapter adapter = new MyAdapter(dataList);
        this.adapter = adapter;

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // Two or more items enable swiping and auto-advance; one item disables swiping and leaves
        // playback off, which setPlaying would refuse anyway.
        if (dataList.size() > 1) {
            viewPager.setPagingEnabled(true);
            setPlaying(true);
        }else if (dataList.size() == 1){
            viewPager.setPagingEnabled(false);
        }
    }

    public void setListener(OnPageSelectedListener listener){
        this.pageListener = listener;
    }

    public void setMoveToChangeNickName(OnMoveListener listener){
        this.moveListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnPageScroll(VideoDataListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public MyAdapter adapter;

    /**
     * Creates a new page view for each position and removes it when destroyed, with no reuse;
     * items is the same list object as dataList.
     */
    public class MyAdapter extends PagerAdapter {
        public List<VideoDataInfo> items = new ArrayList<>();

        public MyAdapter(List<VideoDataInfo> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            if (null == items) {
                return 0;
            }

            // Fewer than 2 items gives the real count; otherwise Integer.MAX_VALUE makes the pager
            // effectively endless. Example: 4 items give MAX_VALUE, 1 item gives 1.
            return items.size() < 2 ? items.size() : Integer.MAX_VALUE;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {

            View item = View.inflate(context, R.layout.item_view_game_banner, null);

            VideoDataInfo info = items.get(position % items.size());
            //若设置了标签数据，需要展示标签
            bindLabel(info, item);
            final FrescoImageWarpper imageView = (FrescoImageWarpper) item.findViewById(R.id.game_banner_img);
            imageView.setIsVisibleToUser(true);
            imageView.displayImage(info.getVideoCapture(), 0);
            container.addView(item);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Reports the folded list index, not the virtual position, plus the image
                        // view's drawing cache.
                        itemClickListener.onItemClick(v, position % items.size(), imageView.getDrawingCache());
                    }
                }
            });
            return item;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    /**
     * Acts only on a real change. Starting needs more than two pages, which given getCount means
     * at least two items, and the first advance comes intervalMs later; stopping clears every
     * handler callback.
     */
    public synchronized void setPlaying(boolean enable) {
        if (!autoPlay) {
            return;
        }
        if (!playing && enable) {
            if (null == adapter || adapter.getCount() <= 2){
                return;
            }
            handler.postDelayed(autoScrollTask, intervalMs);
            this.playing = true;
        } else if (playing && !enable) {
            handler.removeCallbacksAndMessages(null);
            this.playing = false;
        }
    }
}
