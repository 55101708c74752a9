/*
 * Shows a user's progress from a start level to an end level, with an optional signed delta tag
 * floating above the bar. The view inflates its layout into itself, gets colors and sizes from
 * setProgressStyle, and gets values from setInfo. A one-shot layout listener records the bar and
 * label widths, and setInfo uses them to place the tag over the bar's current point, clamped
 * between minMarkerX and maxMarkerX. setInfo reads progressStyle, so a style must be set before it
 * runs.
 */
package com.app.user.viplevel;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.livesdk.R;
import com.live.immsgmodel.BaseContent;

import com.app.live.utils.DimenUtils;

/**
 * VIP/SVIP 等级占比视图
 */
public class VIPProgressView extends FrameLayout {

    public Context context;

    public ProgressStyle progressStyle;

    public TextView topText;

    public TextView startLevelText;

    public TextView endLevelText;

    public ProgressBar progressBar;

    public TextView progressText;

    public ViewGroup rootView;

    /**
     * 进度条宽度
     */
    public int progressWidth;

    /**
     * The largest start margin allowed for the delta tag: view width minus end padding minus the
     * end label width. For example, width 600, padding 20 and label 80 give 500.
     */
    public int maxMarkerX;

    /**
     * The smallest start margin allowed for the tag: half the start label width plus start padding
     * plus 6dp.
     */
    public int minMarkerX;

    public int endTextWidth;


    public VIPProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VIPProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    public final void initView(Context context) {
        this.context = context;
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_vipprogress, this, true);

        topText = rootView.findViewById(R.id.level_change_tv);
        startLevelText = rootView.findViewById(R.id.level_tv_start);
        endLevelText = rootView.findViewById(R.id.level_tv_end);

        progressBar = rootView.findViewById(R.id.progress_bar);
        progressText = rootView.findViewById(R.id.progress_tv);

