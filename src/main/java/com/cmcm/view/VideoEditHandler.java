/*
 * Turns touches on a view into drag, tap, long-press and two-finger scale and rotate gestures on a
 * stack of WrapBitmap overlays. Each bitmap in mBitmaps has an unmodified copy at the same index
 * in mOriBitmaps. Hit tests use each bitmap's touch rectangle and search from the last added back
 * to the first. ACTION_DOWN picks the current bitmap; single-finger moves then either drag it or
 * arm a delayed long-press, and a second finger switches to scale mode until the final ACTION_UP.
 * Each change asks the renderer to redraw, and a finished scale or rotation resamples the pixels
 * from the original copy.
 */
package com.cmcm.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ralviria.recordlib.service.model.base.WrapBitmap;
import com.ralviria.recordlib.service.util.MediaEditHelper;

import java.util.ArrayList;

public class VideoEditHandler implements View.OnTouchListener {
    public static final String tag = VideoEditHandler.class.getSimpleName();
    public static final int ACTION_TOUCH = 0;
    public static final int ACITON_SCALE = 1;
    public static final String BITMAP_HEADER = "BMP";
    /**
     * Pixels a finger may drift from the down point, on each axis separately, while the touch can
     * still become a tap or long-press.
     */
    public static final int MAX_DISTANCE_FOR_CLICK = 10;
    /**
     * Compared against differences of System.currentTimeMillis, so the value counts milliseconds.
     */
    public static final int MAX_INTERVAL_FOR_CLICK = 250000;
    public View touchView;
    /**
     * Pointer-0 state for one gesture: old* is the last seen position, d* is the step since it,
     * and start* is the down position used by the tap and long-press tests.
     */
    public int oldX1, oldY1, dx1, dy1, startX1, startY1;
    public Handler mHandler;
    /**
     * Set on a hit at ACTION_DOWN, together with the original taken from the same index of
     * mOriBitmaps; cleared on up and cancel.
     */
    public WrapBitmap mCurTouchBitmap;
    public WrapBitmap mCurOriBitmap;

    public OnBitmapClickListener onBitmapClickListener;
    public OnBitmapMoveListener onBitmapMoveListener;
    public OnBitmapLongClickListener onBitmapLongClickListener;

    /**
     * mBitmaps and mOriBitmaps are parallel lists. Any change by index must keep them aligned, or
     * mOriBitmaps.get(mBitmaps.indexOf(bm)) picks the wrong original or throws.
     */
    public ArrayList<WrapBitmap> mBitmaps;
    public ArrayList<WrapBitmap> mOriBitmaps;
    public boolean isMoving;
    /**
     * Makes sure the long-press runnable is posted at most once per gesture; cleared on up and
     * cancel.
     */
    public boolean isPreLongClick;
    /**
     * True from a hit on down until the finger leaves the tap radius, a second finger lands, or
     * the tap or long-press fires; both callbacks require it.
     */
    public boolean isWaitingCheckSingleClick;
    public long mClickStartTime;
    /**
     * Pointer spacing, and with mOldRotation the angle, recorded when both fingers were first
     * found on one bitmap; a distance of zero means no such bitmap was found.
     */
    public float mFirstDistance;
    public float mOldRotation = 0;

    /**
     * Set on the first two-pointer move, so later moves skip the search and go straight to
     * scaling.
     */
    public boolean isFirstTouch;

    /**
     * ACTION_TOUCH for single-finger handling, ACITON_SCALE once a second finger appears; set back
     * to ACTION_TOUCH on every up and cancel.
     */
    public int mActionType;
    public BitmapRenderer mRenderer;
    public MediaEditHelper mMediaEditHelper;

    public VideoEditHandler(BitmapRenderer renderer, View touchView) {
        this.mRenderer = renderer;
        mBitmaps = new ArrayList<WrapBitmap>();
        mOriBitmaps = new ArrayList<WrapBitmap>();
        // Main-thread handler used to delay the long-press check; its messages go to the default
        // handling.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
        this.touchView = touchView;
        // Registering here means this object receives the view's touches from construction onward.
        this.touchView.setOnTouchListener(this);
    }

