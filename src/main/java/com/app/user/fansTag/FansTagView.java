/*
 * Shows a fan-tag badge made of a round icon, a level number and a pill-shaped gradient area. The
 * pill holds either a read-only text or an edit field. setData fills every part from a
 * FansTagInfo. showText and showEdit switch which text widget is visible. While editing, input
 * passes through internalWatcher, which forwards it to the caller's watcher and toggles the hint.
 * onMeasure rescales the icon, margins and text sizes from the measured height, and a static
 * helper paints a similar badge into a Bitmap without any view.
 */
package com.app.user.fansTag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.livesdk.R;
import com.app.view.ServerFrescoImage;

import app.net.callback.DensityUtil;
import app.fans.model.FansTagInfo;

public class FansTagView extends LinearLayout {

    /**
     * Pixel sizes are computed once at class load. In the bitmap, TAG_HEIGHT is the total height,
     * the side of the square head image and the pill's left offset. INNER_HEIGHT is the pill
     * height, centred vertically inside TAG_HEIGHT.
     */
    private static final int INNER_HEIGHT = DensityUtil.dpToPx(14f);
    private static final int TAG_HEIGHT = DensityUtil.dpToPx(24f);
    private static final int TEXT_SIZE = DensityUtil.spToPx(9f);
    private static final int STROKE_WIDTH = DensityUtil.dpToPx(0.5f);

    private View rootView;
    private ServerFrescoImage iconView;
    private TextView levelView;
    private ViewGroup contentLayout;
    private TextView textView;
    private EditText editView;

    /**
     * Set by showEdit and read by internalWatcher on every callback; while it is null, edits are
     * not forwarded anywhere.
     */
    private TextWatcher externalWatcher;

    public FansTagView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FansTagView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Null info yields a 1x1 ALPHA_8 bitmap instead of null. Otherwise the width is TAG_HEIGHT
     * plus the text bounds plus 10dp. For example, if dpToPx(24) gives 72 and dpToPx(10) gives 30,
     * a 40px text makes w = 72 + 40 + 30 = 142. The pill starts at TAG_HEIGHT/2, so the head image
     * drawn later covers the pill's left end.
     */
    public static Bitmap createBadgeBitmap(FansTagInfo info, Bitmap headBm) {
        if (info == null) {
            return Bitmap.createBitmap(1,1, Bitmap.Config.ALPHA_8);
        }

        String txtStr = info.getTagTxt();
        int colorStart = FansTagInfo.parseColor(info.getTagColorStart(), Color.RED);
        int colorEnd = FansTagInfo.parseColor(info.getTagColorEnd(), Color.RED);
        int colorBorder = FansTagInfo.parseColor(info.getTagBorderColor(),
                Color.WHITE);

        // An empty tag text becomes one space, so measuring and drawing still work on a non-empty
        // string and the badge keeps roughly TAG_HEIGHT + 10dp width.
        if (TextUtils.isEmpty(txtStr)) {
            txtStr = " ";
        }

        Rect rect = new Rect();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(TEXT_SIZE);
        paint.getTextBounds(txtStr, 0, txtStr.length(), rect);
        int w = TAG_HEIGHT + rect.width() + DensityUtil.dpToPx(10);
        Bitmap bitmap = Bitmap.createBitmap(w, TAG_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // The gradient spans exactly the pill rectangle, so the start colour sits at the pill's
        // left edge and the end colour at its right edge; CLAMP holds the end colours outside that
        // range.
        Shader gradient = new LinearGradient(TAG_HEIGHT / 2, (TAG_HEIGHT - INNER_HEIGHT) / 2,
                w - STROKE_WIDTH, (TAG_HEIGHT + INNER_HEIGHT) / 2,
                colorStart, colorEnd, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
        paint.setStyle(Paint.Style.FILL);
        RectF rectF = new RectF(TAG_HEIGHT / 2, (TAG_HEIGHT - INNER_HEIGHT) / 2,
                w - STROKE_WIDTH, (TAG_HEIGHT + INNER_HEIGHT) / 2);
        // The corner radius w exceeds the pill height, so the short ends are drawn as full
        // semicircles, giving a capsule shape.
        canvas.drawRoundRect(rectF, w, w, paint);
        // The shader is cleared so the border and both texts below are painted in plain colours
        // rather than the gradient.
        paint.setShader(null);

        // border
        if (colorBorder != Color.WHITE) {
            // White doubles as the "no border" default, so a border is stroked only for a parsed
            // colour other than white; an explicit white border is never drawn.
            paint.setColor(colorBorder);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(STROKE_WIDTH);
            canvas.drawRoundRect(rectF, w, w, paint);
        }

        // Style goes back to FILL after the possible STROKE pass, otherwise the text would be
        // drawn as outlines.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Baseline that centres the text in the pill: pill top + (INNER_HEIGHT − (ascent +
        // descent)) / 2, where ascent is negative. For example, with heights 72 and 42, ascent −20
        // and descent 6: 15 + (42 + 14) / 2 = 43.
        float  y = (TAG_HEIGHT - INNER_HEIGHT) / 2 + (INNER_HEIGHT - (fm.ascent + fm.descent)) / 2;
        canvas.drawText(txtStr, TAG_HEIGHT + DensityUtil.dpToPx(2), y, paint);
        // The head bitmap is scaled into the left TAG_HEIGHT square after the pill is drawn, so it
        // sits on top of the pill's left end.
        canvas.drawBitmap(headBm, null, new RectF(0, 0, TAG_HEIGHT, TAG_HEIGHT), paint);
        paint.setTextAlign(Paint.Align.CENTER);
        // The level is centred horizontally on the head image, with its baseline a ninth of
        // TAG_HEIGHT below the centre. Unlike updateContent, a level of zero or less is printed as
        // is.
        canvas.drawText(info.getTagLevel() + "", TAG_HEIGHT/2, TAG_HEIGHT/2+TAG_HEIGHT/9, paint);
        return bitmap;
    }

    /**
     * Detaching internalWatcher here means later text changes, such as setData filling editView,
     * no longer reach the external watcher.
     */
    public void showText() {
        if (null != textView) {
            textView.setVisibility(View.VISIBLE);
        }
        if (null != editView) {
            editView.setVisibility(View.GONE);
            editView.clearFocus();
            editView.removeTextChangedListener(internalWatcher);
        }
    }

    /**
     * Stores the caller's watcher before attaching internalWatcher, so the first forwarded
     * callback already sees it.
     */
    public void showEdit(TextWatcher watcher) {
        if (null != textView) {
            textView.setVisibility(View.GONE);
        }
        if (null != editView) {
            editView.setVisibility(View.VISIBLE);
            externalWatcher = watcher;
            editView.addTextChangedListener(internalWatcher);
        }
    }

    /**
     * Inflating with this as root adds the layout's children directly to this view. The other
     * methods read the six fields filled here.
     */
    private void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.fans_tag_view, this);
        iconView = rootView.findViewById(R.id.tag_iv);
        levelView = rootView.findViewById(R.id.tag_level);
        contentLayout = rootView.findViewById(R.id.tag_content_layout);
        textView = rootView.findViewById(R.id.tag_content);
        editView = rootView.findViewById(R.id.tag_edit);
    }