        // Records the widths after the bar's first layout and then removes itself, so later size
        // changes do not update these fields; until then all four stay 0.
        progressBar.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                progressWidth = progressBar.getWidth();
                endTextWidth = endLevelText.getWidth();
                maxMarkerX = getWidth() - getPaddingEnd() - endTextWidth;
                minMarkerX = startLevelText.getWidth() / 2 + getPaddingStart() + DimenUtils.dp2px(6.0F);
                progressBar.removeOnLayoutChangeListener(this);
            }
        });
    }

    public void setTopTextVisible(boolean isVisible) {
        if (topText == null) {
            return;
        }
        topText.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * 获取文字宽度
     *
     * @param text 要获取宽度的文字
     * @param view {@link TextView} 用于取字号，为 null 时使用默认字号
     * @return px
     */
    public float measureTextWidth(String text, TextView view) {
        // Only the text size is taken from the view; with a null view the width comes from the
        // paint's default size.
        TextPaint textPaint = new TextPaint();
        if (view != null) {
            textPaint.setTextSize(view.getTextSize());
        }
        return textPaint.measureText(text);
    }

    /**
     * 赋值设置
     *
     * @param info {@link BaseContent.VipLevelInfo}
     */
    public void setInfo(BaseContent.VipLevelInfo info) {
        if (info == null) {
            return;
        }
        if (rootView == null) {
            return;
        }
        String typeName = info.isSpecialType() ? "SVIP" : "VIP";
        String s = "getvCardMaxLevelIsSvip=====" + info.getMaxLevelIsSvip();
        // Progress over max sets the filled fraction, with both experience values cast to int.
        progressBar.setMax((int) info.getTotalExp());
        progressBar.setProgress((int) info.getCurrentExp());
        startLevelText.setText(typeName + info.getMinLevel());
        // A flag of 1 forces the SVIP prefix on the end label even when the start label says VIP,
        // for example VIP5 on the left and SVIP1 on the right.
        if(info.getMaxLevelIsSvip() == 1){
            endLevelText.setText("SVIP" +info.getMaxLevel());
        }else{
            endLevelText.setText(typeName + info.getMaxLevel());
        }

        // The tag shows only when tips are enabled and the delta text starts with '-' or '+'; '-'
        // gets the down background and '+' gets the up background. An empty or unsigned delta
        // hides the tag.
        if (progressStyle.tipVisible
                &&  !TextUtils.isEmpty(info.getDeltaExp())
                && ( info.getDeltaExp().startsWith("-") ||  info.getDeltaExp().startsWith("+") )){
            topText.setVisibility(VISIBLE);
            topText.setText(info.getDeltaExp());
            if(info.getDeltaExp().startsWith("-")){
                topText.setBackgroundResource(R.drawable.viplevel_down);
            }else{
                topText.setBackgroundResource(R.drawable.viplevel_up);
            }

            int measureTextWidth = (int) measureTextWidth(topText.getText().toString(), topText);
            ConstraintLayout.LayoutParams llp = (ConstraintLayout.LayoutParams) topText.getLayoutParams();
            // The multiply by 1f forces float division, so 30 of 100 gives a rate of 0.3 instead
            // of 0. Example: with progressWidth 400, a start label 60 wide, 6dp as 18px and tag
            // text 40 wide, the margin is 120 + 60 + 18 - 20 = 178 before clamping.
            float rate = info.getCurrentExp() * 1f / info.getTotalExp();
            // 左边等级文字的宽度 + 等级文字右边间距 得到进度条起点，加上当前占比，即得到进度标记的左下角坐标X，
            // 再减去文字宽度一半，即得到此内容X坐标点
            int targetMarginStart = (int) (progressWidth * rate) + startLevelText.getWidth() + DimenUtils.dp2px(6.0F) - measureTextWidth / 2;
            // The fallback also subtracts a 7dp gap, so it lands just left of maxMarkerX.
            if (targetMarginStart > maxMarkerX) {
                // 越界，则赋值最大值
                targetMarginStart = maxMarkerX - DimenUtils.dp2px(7.0F);
            }

            // This lower clamp runs after the upper one, so when maxMarkerX minus 7dp falls below
            // minMarkerX the tag ends up at minMarkerX.
            if (targetMarginStart < minMarkerX) {
                // 越界，则赋值最小值
                targetMarginStart = minMarkerX;
            }

            // The changed margin is applied to the tag by setting the params back on it.
            llp.setMarginStart(targetMarginStart);
            topText.setLayoutParams(llp);
        }else{
            topText.setVisibility(GONE);
        }

        progressText.setText(info.getCurrentExp() + "/" + info.getTotalExp());

    }

    /**
     * 设置样式
     *
     * @param progressStyle {@link ProgressStyle}
     */
    public void setProgressStyle(ProgressStyle progressStyle) {
        // A null style is ignored and keeps the previous one. The style is stored before the
        // rootView check so that setInfo can still read it.
        if (progressStyle == null) {
            return;
        }
        this.progressStyle = progressStyle;
        if (rootView == null) {
            return;
        }
        // TextView.setTextSize(float) reads titleSize and tipTextSize as sp, while progressHeight
        // is used as pixels.
        startLevelText.setTextSize(progressStyle.titleSize);
        startLevelText.setTextColor(this.progressStyle.titleColor);
        endLevelText.setTextSize(this.progressStyle.titleSize);
        endLevelText.setTextColor(this.progressStyle.titleColor);
        // Recolors the bar only when its progress drawable is a layer list with a GradientDrawable
        // at index 0 and a ScaleDrawable wrapping a GradientDrawable at index 1. Any other
        // structure throws a cast exception that is swallowed, and the bar keeps its drawable's
        // existing colors.
        try {
            LayerDrawable layerDrawable = (LayerDrawable) progressBar.getProgressDrawable();
            GradientDrawable bg = (GradientDrawable) layerDrawable.getDrawable(0);
            ScaleDrawable pb = (ScaleDrawable) layerDrawable.getDrawable(1);

            bg.setColor(this.progressStyle.progressColor);
            GradientDrawable front = (GradientDrawable) pb.getDrawable();
            front.setColors(new int[]{this.progressStyle.gradientStartColor, this.progressStyle.gradientEndColor});
        } catch (Exception ignored) {

        }

        // The new height is set on the bar's existing params object and is used the next time the
        // bar is laid out.
        ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
        layoutParams.height = this.progressStyle.progressHeight;
        progressText.setTextColor(this.progressStyle.tipTextColor);
        progressText.setTextSize(this.progressStyle.tipTextSize);
        progressText.setVisibility(this.progressStyle.tipVisible ? VISIBLE : GONE);

    }


    /**
     * 样式定义类
     */
    public static class ProgressStyle {
        /**
         * 字体大小
         */
        public int titleSize;
        /**
         * 标题字体颜色
         */
        public int titleColor;

        /**
         * 渐变色起始色
         */
        public int gradientStartColor;

        /**
         * 渐变色结束色
         */
        public int gradientEndColor;

        /**
         * 进度条高度
         */
        public int progressHeight;

        /**
         * 进度条颜色（非渐变部分颜色）
         */
        public int progressColor;

        /**
         * 进度文字大小
         */
        public int tipTextSize;

        /**
         * 进度文字颜色
         */
        public int tipTextColor;

        /**
         * 进度文字是否显示
         */
        public boolean tipVisible;
    }
}