    public ArrayList<WrapBitmap> getOriBitmaps() {
        return mOriBitmaps;
    }

    public ArrayList<WrapBitmap> getWrapBitmaps() {
        return mBitmaps;
    }

    /**
     * Replaces only mBitmaps, so the caller must supply a list aligned by index with mOriBitmaps.
     */
    public void setWrapBitmaps(ArrayList<WrapBitmap> bitmaps) {
        mBitmaps = bitmaps;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Drops a long-press runnable still pending from the previous gesture so it cannot
                // fire during this one.
                mHandler.removeCallbacksAndMessages(null);
                oldX1 = startX1 = (int) event.getX(0);
                oldY1 = startY1 = (int) event.getY(0);
                // check which bitmap we touch
                for (int i = mBitmaps.size() - 1; i >= 0; i--) {
                    // The search runs from the end of the list, so the last-added bitmap wins
                    // where touch rectangles overlap; the first hit returns true, and a miss falls
                    // through to return false.
                    WrapBitmap bm = mBitmaps.get(i);
                    Log.e(tag, "down event.getX: " + event.getX() + "  event.getY: " + event.getY() + "  getTouchLoc: " + bm.getTouchLoc().toString() + "  getLoc: " + bm.getLoc().toString());
                    if (bm.getTouchLoc().contains(oldX1, oldY1)) {
                        this.mCurTouchBitmap = bm;
                        this.mCurOriBitmap = mOriBitmaps.get(mBitmaps.indexOf(bm));
                        isWaitingCheckSingleClick = true;
                        mClickStartTime = System.currentTimeMillis();
                        if (onBitmapMoveListener != null) {
                            onBitmapMoveListener.onDown(mCurTouchBitmap, event);
                        }
                        // Consuming the down keeps the view delivering the rest of this gesture to
                        // the listener.
                        return true;
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && mActionType == ACTION_TOUCH) {
                    int x1 = (int) event.getX(0);
                    int y1 = (int) event.getY(0);
                    // Steps are measured from the previous move event, so the bitmap follows the
                    // finger incrementally instead of jumping to it.
                    dx1 = x1 - oldX1;
                    dy1 = y1 - oldY1;
                    oldX1 = x1;
                    oldY1 = y1;
                    //判断是否已移出按下点的点击范围
                    if (Math.abs(x1 - startX1) > MAX_DISTANCE_FOR_CLICK || Math.abs(y1 - startY1) > MAX_DISTANCE_FOR_CLICK) {
                        // Once the finger is more than MAX_DISTANCE_FOR_CLICK from the down point
                        // on either axis, the gesture is a drag and can no longer become a tap or
                        // long-press.
                        isWaitingCheckSingleClick = false;
                        if (mCurTouchBitmap != null) {
                            int newL = mCurTouchBitmap.getLoc().left + dx1;
                            int newT = mCurTouchBitmap.getLoc().top + dy1;
                            // Clamps the bitmap's centre between the view's left and right edges.
                            // For example, width 100, right 1080 and newL 1050 put the centre at
                            // 1100, so newL becomes 1030.
                            if (mCurTouchBitmap.getBitmap().getWidth() / 2 + newL > touchView.getRight()) {
                                newL = touchView.getRight() - mCurTouchBitmap.getBitmap().getWidth() / 2;
                            } else if (mCurTouchBitmap.getBitmap().getWidth() / 2 + newL < touchView.getLeft()) {
                                newL = touchView.getLeft() - mCurTouchBitmap.getBitmap().getWidth() / 2;
                            }

                            // Same clamp vertically, keeping the centre between the view's top and
                            // bottom.
                            if (mCurTouchBitmap.getBitmap().getHeight() / 2 + newT > touchView.getBottom()) {
                                newT = touchView.getBottom() - mCurTouchBitmap.getBitmap().getHeight() / 2;
                            } else if (mCurTouchBitmap.getBitmap().getHeight() / 2 + newT < touchView.getTop()) {
                                newT = touchView.getTop() - mCurTouchBitmap.getBitmap().getHeight() / 2;
                            }

                            // The rectangle keeps the bitmap's pixel size; only its position
                            // changes.
                            int newR = newL + mCurTouchBitmap.getBitmap().getWidth();
                            int newB = newT + mCurTouchBitmap.getBitmap().getHeight();

                            mCurTouchBitmap.setLoc(new Rect(newL, newT, newR, newB));
                            // Text bitmaps get a square touch area sized by their longer side,
                            // centred on the bitmap and padded by mPlus on each side. For example,
                            // 200x50 with top 100 gives a square running from top 25 to 225.
                            if (mCurTouchBitmap.isFromText()) {
                                int width = mCurTouchBitmap.getBitmap().getWidth();
                                int height = mCurTouchBitmap.getBitmap().getHeight();
                                if (width > height) {
                                    int top = mCurTouchBitmap.getLoc().top + height / 2 - width / 2;
                                    newT = top;
                                    newB = top + width;
                                } else {
                                    int left = mCurTouchBitmap.getLoc().left + width / 2 - height / 2;
                                    newL = left;
                                    newR = left + height;
                                }
                                mCurTouchBitmap.setTouchLoc(new Rect(newL - mCurTouchBitmap.mPlus, newT - mCurTouchBitmap.mPlus, newR + mCurTouchBitmap.mPlus, newB + mCurTouchBitmap.mPlus));
                            }
                            if (onBitmapMoveListener != null) {
                                // isMoving records that onMove was sent, so a later second finger
                                // knows to send onUp first.
                                isMoving = true;
                                onBitmapMoveListener.onMove(mCurTouchBitmap, event);
                            }
                            if (mRenderer != null) {
                                mRenderer.renderBitmap();
                            }
                        }
                    } else {
                        // While the finger stays inside the tap radius, the long-press timer is
                        // armed on the first such move rather than on the down. It fires after 500
                        // ms only if nothing has cleared the wait flag.
                        if (mCurTouchBitmap != null && !isPreLongClick) {
                            isPreLongClick = true;
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isWaitingCheckSingleClick) {
                                        isWaitingCheckSingleClick = false;
                                        onLongClickWrapBitmap(mCurTouchBitmap);
                                    }
                                }
                            }, 500);
                        }
                    }
                } else if (event.getPointerCount() == 2) {
                    // A drag in progress is closed with onUp before the gesture turns into a
                    // scale.
                    if (isMoving) {
                        isMoving = false;
                        if (onBitmapMoveListener != null) {
                            onBitmapMoveListener.onUp(mCurTouchBitmap, event);
                        }
                    }
                    mActionType = ACITON_SCALE;
                    isWaitingCheckSingleClick = false;
                    if (isFirstTouch) {
                        // No bitmap held both fingers at the start, so the move is ignored.
                        if (mFirstDistance == 0) return false;
                        float dis = getDistance(event);
                        float scale;
                        // Scale is relative to the spacing at the start of this two-finger
                        // gesture, not cumulative across gestures, because the pixels already
                        // carry earlier scaling.
                        scale = dis / mFirstDistance;
                        // Caps the scaled size at 1.5 times the view. For example, width 400 in a
                        // 1080-wide view at scale 5 gives 2000 ≥ 1620, so scale becomes 1080 / 400
                        // * 1.5 = 4.05.
                        if ((float) mCurTouchBitmap.getBitmap().getWidth() * scale >= touchView.getWidth() * 1.5) {
                            scale = (float) touchView.getWidth() / mCurTouchBitmap.getBitmap().getWidth() * 1.5f;
                        }
                        if ((float) mCurTouchBitmap.getBitmap().getHeight() * scale >= touchView.getHeight() * 1.5) {
                            scale = (float) touchView.getHeight() / mCurTouchBitmap.getBitmap().getHeight() * 1.5f;
                        }

                        // When shrinking takes either side to or below its minimum, scale is
                        // recomputed from the minimum width alone. For example, minWidth 50 on a
                        // 200-wide bitmap gives 0.25.
                        if (((float) mCurTouchBitmap.getBitmap().getWidth() * scale <= mCurTouchBitmap.getMinWidth()
                                || (float) mCurTouchBitmap.getBitmap().getHeight() * scale <= mCurTouchBitmap.getMinHeight()) && scale <= 1) {
                            scale = (float) mCurTouchBitmap.getMinWidth() / mCurTouchBitmap.getBitmap().getWidth();
                        }
                        // Scale and rotation are stored on mCurTouchBitmap, the bitmap chosen on
                        // the down event.
                        mCurTouchBitmap.setScale(scale);
                        // Rotation is the change in the angle between the two pointers since the
                        // start, added to the angle saved when the previous gesture ended.
                        float beforModifyrotation = rotation(event);
                        float rotation = beforModifyrotation - mOldRotation;

                        mCurTouchBitmap.setRotate(mCurTouchBitmap.getLastRotate() + rotation);

                        Log.e(tag, "  beforeRender   rotation:" + rotation + "   oldRotation: " + mOldRotation + " lastRotate: " + mCurTouchBitmap.getLastRotate() + "    scale:" + scale + "   lastScale:" + mCurTouchBitmap.getLastScale());

                        if (mRenderer != null) {
                            mRenderer.renderBitmap();
                        }

                    } else {
                        //检查是否是在某个控件内缩放旋转
                        boolean isSuc = false;
                        // Looks for a bitmap whose touch rectangle holds both pointers; its
                        // spacing and angle become the reference for the following moves.
                        for (int i = mBitmaps.size() - 1; i >= 0; i--) {
                            WrapBitmap bm = mBitmaps.get(i);
                            if (bm.getTouchLoc().contains((int) event.getX(0), (int) event.getY(0))
                                    &&
                                    bm.getTouchLoc().contains((int) event.getX(1), (int) event.getY(1))) {
                                isSuc = true;
                                mFirstDistance = getDistance(event);
                                mOldRotation = rotation(event);

                                Log.e(tag, "  isFirstTouch  mOldRotation: " + mOldRotation + "   lastRotation:" + mCurTouchBitmap.getLastRotate());
                                break;
                            }
                        }
                        isFirstTouch = true;  //不在贴纸上也要设true
                        return isSuc;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                isMoving = false;
                // On a single-finger release, a tap needs the wait flag still set, the finger
                // within the tap radius of the down point, and the elapsed time within
                // MAX_INTERVAL_FOR_CLICK. Otherwise the move listener gets onUp.
                if (mActionType == ACTION_TOUCH) {
                    int currentX1 = (int) event.getX(0);
                    int currentY1 = (int) event.getY(0);
                    if (mCurTouchBitmap != null) {
                        if (isWaitingCheckSingleClick
                                && Math.abs(currentX1 - startX1) <= MAX_DISTANCE_FOR_CLICK
                                && Math.abs(currentY1 - startY1) <= MAX_DISTANCE_FOR_CLICK
                                && System.currentTimeMillis() - mClickStartTime <= MAX_INTERVAL_FOR_CLICK) {
                            isWaitingCheckSingleClick = false;
                            onClickWrapBitmap(mCurTouchBitmap);
                        } else {
                            if (onBitmapMoveListener != null) {
                                onBitmapMoveListener.onUp(mCurTouchBitmap, event);
                            }
                        }
                        mCurTouchBitmap = null;
                    }
                    // Clearing isPreLongClick lets the next gesture arm its own long-press.
                    isPreLongClick = false;
                    oldX1 = oldY1 = 0;
                } else if (mActionType == ACITON_SCALE) {
                    // Clearing these makes the next two-finger move search for a bitmap again.
                    isFirstTouch = false;
                    mFirstDistance = 0;
                    // Grows or shrinks loc about its centre. For example, width 200 at scale 1.5
                    // gives newWidth 300 and dx 100, so a left of 50 moves to 0 and the right edge
                    // to 300.
                    if (mCurTouchBitmap.getScale() != 1) {
                        float width = mCurTouchBitmap.getBitmap().getWidth();
                        float height = mCurTouchBitmap.getBitmap().getHeight();
                        float newWidth = width * mCurTouchBitmap.getScale();
                        float newHeight = height * mCurTouchBitmap.getScale();
                        float dx = (newWidth - width);
                        float dy = (newHeight - height);

                        float newL = mCurTouchBitmap.getLoc().left - dx / 2;
                        float newT = mCurTouchBitmap.getLoc().top - dy / 2;
                        float newR = newL + newWidth;
                        float newB = newT + newHeight;

                        Log.e(tag, " up   scale " + mCurTouchBitmap.getScale() + " width " + width + " height "
                                + height + " newWidth " + newWidth + " newHeight " + newHeight + " dx " + dx
                                + " dy " + dy + "  newL " + newL + " newT " + newT + " newR " + newR + "  newB " + newB);

                        mCurTouchBitmap.setLoc(new Rect((int) newL, (int) newT, (int) newR, (int) newB));

                        // Rebuilds the square, padded touch area from the new size, as the drag
                        // path does.
                        if (mCurTouchBitmap.isFromText()) {
                            int width2 = mCurTouchBitmap.getBitmap().getWidth();
                            int height2 = mCurTouchBitmap.getBitmap().getHeight();
                            if (width2 > height2) {
                                float top = mCurTouchBitmap.getLoc().top + newHeight / 2 - newWidth / 2;
                                newT = top;
                                newB = top + newWidth;
                            } else {
                                float left = mCurTouchBitmap.getLoc().left + newWidth / 2 - newHeight / 2;
                                newL = left;
                                newR = left + newHeight;
                            }
                            mCurTouchBitmap.setTouchLoc(new Rect((int) newL - mCurTouchBitmap.mPlus, (int) newT - mCurTouchBitmap.mPlus, (int) newR + mCurTouchBitmap.mPlus, (int) newB + mCurTouchBitmap.mPlus));
                        }
                    }
                    // Only a changed bitmap is resampled. Scale then returns to 1 because the new
                    // pixels already hold it, and the current angle becomes the base for the next
                    // gesture.
                    if (mCurTouchBitmap.getScale() == 1 && mCurTouchBitmap.getRotate() == 0) {
                        //do nothing
                    } else {
                        updateBitmap();
                        mCurTouchBitmap.setScale(1);
                        mCurTouchBitmap.setLastRotate(mCurTouchBitmap.getRotate());
                    }
                    isPreLongClick = false;
                    mCurTouchBitmap = null;
                }
                // Every up, in either mode, returns to single-finger handling.
                mActionType = ACTION_TOUCH;

                break;

            case MotionEvent.ACTION_CANCEL:
                // Cancel resets all gesture state, including the angle reference, without
                // notifying any listener.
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
        }

        // Moves and ups report false, so the view's own touch handling still runs for them.
        return false;
    }

    /**
     * Rebuilds the displayed bitmap from the stored original using the total scale, so the rotation
     * stays a property and is not drawn into the pixels.
     */
    private void updateBitmap() {
        Matrix matrix = new Matrix();
        // The total scale is the current width times the gesture scale over the original width.
        // For example, an original of 100 now shown at 150 and scaled by 2 gives 3, so each resize
        // resamples once from the original pixels.
        mCurTouchBitmap.setLastScale((float) mCurTouchBitmap.getBitmap().getWidth() * mCurTouchBitmap.getScale()
                / mCurOriBitmap.getBitmap().getWidth());
        if (mCurTouchBitmap.getLastScale() != 1) {
            matrix.postScale(mCurTouchBitmap.getLastScale(), mCurTouchBitmap.getLastScale());
        }

        Bitmap newBitmap = Bitmap.createBitmap(mCurOriBitmap.getBitmap(), 0, 0, mCurOriBitmap.getBitmap().getWidth(), mCurOriBitmap.getBitmap().getHeight(), matrix, true);
        // createBitmap can return its source object when the matrix is identity; this check keeps
        // the original from being installed and later recycled. Otherwise the old display pixels
        // are recycled, so nothing may keep using them.
        if (newBitmap != mCurOriBitmap.getBitmap()) {
            mCurTouchBitmap.getBitmap().recycle();
            mCurTouchBitmap.setBitmap(newBitmap);
        }
    }

    /**
     * Angle in degrees of the line from pointer 1 to pointer 0, taken from atan2, so it lies
     * between -180 and 180; the event needs two pointers.
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Euclidean distance between the first two pointers; it is zero when they coincide.
     */
    private float getDistance(MotionEvent event) {
        float deltaX = event.getX(0) - event.getX(1);
        float deltaY = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
    }

    private void onClickWrapBitmap(WrapBitmap wrapBitmap) {
        if (onBitmapClickListener != null) {
            onBitmapClickListener.onClick(wrapBitmap);
        }
    }

    private void onLongClickWrapBitmap(WrapBitmap wrapBitmap) {
        if (onBitmapLongClickListener != null) {
            onBitmapLongClickListener.onLongClick(wrapBitmap);
        }
    }

    /**
     * The copy kept in mOriBitmaps, at the same index as the bitmap, is the source every later
     * resample starts from.
     */
    public void addBitmap(WrapBitmap wrapBitmap) {
        mBitmaps.add(wrapBitmap);
        mOriBitmaps.add(wrapBitmap.copy());
        if (mRenderer != null) {
            mRenderer.addBitmap(wrapBitmap);
        }
    }

    public void removeBitmap(WrapBitmap wrapBitmap, boolean realRemove) {
        // The index is read before removal because it locates the matching original.
        int index = mBitmaps.indexOf(wrapBitmap);
        mBitmaps.remove(wrapBitmap);
        mRenderer.removeBitmap(wrapBitmap);
        // With realRemove false the entry in mOriBitmaps stays; the caller drops it itself.
        if (realRemove) {
            if (index >= 0) {
                mOriBitmaps.remove(index);
            }
            // With realRemove the pixels are recycled unless already gone, so the passed bitmap
            // must not be drawn afterwards.
            if (wrapBitmap.getBitmap() == null || wrapBitmap.getBitmap().isRecycled()) {
                return;
            } else {
                wrapBitmap.getBitmap().recycle();
            }
        }
    }

    /**
     * Registers every current bitmap with the renderer again, in list order.
     */
    public void reAddBitmap() {
        if (mBitmaps == null)
            return;
        for (WrapBitmap wrapBitmap : mBitmaps) {
            if (mRenderer != null) {
                mRenderer.addBitmap(wrapBitmap);
            }
        }
    }

    /**
     * Clears only the drag position and the current bitmap; the lists, listeners and touch
     * registration stay.
     */
    public void release() {
        oldX1 = 0;
        oldY1 = 0;
        mCurTouchBitmap = null;
    }

    public void setOnBitmapClickListener(OnBitmapClickListener onBitmapClickListener) {
        this.onBitmapClickListener = onBitmapClickListener;
    }

    public void setOnBitmapMoveListener(OnBitmapMoveListener onBitmapMoveListener) {
        this.onBitmapMoveListener = onBitmapMoveListener;
    }

    public void setOnBitmapLongClickListener(OnBitmapLongClickListener onBitmapLongClickListener) {
        this.onBitmapLongClickListener = onBitmapLongClickListener;
    }

    /**
     * Gives the helper the mBitmaps list object held at this moment.
     */
    public void setMediaEditHelper(MediaEditHelper helper) {
        mMediaEditHelper = helper;
        mMediaEditHelper.setElvaraBitmap(mBitmaps);
    }

    public interface OnBitmapClickListener {
        void onClick(WrapBitmap wrapBitmap);
    }

    public interface OnBitmapLongClickListener {
        void onLongClick(WrapBitmap wrapBitmap);
    }

    /**
     * onDown comes on a hit and onMove on each drag step. onUp comes when a press ends without a
     * tap, or when a second finger interrupts a drag.
     */
    public interface OnBitmapMoveListener {
        void onDown(WrapBitmap wrapBitmap, MotionEvent event);

        void onMove(WrapBitmap wrapBitmap, MotionEvent event);

        void onUp(WrapBitmap wrapBitmap, MotionEvent event);
    }

    /**
     * renderBitmap is called after each drag step and each scale or rotate move; addBitmap and
     * removeBitmap mirror the handler's list changes.
     */
    public interface BitmapRenderer {
        void renderBitmap();

        void addBitmap(WrapBitmap wrapBitmap);

        void removeBitmap(WrapBitmap wrapBitmap);
    }

}