    public void setData(FansTagInfo info) {
        updateContent(info);
    }

    /**
     * Does nothing for null info or a missing icon. A level of zero or less shows "1" (0 → "1", 5
     * → "5"). A new background is built on each call: a top-left to bottom-right gradient with
     * 50dp corners and a 1dp stroke for a non-white border. The text goes into both widgets so
     * switching modes keeps it, and the tips hint appears only when the text is empty.
     */
    private void updateContent(FansTagInfo info) {
        if (null == info) {
            return;
        }
        if (null == iconView) {
            return;
        }

        levelView.setText(info.getTagLevel() <= 0
                ? "1"
                : (info.getTagLevel() + ""));
        contentLayout.setBackground(null);
        int[] colors = new int[2];
        colors[0] = FansTagInfo.parseColor(info.getTagColorStart(), Color.RED);
        colors[1] = FansTagInfo.parseColor(info.getTagColorEnd(), Color.RED);
        GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setCornerRadius(DensityUtil.dpToPx(50));
        if (FansTagInfo.parseColor(info.getTagBorderColor(), Color.WHITE) != Color.WHITE) {
            bg.setStroke(DensityUtil.dpToPx(1), FansTagInfo.parseColor(info.getTagBorderColor(),
                    Color.WHITE));
        }
        contentLayout.setBackground(bg);

        iconView.displayImage(info.getTagUrl(), 0);
        textView.setText(info.getTagTxt());
        editView.setText(info.getTagTxt());

        if (TextUtils.isEmpty(info.getTagTxt())) {
            textView.setHint(R.string.mytag_tips);
        } else {
            textView.setHint("");
        }
    }

    /**
     * Scales everything by the height size over 54dp. For example, a height of dpToPx(27) gives
     * scale 0.5, so text is 7sp and the content area is 15dp high. The icon becomes a square of
     * that height and the pill begins at its middle. The casts require these children to use
     * FrameLayout params. The changed params are written after super.onMeasure, so they shape a
     * later layout pass.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        String message = "onMeasure: " + wSize + " " + hSize;
        if (hSize > 0 && null != iconView) {
            float scale = 1.0f * hSize/DensityUtil.dpToPx(54);
            iconView.getLayoutParams().width = hSize;
            iconView.getLayoutParams().height = hSize;
            FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
            contentParams.leftMargin = (int) (hSize / 2f);
            contentParams.height = (int) (DensityUtil.dpToPx(30) * scale);
            FrameLayout.LayoutParams textParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
            textParams.leftMargin = (int) (hSize / 2.8f) + (int) (DensityUtil.dpToPx(10) * scale);
            textParams.rightMargin = (int) (DensityUtil.dpToPx(10) * scale);
            FrameLayout.LayoutParams editParams = (FrameLayout.LayoutParams) editView.getLayoutParams();
            editParams.leftMargin = (int) (hSize / 2.8f) + (int) (DensityUtil.dpToPx(10) * scale);
            editParams.rightMargin = (int) (DensityUtil.dpToPx(10) * scale);

            levelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 * scale);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 * scale);
            editView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 * scale);
        }
    }

    /**
     * Affects only the read-only text, not the edit field or the level.
     */
    public void setContentTextViewColor(int color){
        if (null != textView) {
            textView.setTextColor(color);
        }
    }

    /**
     * Forwards all three callbacks to externalWatcher. afterTextChanged also hides the hint while
     * text exists and restores the tips hint when it empties, checking the current hint first to
     * avoid redundant updates.
     */
    private TextWatcher internalWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (externalWatcher != null) {
                externalWatcher.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (externalWatcher != null) {
                externalWatcher.onTextChanged(s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (externalWatcher != null) {
                externalWatcher.afterTextChanged(s);
            }

            if (editView != null) {
                if (!TextUtils.isEmpty(s)) {
                    if (!TextUtils.isEmpty(editView.getHint())) {
                        editView.setHint("");
                    }
                } else {
                    if (TextUtils.isEmpty(editView.getHint())) {
                        editView.setHint(R.string.mytag_tips);
                    }
                }
            }
        }
    };
}
