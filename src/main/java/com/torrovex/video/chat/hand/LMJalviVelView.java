/*
 * Hosts a hand-drawn gift canvas that the user either edits by touch or watches being replayed. In
 * edit mode, touch input goes to touchTracker, which records points into giftData and draws onto
 * the shared renderer. startGesture instead hands giftData and that same renderer to
 * gestureController for timed playback. Because both write to one renderer, touch drawing, undo
 * and tracker redraws all wait until the player is idle. A size change seen during playback is
 * held in resizePending until finishGesture. Edits end with notifyEditor, which reports the point
 * count and limit to editorListener.
 */
package com.torrovex.video.chat.hand;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.gift.draw.JalviVelCanvas;
import app.gift.draw.JalviVelController;
import app.gift.draw.JalviVelData;
import app.gift.draw.JalviVelPlayer;

import java.util.concurrent.atomic.AtomicBoolean;

public class LMJalviVelView extends ConstraintLayout {
    private static final int MODE_USE 						= 0;                            // 默认模式
    /**
     * Only this value enables touch drawing, undo and tracker redraws; any other value stored
     * through setMode behaves like MODE_USE.
     */
    private static final int MODE_EDIT 					    = 2;                            // 编辑手绘礼物的模式

    /**
     * Set on an accepted ACTION_DOWN and cleared when the stroke ends, leaves the view, is
     * cancelled or the data is replaced; later MOVE/UP events are ignored while it is false, and
     * commitTouch will not undo while it is true.
     */
    public final AtomicBoolean touchActive	= new AtomicBoolean(false); // 是不是正在响应触摸事件
    public final JalviVelController touchTracker = new JalviVelController(); // 触摸点/线记录工具
    public final JalviVelPlayer gestureController = new JalviVelPlayer();           // 自动画线播放器
    /**
     * The one drawing surface shared by the tracker (linked via setDrawer in initView) and the
     * player (linked via setAnimator in startGesture).
     */
    public final JalviVelCanvas renderer = new JalviVelCanvas();                 // 画布渲染器
    public int mode = MODE_USE;                            // 当前处于哪个模式
    public JalviVelData giftData;             // 当前绘制的内容
    public JalviVelController.JalviVelListener editorListener;         // 父对象的监听器
    /** Set when the size changed during playback; the canvas is resized when it ends. */
    public boolean resizePending;


    public LMJalviVelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LMJalviVelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    // 初始化
    public final void initView ()
    {
        // ViewGroups skip onDraw by default; clearing this flag lets onDraw run so drawContent can
        // paint the strokes.
        setWillNotDraw(false);

        // 设置展示层
        touchTracker.setDrawer(renderer);
    }


    /**
     * 动画是不是正在播放
     */
    public boolean isRendererBusy ()
    {
        // The renderer is busy while the player draws on it.
        return null != renderer && !gestureController.isIdle();
    }

    /**
     * 是否处于编辑模式
     */
    public boolean isEditMode ()
    {
        return MODE_EDIT == mode;
    }

    /**
     * 自动画线播放器是否处于非空闲状态
     */
    public boolean isGestureReady ()
    {
        // Gives the same result as isRendererBusy, since renderer is final and set at
        // construction.
        return !gestureController.isIdle();
    }

    // 通知监听器
    public final void notifyEditor ()
    {
        if (null != editorListener && null != giftData) {
            // Sends the recorded point count and the data's maximum; nothing is sent while either
            // the listener or the data is unset.
            editorListener.onSizeChanged(giftData.getPointCount(), giftData.getMaxPoints());
        }
    }

    /**
     * 开始自动播放动画线
     */
    public boolean startGesture (int lineDuration, int lineClearDuration, JalviVelPlayer.PlaybackListener listener)
    {
        // Without data there is nothing to play, so false is returned before any setting changes.
        if (null == giftData) {
            return false;
        }

        // 保证笔画粗度是16~100之间
        if (giftData.getStrokeWidth() < 16) {
            // The clamp writes back into giftData, so it takes effect even if the busy check below
            // then makes the call return false.
            giftData.setStrokeWidth(16);
        }
        else if (giftData.getStrokeWidth() > 100){
            giftData.setStrokeWidth(100);
        }

        // 保证画线时间在16~100之间
        if (lineDuration < 16) {
            // For example, a lineDuration of 5 becomes 16 and 250 becomes 100; a lineClearDuration
            // of -1 becomes 0 and 8000 becomes 5000.
            lineDuration = 16;
        }
        else if (lineDuration > 100) {
            lineDuration = 100;
        }

        // 保证清除笔画时间在0~5000之间
        if (lineClearDuration < 0) {
            lineClearDuration = 0;
        }
        else if (lineClearDuration > 5000) {
            lineClearDuration = 5000;
        }

        // 正在播放的话，当前操作报错
        if (isRendererBusy()) {
            // A running playback is not interrupted; callers must wait for it to finish or call
            // prepareGesture first.
            return false;
        }

        // 关闭原有的播放器
        if (!gestureController.isIdle()) {
            gestureController.reset();
        }

        // 设置播放的内容
        gestureController.setGiftData(giftData);

        // 设置播放所在的视图
        gestureController.setView(this);

        // 设置播放的图层
        gestureController.setAnimator(renderer);

        // 启动播放
        if (!gestureController.play(lineDuration, lineClearDuration, listener)) {
            return false;
        }

        return true;
    }

