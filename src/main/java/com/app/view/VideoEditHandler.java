/*
 * Turns touches on a view into selection, drag, pinch-scale and rotate edits of overlay bitmaps
 * kept in mBitmaps, with a parallel list mOriBitmaps holding an untouched copy of each at the same
 * index. ACTION_DOWN picks the topmost bitmap whose touch rectangle holds the finger. One-finger
 * moves past a small threshold drag it and notify OnBitmapMoveListener, while small moves arm a
 * delayed long-press check. A second finger switches the gesture to scale mode, where scale and
 * rotation are set live on the WrapBitmap and drawn through BitmapRenderer. Only at the final
 * ACTION_UP is a pinch committed, by resizing the location about its centre and rebuilding the
 * pixels from the original copy; taps become click callbacks.
 */
package com.app.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.ralviria.recordlib.service.model.base.WrapBitmap;
import com.ralviria.recordlib.service.util.MediaEditHelper;

import java.util.ArrayList;

/**
 * 视频编辑处理
 */

public class VideoEditHandler implements View.OnTouchListener {

    private static final String tag = VideoEditHandler.class.getSimpleName();

    private static final int ACTION_TOUCH = 0;
    private static final int ACITON_SCALE = 1;

    private static final String BITMAP_HEADER = "BMP";
    /**
     * Movement up to this many pixels from the down point, on either axis, still counts as a tap
     * or a long press; beyond it the gesture becomes a drag.
     */
    private static final int MAX_DISTANCE_FOR_CLICK = 10;
    /**
     * The elapsed time is measured from mClickStartTime, which is set when ACTION_DOWN hits a
     * bitmap.
     */
    private static final int MAX_INTERVAL_FOR_CLICK = 250000; //确认单击的时间，与 currentTimeMillis 的差值比较

    /**
     * Pointer position at the previous move; each drag step moves the bitmap by the difference
     * from it.
     */
    private int oldX1;
    private int oldY1;
    /**
     * Position at ACTION_DOWN; the tap threshold is measured from here, not from the last move.
     */
    private int startX1;
    private int startY1;
    private int dx1;
    private int dy1;
    /**
     * Set once the first in-place move has posted the long-press check, so one gesture posts it at
     * most once; cleared at UP and CANCEL.
     */
    private boolean isPreLongClick;

    /**
     * True once a one-finger drag has reported onMove, so that a second finger can close the drag
     * with onUp before the pinch starts.
     */
    private boolean isMoving;
    /**
     * Set on the first two-finger move of a gesture, when the pinch baseline is taken; later
     * two-finger moves scale and rotate against that baseline.
     */
    private boolean isFirstTouch;
    /**
     * Stays true from a hit at ACTION_DOWN until movement, a second finger, a fired long press or
     * a click clears it; both the click test and the long-press runnable require it.
     */
    private boolean isWaitingCheckSingleClick;
    private long mClickStartTime;
    /**
     * Finger spacing when the pinch began; zero means no baseline, so two-finger moves change
     * nothing.
     */
    private float mFirstDistance;
    /**
     * Angle in degrees of the line between the two fingers when the pinch began.
     */
    private float mOldRotation = 0;
    private WrapBitmap mCurTouchBitmap;
    /**
     * Entry of mOriBitmaps at the same index as mCurTouchBitmap, used as the source when the pinch
     * result is rebuilt.
     */
    private WrapBitmap mCurOriBitmap;
    /**
     * Holds ACTION_TOUCH or ACITON_SCALE; once a second finger moves it stays ACITON_SCALE until
     * ACTION_UP or ACTION_CANCEL, so one-finger moves after a pinch do not drag.
     */
    private int mActionType;
    /**
     * Edited overlays; later entries are tested first on touch, so they win where touch rectangles
     * overlap.
     */
    private ArrayList<WrapBitmap> mBitmaps = new ArrayList<WrapBitmap>();
    /**
     * addBitmap appends to this list and to mBitmaps together; the touch code and removeBitmap
     * pair the two lists by index.
     */
    private ArrayList<WrapBitmap> mOriBitmaps = new ArrayList<WrapBitmap>();
    private BitmapRenderer mRenderer;
    private View touchView;
    private OnBitmapClickListener onBitmapClickListener;
    private OnBitmapLongClickListener onBitmapLongClickListener;
    private MediaEditHelper mMediaEditHelper;
    private OnBitmapMoveListener onBitmapMoveListener;

