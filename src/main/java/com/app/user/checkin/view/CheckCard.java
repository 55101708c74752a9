/*
 * Renders one day tile of a check-in strip. The constructor reads a day number and a layout type
 * from XML attributes, inflates the full or small layout, binds the day number and applies the
 * default state 5. setState picks the background, alpha, next marker and tick for the state, and
 * for days 3 and 7 in state 3 or 4 it shows two light images and starts their swinging animation.
 * The six animators are built once and reused, while the AnimatorSet is replaced on every start.
 * stopAnimation, which also runs on detach, cancels the set and hides the lights.
 */
package com.app.user.checkin.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.livesdk.R;
import com.app.view.ServerFrescoImage;

public class CheckCard extends FrameLayout {
    public ServerFrescoImage dayImage;
    public FrameLayout bgLayout;
    public FrameLayout nextLayout;
    public ImageView lightImage, light2Image;
    public ImageView giftImage;
    public LinearLayout expLayout;
    public ImageView okImage;

    public TextView numberText, expText;
    /**
     * Created lazily by createAnimators and kept for the life of the view, so later starts reuse
     * the same animators.
     */
    public  ObjectAnimator lightRotateAnim,light2RotateAnim,lightScaleYAnim,lightScaleXAnim , light2ScaleYAnim ,light2ScaleXAnim ;
    /**
     * Replaced by createAnimators on every start, and set to null by stopAnimation.
     */
    public AnimatorSet animatorSet = new AnimatorSet();
    public  TypedArray typedArray ;
    public  int number;
    public Context context ;
    /**
     * Default state is 5, which bindData applies on construction, so a new card shows no lights.
     */
    public int state = 5 ;
    /**
     * 11 selects the full layout. Any other value selects the small one.
     */
    public  int type;
    public CheckCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The attributes default to day 1 and type 11 when the XML does not set them.
        typedArray  = context.obtainStyledAttributes(attrs, R.styleable.CheckCard);
        number = typedArray.getInt(R.styleable.CheckCard_number, 1);
        type = typedArray.getInt(R.styleable.CheckCard_type, 11);
        typedArray.recycle();
        // initViews must run before bindData, because bindData writes to the views it finds.
        initViews();
        bindData();
    }
    public final void startAnimation() {
        createAnimators();
        // A duration set on the AnimatorSet overrides each child's duration, so the two
        // fixed-scale animators also run for 5000 ms.
        animatorSet.playTogether(lightRotateAnim,light2RotateAnim ,lightScaleYAnim,lightScaleXAnim ,light2ScaleYAnim , light2ScaleXAnim) ;
        animatorSet.setDuration(5000);
        animatorSet.start();
    }
    public final void createAnimators() {
        if (lightRotateAnim == null) {
            // One 5 s cycle swings the light from 0 to 45, back through 0 to -45, and back to 0,
            // repeating forever. The second light swings the mirrored way.
            lightRotateAnim = ObjectAnimator.ofFloat(lightImage, "rotation", 0f, 45f,0 , -45 ,0);
            lightRotateAnim.setRepeatCount(ValueAnimator.INFINITE);
            lightRotateAnim.setDuration(5000);
        }
        if (light2RotateAnim == null) {
            light2RotateAnim = ObjectAnimator.ofFloat(light2Image, "rotation", 0f, -45f,0 , 45 ,0);
            light2RotateAnim.setRepeatCount(ValueAnimator.INFINITE);
            light2RotateAnim.setDuration(5000);
        }
        if (lightScaleYAnim == null) {
            // Start and end values are equal, so while running this holds the light stretched to
            // 1.7 vertically (and 1.3 horizontally below) rather than animating it.
            lightScaleYAnim =  ObjectAnimator.ofFloat(lightImage, "scaleY", 1.7f,1.7f);
        }
        if (lightScaleXAnim == null) {
            lightScaleXAnim =  ObjectAnimator.ofFloat(lightImage, "scaleX", 1.3f, 1.3f);
        }
        if (light2ScaleYAnim == null) {
            light2ScaleYAnim =  ObjectAnimator.ofFloat(light2Image, "scaleY", 1.7f,1.7f);
        }
        if (light2ScaleXAnim == null) {
            light2ScaleXAnim =  ObjectAnimator.ofFloat(light2Image, "scaleX", 1.3f, 1.3f);
        }
        // The previous set is cancelled before being replaced, so it stops driving the shared
        // animators before the new set starts them.
        AnimatorSet set = new AnimatorSet();
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = set;
    }
    public final void initViews() {
        if (type == 11) {
            LayoutInflater.from(context).inflate(R.layout.layout_check_card, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.layout_check_card_small, this);
        }
        expText = (TextView) findViewById(R.id.check_card_exp);
        giftImage = (ImageView) findViewById(R.id.check_card_gift);
        bgLayout = (FrameLayout) findViewById(R.id.check_card_bg);
        expLayout = (LinearLayout) findViewById(R.id.check_card_exp_ll);
        numberText = (TextView) findViewById(R.id.check_card_number);
        nextLayout = (FrameLayout) findViewById(R.id.check_card_next);
        lightImage = (ImageView) findViewById(R.id.check_card_light);
        light2Image = (ImageView) findViewById(R.id.check_card_light2);
        okImage = (ImageView) findViewById(R.id.check_card_ok);
        dayImage =  (ServerFrescoImage) findViewById(R.id.imageView);
    }
    /**
     * True only when the day is 3 or 7 and the state is 3, 4 or 5. For example, day 7 in state 4
     * gives true, and day 7 in state 2 gives false.
     */
    public final boolean isRewardDay() {
        if (state==5){
            if (number==3){
                return true;
            }else if (number==7){
                return true;
            }
        }
        if (state==4){
            if (number==3){
                return true;
            }else if (number==7){
                return true;
            }
        }
        if (state==3){
            if (number==3){
                return true;
            }else if (number==7){
                return true;
            }
        }
        return false;
    }
    public final void bindData(){
        // Appending "" turns the int into text. setText(int) would instead look the number up as a
        // string resource id.
        numberText.setText(number+"");
        if (number==3 || number ==7){
            dayImage.displayImageByTag(("checkin_day3.webp"));
        }
        giftImage.setVisibility(View.GONE);
        expLayout.setVisibility(View.VISIBLE);
        // Applies the default state 5 here, because no caller has set a state yet.
        setState(state);
    }
    public void stopAnimation(){
        // The null check makes repeated calls harmless. A later startAnimation builds a fresh set
        // through createAnimators.
        if (animatorSet!=null){
            animatorSet.cancel();
            lightImage.setVisibility(View.GONE);
            light2Image.setVisibility(View.GONE);
            animatorSet = null ;
        }
    }
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The rotation repeats forever, so without this it would keep running after the card
        // leaves the window.
        stopAnimation();
    }
    public void setExpNumber(String exp) {
        expText.setText(exp);
    }
    /**
     * The field is updated first, so isRewardDay() reads the new state here.
     */
    public void setState(int state) {
        this.state = state;
        // Lights show only when isRewardDay holds and the state is neither 1 nor 5, which means
        // day 3 or 7 in state 3 or 4. For example, state 3 with day 3 shows the lights and starts
        // the animation, while state 5 with day 3 hides them.
        if (state == 1||state == 5||!isRewardDay()) {
            lightImage.setVisibility(View.GONE);
            light2Image.setVisibility(GONE);
        }else{
            lightImage.setVisibility(View.VISIBLE);
            light2Image.setVisibility(View.VISIBLE);
            startAnimation();
        }
        // 1 为已签到，其余为未签到
        switch (state) {
            case 5:
                bgLayout.setBackgroundResource(R.drawable.checkin_future);
                nextLayout.setVisibility(View.INVISIBLE);
                bgLayout.setAlpha(1f);
                okImage.setVisibility(View.GONE);
                break;
            case 1:
                bgLayout.setBackgroundResource(R.drawable.checkin_complete);
                nextLayout.setVisibility(View.INVISIBLE);
                bgLayout.setAlpha(0.6f);
                okImage.setVisibility(View.VISIBLE);
                break;
            case 2:
                bgLayout.setBackgroundResource(R.drawable.checkin_future);
                nextLayout.setVisibility(View.VISIBLE);
                bgLayout.setAlpha(1f);
                okImage.setVisibility(View.GONE);
                break;
            case 3:
                bgLayout.setBackgroundResource(R.drawable.checkin_future);
                nextLayout.setVisibility(View.VISIBLE);
                bgLayout.setAlpha(1f);
                okImage.setVisibility(View.GONE);
                break;
            case 4:
                bgLayout.setBackgroundResource(R.drawable.checkin_future);
                nextLayout.setVisibility(View.INVISIBLE);
                bgLayout.setAlpha(1f);
                okImage.setVisibility(View.GONE);
                break;
        }
    }
}