    /**
     * 结束自动播放动画线
     */
    public void finishGesture ()
    {
        // Does nothing unless the player is idle (stopped and cleaned up).
        if (gestureController.isIdle()) {
            // A size change seen during playback is applied now.
            if (resizePending) {
                // The flag is cleared first so the deferred size is applied once; the renderer
                // takes the current view size and the points are rescaled to the new bitmap,
                // marked as drawn when any points exist.
                resizePending = false;
                renderer.resize(getWidth(), getHeight());
                if (null != giftData && !renderer.isReleased()) {
                    giftData.resize(renderer.getBitmapWidth(), renderer.getBitmapHeight(), giftData.getPointCount() > 0);
                }
            }
            // 把画布恢复到之前的样子
            if (null != giftData) {
                // Replaces the last playback frame with the stored strokes, or blanks the canvas
                // when there is no data.
                renderer.drawStrokes(giftData);
            }
            else {
                renderer.clear();
            }

            // 重绘
            invalidate();
        }
    }


    /**
     * 查看当前画布的内容
     */
    public JalviVelData getGiftData ()
    {
        return giftData;
    }

    /**
     * 绘制手绘礼物内容
     */
    public void drawContent (Canvas canvas)
    {
        if (null == renderer) {
            return;
        }

        // 画布未分配时没有可画的内容
        if (renderer.isReleased()) {
            return;
        }
        else {
            // 如果是处于编辑状态，把之前的线画出来
            if (isEditMode() && gestureController.isIdle()) {
                // 计算当前记录的触摸点的路径 (a requested full redraw)
                touchTracker.flush();
            }

            // 绘制所有线段
            renderer.drawFitted(canvas, true);
        }
    }

    /**
     * 提交当前的触摸线段
     */
    public void commitTouch ()
    {
        // Skipped while a stroke is in progress. The revert button's step: the last stroke is
        // taken back and the canvas redrawn from the data.
        if (isEditMode() && gestureController.isIdle() && !touchActive.get()) {
            // 撤销最后一笔
            touchTracker.undo();

            // 重绘
            invalidate();

            // 产生了编辑变化
            notifyEditor();
        }
    }


    /**
     * 设置当前绘制的内容
     */
    public void setGiftData (JalviVelData data, boolean hasDraw)
    {
        // 把播放器恢复到之前的样子
        if (!gestureController.isIdle()) {
            // New data stops any running playback so the player no longer draws the old strokes
            // onto the shared renderer.
            gestureController.reset();
        }

        // 保证笔画粗度是16~100之间
        if (null != data) {
            // Same 16 to 100 clamp as startGesture; null data is accepted, and it also leaves the
            // tracker bound to null.
            if (data.getStrokeWidth() < 16) {
                data.setStrokeWidth(16);
            }
            else if (data.getStrokeWidth() > 100){
                data.setStrokeWidth(100);
            }
        }

        // 重置触摸状态
        touchActive.set(false);

        // 赋值
        giftData = data;

        // 设置触摸点/线记录对象的内容
        touchTracker.bindStroke(giftData);

        // 按画布尺寸更新内容
        if (null != giftData && !renderer.isReleased()) {
            // Fits the points to the current bitmap size at once; if the canvas is not allocated
            // yet, onLayout performs the same resize later.
            giftData.resize(renderer.getBitmapWidth(), renderer.getBitmapHeight(), hasDraw);
        }

        // 产生了编辑变化
        notifyEditor();
    }

