/*
 * Builds a horizontal row of star ImageViews from XML attributes. It first adds initialStars
 * filled stars with no click handling, then starCount clickable stars shown empty. Tapping a
 * clickable star fills every child up to and including it through setStar, then reports that count
 * to the listener; the count includes the leading initial stars. setStar can also be called
 * directly and clamps the rating so the initial stars stay filled. Setters only change fields,
 * since the star views are built once in the constructor.
 */
package com.app.user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.live.uicommon.R;

public class CustomRatingBar extends LinearLayout {

    public Drawable starEmptyDrawable;
    public Drawable starFillDrawable;

    /**
     * Read with getDimension, so these are pixels; the defaults 30 and 10 are raw pixel values,
     * not dp.
     */
    public float starImageWidth;
    public float starImageHeight;
    public float imagePadding;

    /**
     * Number of clickable stars added after the initial ones; setStar treats initialStars +
     * starCount as the number of children it addresses.
     */
    public int starCount;
    public OnRatingChangeListener ratingChangeListener;

    /**
     * Leading filled stars that carry no click listener; setStar never shows fewer filled stars
     * than this.
     */
    public int initialStars = 0;
    public boolean starClickable = true;
    // 可点击的星星初始时用空星(true)还是实星(false)显示
    public boolean useEmptyStar = true;

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.CustomRatingBar);
        starEmptyDrawable = typedArray.getDrawable(R.styleable.CustomRatingBar_starEmpty);
        starFillDrawable = typedArray.getDrawable(R.styleable.CustomRatingBar_starFill);
        starImageWidth = typedArray.getDimension(R.styleable.CustomRatingBar_starImageWidth, 30);
        starImageHeight = typedArray.getDimension(R.styleable.CustomRatingBar_starImageHeight, 30);
        imagePadding = typedArray.getDimension(R.styleable.CustomRatingBar_starImagePadding, 10);
        starCount = typedArray.getInteger(R.styleable.CustomRatingBar_starCount, 5);
        initialStars = typedArray.getInteger(R.styleable.CustomRatingBar_starNum, 0);
        starClickable = typedArray.getBoolean(R.styleable.CustomRatingBar_clickable, true);
        typedArray.recycle();
        // Initial stars keep the fixed size set in createStarView and get no margin.
        for (int i = 0; i < initialStars; i ++) {
            ImageView imageView = createStarView(context,false);
            addView(imageView);
        }
        for (int i = 0; i < starCount; i ++) {
            ImageView imageView = createStarView(context,useEmptyStar);
            imageView.setOnClickListener(v -> onStarClicked(v));
            // These params replace the ones createStarView set, so clickable stars are sized by
            // wrap_content, with only a start margin of imagePadding.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            layoutParams.setMarginStart((int) imagePadding);
            addView(imageView,layoutParams);
        }
    }
    /**
     * The rating is the child index plus one, so with initialStars 2 a tap on the first clickable
     * star (index 2) gives 3. While starClickable is false the tap is ignored entirely.
     */
    private void onStarClicked(View view) {
        if (starClickable) {
            setStar(indexOfChild(view) + 1);
            if (ratingChangeListener != null) {
                ratingChangeListener.onRatingChanged(indexOfChild(view) + 1);
            }
        }
    }

    public final ImageView createStarView(Context context,boolean isEmpty) {
        ImageView imageView = new ImageView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int)starImageWidth,(int)starImageHeight);
        imageView.setLayoutParams(layoutParams);
        if (isEmpty) {
            imageView.setImageDrawable(starEmptyDrawable);
        }else {
            imageView.setImageDrawable(starFillDrawable);
        }
        return imageView;
    }
    /**
     * Only stores the value; margins of stars already added do not change.
     */
    public void setImagePadding(float padding) {
        this.imagePadding = padding;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener ratingChangeListener) {
        this.ratingChangeListener = ratingChangeListener;
    }

    public void setStar(float rating) {
        // 只按整星显示
        int stars = (int) rating;
        // Clamped to the range initialStars..initialStars + starCount. Children are addressed from
        // index 0, including any initialStars views.
        float shown = stars > initialStars + starCount ? initialStars + starCount : stars;
        // Example with initialStars 1 and starCount 5: rating 7.9 truncates to 7 and is capped at
        // 6, while 0 is raised to 1, so the initial star never empties.
        shown = shown < initialStars ? initialStars : shown;
        for (int i = 0; i < shown; i ++) {
            ImageView imageView = (ImageView) getChildAt(i);
            imageView.setImageDrawable(starFillDrawable);
        }
        // Empties from the last index down to shown, e.g. shown 2 with starCount 5 and no
        // initialStars clears indices 4, 3 and 2.
        for (int i = initialStars + starCount - 1; i >= shown; i --) {
            ImageView imageView = (ImageView) getChildAt(i);
            imageView.setImageDrawable(starEmptyDrawable);
        }
    }

    /**
     * Only stores the count; no star views are added or removed.
     */
    public void setStarCount(int starCount) {
        this.starCount = starCount;
    }

    public void setStarEmptyDrawable(Drawable starEmptyDrawable) {
        this.starEmptyDrawable = starEmptyDrawable;
    }

    public void setStarFillDrawable(Drawable starFillDrawable) {
        this.starFillDrawable = starFillDrawable;
    }

    public void setStarImageHeight(float starImageHeight) {
        this.starImageHeight = starImageHeight;
    }

    public void setStarImageWidth(float starImageWidth) {
        this.starImageWidth = starImageWidth;
    }

    /**
     * Sets starClickable, which onStarClicked checks on every tap; the click listeners themselves
     * stay attached.
     */
    public void setmClickable(boolean clickable) {
        this.starClickable = clickable;
    }

    public interface OnRatingChangeListener {
        /**
         * Receives the whole-star count from a tap, initial stars included.
         */
        void onRatingChanged(float rating);
    }
}