    /**
     * Main-looper handler used only as a timer: the long-press runnable is posted to it, and
     * ACTION_DOWN clears whatever is still pending from an earlier gesture.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Registers itself as the view's touch listener at once, so touches reach this handler from
     * construction on.
     */
    public VideoEditHandler(BitmapRenderer renderer, View touchView) {
        mRenderer = renderer;
        this.touchView = touchView;
        touchView.setOnTouchListener(this);
    }

    /**
     * 获取距离
     *
     * @param event 多点触控的手势事件
     * @return 两点间距离
     */
    private float getDistance(MotionEvent event) {
        // Euclidean distance between pointers 0 and 1; callers invoke it only when two pointers
        // are down. E.g. (100,100) and (400,500) give 500.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void onClickWrapBitmap(WrapBitmap bitmap) {
        if (onBitmapClickListener != null) {
            onBitmapClickListener.onClick(bitmap);
        }
    }

    private void onLongClickWrapBitmap(WrapBitmap bitmap) {
        if (onBitmapLongClickListener != null) {
            onBitmapLongClickListener.onLongClick(bitmap);
        }
    }

    /**
     * Angle of the line from pointer 1 to pointer 0 in degrees, as returned by atan2, between -180
     * and 180; differences of this value give the twist applied during a pinch.
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Rebuilds the touched bitmap from its entry in mOriBitmaps, not from its current pixels,
     * using the total scale relative to that original. Rotation is not applied here; it stays a property
     * of the WrapBitmap.
     */
    private void updateBitmap() {
        Matrix matrix = new Matrix();
        // Current width times pending scale over original width. E.g. original 100 px wide,
        // current 150 px after an earlier pinch, pending scale 2: 150*2/100 = 3, so the original
        // is drawn at 3x into a 300 px bitmap, resampling the original once rather than
        // already-scaled pixels.
        mCurTouchBitmap.setLastScale((float) mCurTouchBitmap.getBitmap().getWidth() * mCurTouchBitmap.getScale()
                / mCurOriBitmap.getBitmap().getWidth());
        if (mCurTouchBitmap.getLastScale() != 1) {
            matrix.postScale(mCurTouchBitmap.getLastScale(), mCurTouchBitmap.getLastScale());

        }

        // The whole original is transformed with filtering on; when no scaling is needed,
        // createBitmap may hand back the source object itself.
        Bitmap bitmap = Bitmap.createBitmap(mCurOriBitmap.getBitmap(), 0, 0, mCurOriBitmap.getBitmap().getWidth(), mCurOriBitmap.getBitmap().getHeight(), matrix, true);
        // Only a new object replaces and recycles the current pixels; if the original came back,
        // swapping it in would let a later recycle of the current bitmap destroy the copy in
        // mOriBitmaps.
        if (bitmap != mCurOriBitmap.getBitmap()) {
            mCurTouchBitmap.getBitmap().recycle();
            mCurTouchBitmap.setBitmap(bitmap);
        }

    }