    /**
     * 设置背景
     */
    public boolean setGiftBitmap (Bitmap source, int sizeDip, boolean sourceAutoRecycle)
    {
        // 添加背景
        Bitmap bitmap = source;

        // 保证尺寸在16~128dip之间
        if (sizeDip < 16) {
            // sizeDip is clamped to 16..128 before conversion; for example, 48dip at density 3.0
            // gives a 144-pixel square target.
            sizeDip = 16;
        }
        else if (sizeDip > 128) {
            sizeDip = 128;
        }

        // 背景图片的宽度是sizeDip * dipRatio
        boolean innerAutoRecycle = sourceAutoRecycle;
        if (null != bitmap) {
            // 图像已经被回收的话，返回错误码
            if (bitmap.isRecycled()) {
                // A recycled source cannot be read, so it is rejected before the renderer is
                // changed.
                return false;
            }

            float scaleSize = sizeDip * getResources().getDisplayMetrics().density;

            // 按比例缩放图片
            if (bitmap.getWidth() != scaleSize || bitmap.getHeight() != scaleSize) {
                // The smaller ratio keeps the whole image inside the square: a 288x144 image with
                // a 144 target gives scaleX 0.5 and scaleY 1.0, so the scale is 0.5 and the result
                // is 144x72.
                float scaleX = scaleSize / bitmap.getWidth();
                float scaleY = scaleSize / bitmap.getHeight();

                float scale = Math.min(scaleX, scaleY);
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);

                // 等比例缩放
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // 新图像由渲染器负责回收
                innerAutoRecycle = bitmap != source || sourceAutoRecycle;
                // 原图由本方法负责回收时，回收原图
                if (sourceAutoRecycle && bitmap != source) {
                    // createBitmap may return the source itself when the scale is 1; for example,
                    // a 144x100 image gives min(1.0, 1.44) = 1.0. The identity check keeps that
                    // shared bitmap from being recycled while the renderer still holds it.
                    source.recycle();
                }
            }
            else {
                // 沿用之前的图片
                innerAutoRecycle = sourceAutoRecycle;
            }
        }


        // A null bitmap is passed on as is. The method returns false only for a recycled source.
        // The scaled gift image is the brush the strokes are stamped with.
        renderer.setCache(bitmap, innerAutoRecycle);

        // 产生了编辑变化
        if (null != giftData) {
            // 用新的笔刷重画现有路径
            renderer.drawStrokes(giftData);

            // 通知监听器
            notifyEditor();
        }

