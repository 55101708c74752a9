/*
 * Wraps the wheel view with a pointer image and runs a sequence of spins. startSpin stores the
 * target list, registers this view as the wheel's listener and starts the first rotation. Each
 * result the wheel reports is forwarded to the outer listener, and 300 ms later the next target is
 * spun or the sequence ends. endSpin tells the outer listener the sequence is finished and marks
 * the wheel ended, which stops its animator and clears its listener. A double tap calls endSpin at
 * once.
 */
package com.app.game.luckyturnplate.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GestureDetectorCompat;
import androidx.databinding.DataBindingUtil;

import com.app.game.luckyturnplate.bean.LuckyFentetraGiftInfo;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.livesdk.R;
import com.app.livesdk.databinding.LayoutFentetraViewBinding;

import app.config.ThrowableHolder;

public class LuckyFentetraView extends ConstraintLayout implements LuckyWheelView.SpinListener {

    public LayoutFentetraViewBinding binding;

    public GestureDetectorCompat gestureDetector;

    public int currentIndex = 0;

    /**
     * Each value is passed unchanged to the wheel's animateToIndex, which turns the wheel by that
     * many sectors.
     */
    public int[] prizeIndexes;

    /**
     * Receives the forwarded gift results and the finish call.
     */
    public LuckyWheelView.SpinListener listener;

    public String pointerUrl = "";
    public Bitmap pointerBitmap;

    public LuckyFentetraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckyFentetraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    public void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_fentetra_view, this, true);
        gestureDetector = new GestureDetectorCompat(getContext(), gestureListener);
    }

    public boolean isSpinning() {
        return binding.wheelView.isSpinning();
    }

    public GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true for the down event keeps the following events coming, which the
            // detector needs to recognize a double tap.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            endSpin();
            return true;
        }
    };

    public final void loadPointerImage() {
        if (!TextUtils.isEmpty(pointerUrl)) {
            CommonsSDK.loadImage(pointerUrl, new ImageUtils.ImageLoadListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    pointerBitmap = bitmap;
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, ThrowableHolder holder) {
                    pointerUrl = "";
                }
            });
        }
    }

    /**
     * The array must hold at least one entry, because element 0 is read immediately. With more
     * than one target every rotation uses the 700 ms fast mode; a single target uses 2000 ms.
     */
    public void startSpin(@NonNull int[] targetIndexes) {
        currentIndex = 0;
        prizeIndexes = targetIndexes;
        // The wheel clears its listener in cancelSpin, so it is registered again at every start.
        binding.wheelView.setOnLuckyFentetraListener(this);
        rotateToIndex(currentIndex, targetIndexes.length > 1);
    }

    public final void rotateToIndex(int index, boolean fast) {
        binding.wheelView.animateToIndex(prizeIndexes[index], fast);
    }

    private void spinToNext() {
        // The pre-increment moves to the next target before it is read.
        rotateToIndex(++currentIndex, prizeIndexes.length > 1);
    }

    public final void endSpin() {
        currentIndex = 0;
        if (listener != null) {
            listener.onSpinFinished();
        }
        // setEnd sets the wheel's ended flag and then cancels its animator.
        binding.wheelView.setEnd(true);
    }

    @Override
    public void onSpinFinished() {

    }

    @Override
    public void onGiftResult(LuckyFentetraGiftInfo gift) {
        // setEnd marks the wheel ended before ending the animator, whose end callback reports a
        // result synchronously. This check drops that late result, and any result that arrives
        // after detaching.
        if (binding.wheelView.isEnded()) {
            return;
        }
        if (listener != null) {
            listener.onGiftResult(gift);
        }
        // For three targets, results 0 and 1 each schedule the next spin and result 2 schedules
        // endSpin, each after a 300 ms pause.
        if (currentIndex + 1 < prizeIndexes.length) {
            postDelayed(() -> spinToNext(), 300L);
        } else {
            postDelayed(() -> endSpin(), 300L);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes through the detector, so the view consumes the down event and can react
        // to double taps.
        return gestureDetector.onTouchEvent(event);
    }

    public void setLuckyFentetraListener(LuckyWheelView.SpinListener listener) {
        this.listener = listener;
    }

    public void setLuckyFentetraPointer(String url) {
        pointerUrl = url;
        // The image view shows the URL with a bundled placeholder, while loadPointerImage fetches
        // the same URL separately into pointerBitmap.
        binding.ivPointer.displayImage(url, R.drawable.lucky_wheel_pointer_icon);

        loadPointerImage();
    }
}