    public void addBitmap(WrapBitmap wrapBitmap) {
        mBitmaps.add(wrapBitmap);
        mOriBitmaps.add(wrapBitmap.copy());
        if (mRenderer != null) {
            mRenderer.addBitmap(wrapBitmap);
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<WrapBitmap> getOriBitmaps() {
        return mOriBitmaps;
    }

    public ArrayList<WrapBitmap> getWrapBitmaps() {
        return mBitmaps;
    }


    /**
     * Returns true only when ACTION_DOWN lands on a bitmap, or on the first two-finger move when
     * both fingers fall in one bitmap's touch rectangle; every other event is reported as not
     * consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cancels a long-press check still pending from a previous gesture before the new
                // one starts.
                mHandler.removeCallbacksAndMessages(null);
                oldX1 = startX1 = (int) event.getX(0);
                oldY1 = startY1 = (int) event.getY(0);
                // Walks from the last entry back, so the most recently added bitmap takes the
                // touch; the loop stops at the first touch rectangle containing the point.
                for (int i = mBitmaps.size() - 1; i >= 0; i--) {
                    WrapBitmap wrapBitmap = mBitmaps.get(i);
                    String msg = "down event.getX: " + event.getX()
                            + "  event.getY: " + event.getY()
                            + "  getTouchLoc: " + wrapBitmap.getTouchLoc().toString()
                            + "  getLoc: " + wrapBitmap.getLoc().toString();
                    if (wrapBitmap.getTouchLoc().contains(oldX1, oldY1)) {
                        mCurTouchBitmap = wrapBitmap;
                        mCurOriBitmap = mOriBitmaps.get(mBitmaps.indexOf(mCurTouchBitmap));
                        isWaitingCheckSingleClick = true;
                        mClickStartTime = System.currentTimeMillis();
                        if (onBitmapMoveListener != null) {
                            onBitmapMoveListener.onDown(mCurTouchBitmap,event);
                        }
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // One finger in touch mode drags; in scale mode a remaining finger is ignored.
                if (event.getPointerCount() == 1 && mActionType == ACTION_TOUCH) {
                    int newX = (int) event.getX(0);
                    int newY = (int) event.getY(0);
                    // Per-event delta, applied to the bitmap's current location rather than
                    // recomputed from the start point.
                    dx1 = newX - oldX1;
                    dy1 = newY - oldY1;
                    oldX1 = newX;
                    oldY1 = newY;
                    // Dragging starts only when the finger has left a box of
                    // MAX_DISTANCE_FOR_CLICK around the down point; from then on each move applies
                    // its full delta and the tap is cancelled.
                    if (Math.abs(newX - startX1) > MAX_DISTANCE_FOR_CLICK ||
                            Math.abs(newY - startY1) > MAX_DISTANCE_FOR_CLICK) {
                        isWaitingCheckSingleClick = false;
                        if (mCurTouchBitmap != null) {
                            int nextL = mCurTouchBitmap.getLoc().left + dx1;
                            int nextT = mCurTouchBitmap.getLoc().top + dy1;
                            // The clamps keep the bitmap's centre within the touch view's
                            // left/right and top/bottom, so up to half of it can pass an edge.
                            // E.g. width 200, right 1080, nextL 1000: centre 1100 > 1080, so nextL
                            // becomes 980.
                            if (mCurTouchBitmap.getBitmap().getWidth() / 2 + nextL > touchView.getRight()) {
                                nextL = touchView.getRight() - mCurTouchBitmap.getBitmap().getWidth() / 2;
                            } else if (mCurTouchBitmap.getBitmap().getWidth() / 2 + nextL < touchView.getLeft()) {
                                nextL = touchView.getLeft() - mCurTouchBitmap.getBitmap().getWidth() / 2;
                            }
                            if (mCurTouchBitmap.getBitmap().getHeight() / 2 + nextT > touchView.getBottom()) {
                                nextT = touchView.getBottom() - mCurTouchBitmap.getBitmap().getHeight() / 2;
                            } else if (mCurTouchBitmap.getBitmap().getHeight() / 2 + nextT < touchView.getTop()) {
                                nextT = touchView.getTop() - mCurTouchBitmap.getBitmap().getHeight() / 2;
                            }
                            // Right and bottom follow from the clamped corner and the bitmap's
                            // pixel size, so the location matches the current bitmap dimensions.
                            int nextR = nextL + mCurTouchBitmap.getBitmap().getWidth();
                            int nextB = nextT + mCurTouchBitmap.getBitmap().getHeight();
                            mCurTouchBitmap.setLoc(new Rect(nextL, nextT, nextR, nextB));

                            // Only text-derived bitmaps get their touch rectangle rebuilt here;
                            // others keep the one they already had.
                            if (mCurTouchBitmap.isFromText()) {
                                int width = mCurTouchBitmap.getBitmap().getWidth();
                                int height = mCurTouchBitmap.getBitmap().getHeight();
                                int l, t, r, b;

                                // The touch area is a square with the longer side, centred on the
                                // bitmap, so it still covers the content when turned. E.g. 300x100
                                // at top 50: t = 50+50-150 = -50 and b = 250; mPlus then pads
                                // every side.
                                if (width > height) {
                                    l = nextL;
                                    t = mCurTouchBitmap.getLoc().top + height / 2 - width / 2;
                                    r = nextR;
                                    b = t + width;
                                } else {
                                    l = mCurTouchBitmap.getLoc().left + width / 2 - height / 2;
                                    t = nextT;
                                    r = l + height;
                                    b = nextB;
                                }
                                mCurTouchBitmap.setTouchLoc(new Rect(l - mCurTouchBitmap.mPlus, t - mCurTouchBitmap.mPlus,
                                        r + mCurTouchBitmap.mPlus, b + mCurTouchBitmap.mPlus));
                            }
                            // isMoving is raised only when a move listener exists, since its only
                            // use is to pair onMove with a later onUp.
                            if (onBitmapMoveListener != null) {
                                isMoving = true;
                                onBitmapMoveListener.onMove(mCurTouchBitmap,event);
                            }
                            if (mRenderer != null) {
                                mRenderer.renderBitmap();
                            }
                        }
                    } else {
                        // Small moves inside the tap box arm the long press on the first such
                        // move; the check is armed from a move event, not from ACTION_DOWN.
                        if (mCurTouchBitmap != null && !isPreLongClick){
                            isPreLongClick = true;
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Fires after 500 ms only if nothing cleared the flag
                                    // meanwhile; clearing it here also makes the following
                                    // ACTION_UP report onUp instead of a click.
                                    if (isWaitingCheckSingleClick) {
                                        isWaitingCheckSingleClick = false;
                                        onLongClickWrapBitmap(mCurTouchBitmap);
                                    }
                                }
                            }, 500);
                        }
                    }
                } else if (event.getPointerCount() == 2) {
                    //双指
                    if (isMoving) {
                        // A drag in progress is closed with onUp before the gesture turns into a
                        // pinch.
                        isMoving = false;
                        if (onBitmapMoveListener != null) {
                            onBitmapMoveListener.onUp(mCurTouchBitmap,event);
                        }
                    }
                    mActionType = ACITON_SCALE;
                    isWaitingCheckSingleClick = false;
                    if (!isFirstTouch) {//一次触控，两个屏幕点位
                        // The baseline is taken once per gesture: isFirstTouch is set even on a
                        // miss, and then mFirstDistance stays zero so the pinch changes nothing.
                        boolean hit = false;
                        for (int i = mBitmaps.size() - 1; i >= 0; i--) {
                            WrapBitmap wrapBitmap = mBitmaps.get(i);
                            // The loop only checks that both fingers lie in one touch rectangle
                            // and records the baseline; scaling still acts on the mCurTouchBitmap
                            // chosen at ACTION_DOWN.
                            if (wrapBitmap.getTouchLoc().contains((int) event.getX(0), (int) event.getY(0))
                                    && wrapBitmap.getTouchLoc().contains((int) event.getX(1), (int) event.getY(1))) {
                                mFirstDistance = getDistance(event);
                                mOldRotation = rotation(event);
                                String msg = "  isFirstTouch " +
                                        " mOldRotation: " + mOldRotation +
                                        "   lastRotation:" + mCurTouchBitmap.getLastRotate();

                                hit = true;
                                break;
                            }
                        }
                        isFirstTouch = true;
                        return hit;
                    } else {
                        // Scale is the ratio of current to starting finger distance, not
                        // cumulative across moves: 600 px now against 300 px at start gives 2,
                        // whatever earlier moves produced.
                        if (mFirstDistance != 0) {
                            //缩放比例
                            float scale = getDistance(event) / mFirstDistance;
                            //屏幕缩放限制
                            if (mCurTouchBitmap.getBitmap().getWidth() * scale >= touchView.getWidth() * 1.5) {
                                // Caps growth at 1.5 times the view's size. E.g. view 1080 wide,
                                // bitmap 400, raw scale 5 would give 2000 ≥ 1620, so scale becomes
                                // 1080/400*1.5 = 4.05.
                                scale = (float) touchView.getWidth() / mCurTouchBitmap.getBitmap().getWidth() * 1.5f;
                            }
                            if (mCurTouchBitmap.getBitmap().getHeight() * scale >= touchView.getHeight() * 1.5) {
                                scale = (float) touchView.getHeight() / mCurTouchBitmap.getBitmap().getHeight() * 1.5f;
                            }

                            if ((mCurTouchBitmap.getBitmap().getWidth() * scale
                                    <= mCurTouchBitmap.getMinWidth()
                                    || mCurTouchBitmap.getBitmap().getHeight() * scale
                                    <= mCurTouchBitmap.getMinHeight())
                                    && scale <= 1) {
                                // When shrinking takes either side to its minimum, scale is set to
                                // reach the minimum width. E.g. width 400, minimum 100, raw scale
                                // 0.2: 80 ≤ 100, so scale becomes 0.25.
                                scale = (float) mCurTouchBitmap.getMinWidth() / mCurTouchBitmap.getBitmap().getWidth();
                            }
                            // Scale and rotation are only stored and rendered here; the bitmap's
                            // pixels and location change when the last finger lifts.
                            mCurTouchBitmap.setScale(scale);
                            float rotation = rotation(event) - mOldRotation; //rotation 相对起始角度的旋转量
                            // The angle turned since the pinch began is added to the angle kept
                            // from earlier pinches. E.g. lastRotate 30, start angle 10, current
                            // angle 55: rotate = 30 + 45 = 75.
                            mCurTouchBitmap.setRotate(mCurTouchBitmap.getLastRotate() + rotation);
                            String msg = "  beforeRender " +
                                    "  rotation:" + rotation + "   oldRotation: " + mOldRotation + " lastRotate: " + mCurTouchBitmap.getLastRotate() +
                                    "    scale:" + scale + "   lastScale:" + mCurTouchBitmap.getLastScale();
                            if (mRenderer != null) {
                                mRenderer.renderBitmap();
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel drops the gesture state without telling any listener; clearing
                // isWaitingCheckSingleClick also turns a pending long-press runnable into a no-op.
                isMoving = false;
                oldX1 = oldY1 = 0;
                mCurTouchBitmap = null;
                isPreLongClick = false;
                isFirstTouch = false;
                mFirstDistance = 0;
                mOldRotation = 0;
                isWaitingCheckSingleClick = false;
                mActionType = ACTION_TOUCH;
                break;
            case MotionEvent.ACTION_UP:
                isMoving = false;
                // A touch gesture ends as a click only if still waiting, within the tap box and
                // within MAX_INTERVAL_FOR_CLICK; otherwise the move listener gets onUp, including
                // after a long press.
                if (mActionType == ACTION_TOUCH) {
                    int newX = (int) event.getX(0);
                    int newY = (int) event.getY(0);
                    if (mCurTouchBitmap != null) {
                        if (isWaitingCheckSingleClick
                                && Math.abs(newX - startX1) <= MAX_DISTANCE_FOR_CLICK
                                && Math.abs(newY - startY1) <= MAX_DISTANCE_FOR_CLICK
                                && System.currentTimeMillis() - mClickStartTime <= MAX_INTERVAL_FOR_CLICK) {
                            isWaitingCheckSingleClick = false;
                            onClickWrapBitmap(mCurTouchBitmap);
                        } else {
                            if (onBitmapMoveListener != null) {
                                onBitmapMoveListener.onUp(mCurTouchBitmap,event);
                            }
                        }
                        mCurTouchBitmap = null;
                    }
                    isPreLongClick = false;
                    oldX1 = oldY1 = 0;
                } else if (mActionType == ACITON_SCALE) {
                    // Clears the pinch baseline so the next gesture measures afresh.
                    isFirstTouch = false;
                    mFirstDistance = 0;
                    // Resizes the location about its centre. E.g. 200x100 at left 50, top 40,
                    // scale 1.5: new size 300x150, dx 100, dy 50, so the rectangle becomes (0, 15,
                    // 300, 165).
                    if (mCurTouchBitmap.getScale() != 1) {
                        float oldWidth = mCurTouchBitmap.getBitmap().getWidth();
                        float oldHeight = mCurTouchBitmap.getBitmap().getHeight();
                        float newWidth = oldWidth * mCurTouchBitmap.getScale();
                        float newHeight = oldHeight * mCurTouchBitmap.getScale();
                        float dx = newWidth - oldWidth;
                        float dy = newHeight - oldHeight;
                        float newL = mCurTouchBitmap.getLoc().left - dx / 2;
                        float newR = newL + newWidth;
                        float newT = mCurTouchBitmap.getLoc().top - dy / 2;
                        float newB = newT + newHeight;
                        String msg = " up " +
                                "  scale " + mCurTouchBitmap.getScale() + " width " + oldWidth + " height " + oldHeight +
                                " newWidth " + newWidth + " newHeight " + newHeight + " dx " + dx + " dy " + dy +
                                "  newL " + newL + " newT " + newT + " newR " + newR + "  newB " + newB;
                        mCurTouchBitmap.setLoc(new Rect((int) newL, (int) newT, (int) newR, (int) newB));
                        // Text bitmaps get the same square touch area as during a drag, sized from
                        // the new dimensions and centred on the resized location.
                        if (mCurTouchBitmap.isFromText()) {
                            float l = newL, t = newT, r = newR, b = newB;
                            int width = mCurTouchBitmap.getBitmap().getWidth();
                            int height = mCurTouchBitmap.getBitmap().getHeight();

                            if (width > height) {
                                t = mCurTouchBitmap.getLoc().top + newHeight / 2 - newWidth / 2;
                                b = newWidth + t;
                            } else {
                                l = mCurTouchBitmap.getLoc().left + newWidth / 2 - newHeight / 2;
                                r = l + newHeight;
                            }
                            mCurTouchBitmap.setTouchLoc(new Rect((int) l - mCurTouchBitmap.mPlus, (int) t - mCurTouchBitmap.mPlus,
                                    (int) r + mCurTouchBitmap.mPlus, (int) b + mCurTouchBitmap.mPlus));
                        }
                    }
                    // Commits the pinch: pixels are rebuilt at the new size, pending scale returns
                    // to 1 so later pinches start from the rebuilt bitmap, and the current angle
                    // becomes the base for the next pinch.
                    if (mCurTouchBitmap.getScale() != 1 || mCurTouchBitmap.getRotate() != 0) {
                        updateBitmap();
                        mCurTouchBitmap.setScale(1);
                        mCurTouchBitmap.setLastRotate(mCurTouchBitmap.getRotate());

                    }
                    isPreLongClick = false;
                    mCurTouchBitmap = null;
                }
                // Every ACTION_UP returns to touch mode, whichever branch ran.
                mActionType = ACTION_TOUCH;
                break;
        }
        return false;
    }

    /**
     * Pushes every entry of mBitmaps to the renderer again in list order, leaving mOriBitmaps as
     * is; does nothing without a renderer.
     */
    public void reAddBitmap() {
        if (mBitmaps != null) {
            for (WrapBitmap wrapBitmap : mBitmaps) {
                if (mRenderer != null) {
                    mRenderer.addBitmap(wrapBitmap);
                }
            }
        }
    }

    /**
     * Clears only the drag anchor and the current target; lists, listeners and renderer stay set.
     */
    public void release() {
        oldX1 = oldY1 = 0;
        mCurTouchBitmap = null;
    }

    /**
     * Reads the index before removing so the original at the same position can be dropped too;
     * with isDelete false only mBitmaps and the renderer lose the entry, and its pixels are not
     * recycled.
     */
    public void removeBitmap(WrapBitmap bitmap, boolean isDelete) {
        int index = mBitmaps.indexOf(bitmap);
        mBitmaps.remove(bitmap);
        mRenderer.removeBitmap(bitmap);
        if (isDelete && index >= 0) {
            mOriBitmaps.remove(index);
        }
        if (isDelete && bitmap.getBitmap() != null && !bitmap.getBitmap().isRecycled()){
            bitmap.getBitmap().recycle();
        }
    }

    /**
     * Hands the helper the mBitmaps list object itself.
     */
    public void setMediaEditHelper(MediaEditHelper mediaEditHelper) {
        mMediaEditHelper = mediaEditHelper;
        mediaEditHelper.setElvaraBitmap(mBitmaps);
    }

    public void setOnBitmapClickListener(OnBitmapClickListener l) {
        onBitmapClickListener = l;
    }

    public void setOnBitmapLongClickListener(OnBitmapLongClickListener l) {
        onBitmapLongClickListener = l;
    }

    public void setOnBitmapMoveListener(OnBitmapMoveListener l) {
        onBitmapMoveListener = l;
    }

    /**
     * Uses the caller's list directly as mBitmaps; mOriBitmaps is left as it was.
     */
    public void setWrapBitmaps(ArrayList<WrapBitmap> bitmaps) {
        mBitmaps = bitmaps;
    }

    /**
     * addBitmap and removeBitmap mirror list changes, and renderBitmap is called after each drag
     * step and each pinch step.
     */
    public interface BitmapRenderer {
        void addBitmap(WrapBitmap bitmap);

        void removeBitmap(WrapBitmap bitmap);

        void renderBitmap();
    }

    public interface OnBitmapClickListener {
        void onClick(WrapBitmap wrapBitmap);
    }

    public interface OnBitmapLongClickListener {
        void onLongClick(WrapBitmap wrapBitmap);
    }

    /**
     * onDown fires when ACTION_DOWN hits a bitmap, onMove on each drag step past the tap box, and
     * onUp when a touch ends without a click or when a second finger interrupts a drag.
     */
    public interface OnBitmapMoveListener {
        void onDown(WrapBitmap wrapBitmap,MotionEvent event);

        void onMove(WrapBitmap wrapBitmap,MotionEvent event);

        void onUp(WrapBitmap wrapBitmap,MotionEvent event);
    }
}