        // A null bitmap also returns true; the strokes are redrawn with the new brush, and the
        // listener is notified, only when data is set.
        return true;
    }


    /**
     * 重置自动画线播放器
     */
    public void prepareGesture ()
    {
        // 把播放器恢复到之前的样子
        if (!gestureController.isIdle()) {
            // This only stops playback; restoring the canvas from the data is left to
            // finishGesture.
            gestureController.reset();
        }
    }

    /**
     * 在界面上做表达
     */
    @Override
    public void onDraw(Canvas canvas) {
        // The parent's drawing runs first, so the strokes are painted over it.
        super.onDraw(canvas);

        // 绘制手绘线条
        drawContent(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // 如果渲染区域的尺寸有变化，需要重置原来的点谱位置
        if (isRendererBusy()) {
            // 如果正在播放过程中，有改变尺寸的请求，则需要在播放完成后提交
            if (renderer.getBitmapWidth() != getWidth() || renderer.getBitmapHeight() != getHeight()) {
                // Only a real size difference is recorded, so the player keeps its bitmap
                // mid-animation and finishGesture applies the new size afterwards.
                resizePending = true;
            }
        }
        else {
            // 不在播放状态，直接尝试修改尺寸
            renderer.resize(getWidth(), getHeight());
        }

        // 产生了编辑变化
        if (null != giftData) {
            // 更新现有路径的矩阵
            boolean modified = giftData.getPointCount() > 0;
            // Skipped during playback; in that case finishGesture rescales the data after the
            // deferred resize.
            if (!renderer.isReleased() && !isRendererBusy()) {
                giftData.resize(renderer.getBitmapWidth(), renderer.getBitmapHeight(), modified);
                // the resized canvas is blank: redraw the strokes on the next draw
                touchTracker.pendingCount.incrementAndGet();
            }
        }
    }

    /**
     * 响应触摸事件的回调方法
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 按下，新建一条线段
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 渲染器是否可以接受绘制
            boolean isBusy = !renderer.isReleased() && renderer.hasCache();

            // 只有在编辑状态下，才能相应触摸事件
            if (isEditMode() && gestureController.isIdle() && isBusy) {
                // 能够响应触摸事件
                touchActive.set(true);

                // 获取当前事件的触摸点
                float x = event.getX();
                // Coordinates are relative to this view, the same frame the ACTION_MOVE bounds
                // check uses.
                float y = event.getY();
                if (touchTracker != null) {
                    touchTracker.addPoint(x, y);
                    invalidate();

                    // 产生了编辑变化
                    notifyEditor();
                }

                // Returning true on ACTION_DOWN makes Android deliver the rest of this gesture to
                // this view.
                return true;
            }
            else {
                // 渲染器不能接受绘制时通知监听器 (no canvas or no brush image)
                if (null != editorListener && !isBusy) {
                    // onCleared fires only when the canvas or brush is missing, not when touch is
                    // refused because of the mode or a running playback.
                    editorListener.onCleared();
                }

                // 不能通过触摸事件修改路径
                touchActive.set(false);
                // Returning false on ACTION_DOWN tells Android this view does not want the rest of
                // the gesture.
                return false;
            }
        }
        // 其它事件，都需要符合触摸事件的起始开关属性
        else if (touchActive.get()){
            // 移动时，记录每个触摸点，形成触摸路线
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // 获取当前事件的触摸点
                float x = event.getX();
                float y = event.getY();

                // 如果触摸点不在绘制区域，停止编辑
                boolean outside = x < 0 || y < 0;
                // The bounds are the view's own width and height; x equal to the width, such as
                // 1080 in a view 1080 pixels wide, already counts as outside.
                outside = outside
                        || x >= getRight() - getLeft();
                outside = outside || y >= getBottom() - getTop();

                if (outside) {
                    if (touchTracker != null) {
                        // 结束当前线段
                        touchTracker.endStroke();
                    }

                    // 不能响应触摸事件
                    touchActive.set(false);

                    // 产生了编辑变化
                    notifyEditor();
                    // The stroke is closed at the last inside point; the exit point itself is
                    // never passed to the tracker.
                    return false;
                }

                // 记录轨迹
                if (touchTracker != null) {
                    touchTracker.drawLineTo(x, y);
                    invalidate();

                    // 产生了编辑移动
                    notifyEditor();
                }
            }
            // 抬起，记下当前点的Up坐标构造一条完整的线段
            else if (event.getAction() == MotionEvent.ACTION_UP) {
                // 获取当前事件的触摸点
                float x = event.getX();
                float y = event.getY();

                // 记录抬起点并结束当前线段
                if (touchTracker != null) {
                    // The lift point is added as a final segment before the stroke is closed.
                    touchTracker.drawLineTo(x, y);

                    // 结束当前线段
                    touchTracker.endStroke();
                    invalidate();

                    // 产生了编辑变化
                    notifyEditor();

                    // 点数用完时提示上限
                    if (null != giftData && giftData.getRemaining() <= 0) {
                        // Fires after a finished stroke whenever no points remain, reporting the
                        // total point count.
                        if (null != editorListener) {
                            editorListener.onPointsChanged(giftData.getPointCount());
                        }
                    }
                }

                // 整个触摸事件完成，不再允许编辑
                touchActive.set(false);
            }
            // 取消事件的回调接口
            else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (touchTracker != null) {
                    // 结束当前线段
                    touchTracker.endStroke();
                    invalidate();

                    // 产生了编辑变化
                    notifyEditor();
                }

                // 不能响应触摸事件
                touchActive.set(false);
            }
            // 其它事件，都按照取消事件处理
            else {
                // getAction is not masked, so a second finger's pointer-down or pointer-up events
                // land here and end the stroke.
                if (touchTracker != null) {
                    // 结束当前线段
                    touchTracker.endStroke();
                    invalidate();

                    // 产生了编辑变化
                    notifyEditor();
                }

                // 不能响应触摸事件
                touchActive.set(false);
            }

            // Every later event of an accepted gesture is consumed, except the out-of-bounds
            // ACTION_MOVE, which returns false above.
            return true;
        }

        // Events of a refused or already finished gesture are left unhandled.
        return false;
    }

    /**
     * 设置编辑监听器
     */
    public void setEditorListener (JalviVelController.JalviVelListener listener)
    {
        editorListener = listener;
    }

    /**
     * 设置当前模式
     * @param mode MODE_USE、MODE_EDIT
     */
    public void setMode (int mode) {
        // Any int is stored; only MODE_EDIT enables editing, and invalidate makes drawContent run
        // again under the new mode.
        this.mode = mode;

        // 刷新页面
        invalidate();
    }
}
