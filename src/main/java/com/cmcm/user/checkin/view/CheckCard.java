/*
 * Draws one day of a check-in strip as a FrameLayout: a day number, an experience label, a
 * background styled by state, and two light images that sway in a looping animation on days 3 and
 * 7. The attribute constructor reads number and type, inflates one of two layouts in initView,
 * then runs bindData, which passes the current state to setState. setState decides whether the
 * lights show and, if so, calls startAnimations, which rebuilds the AnimatorSet in
 * prepareAnimators before playing it. Leaving the window calls stopAnimations, which cancels the
 * set, hides the lights and clears the set field.
 */
package com.cmcm.user.checkin.view;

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

import com.cmcm.livesdk.R;
import com.cmcm.view.ServerFrescoImage;

public class CheckCard extends FrameLayout{
    public TypedArray attributes;
    public TextView expText;
    public ImageView  giftImage;
    public FrameLayout bgFrame;
    public LinearLayout expLayout;
    public FrameLayout nextFrame;
    public TextView numberText;
    public ImageView light;
    public ImageView light2;
    public ImageView okImage;
    public ServerFrescoImage dayImage;
    public int mNumber;
    public int type;
    public Context mContext;
    
    /**
     * Defaults to 5, which hides the lights and the next marker until setState is called with
     * another value.
     */
    public int state = 5;
 
    /**
     * The six animators are created lazily on the first prepareAnimators call and reused on every
     * later start.
     */
    public ObjectAnimator lightRotation ;
    public ObjectAnimator light2Rotation ;
    public ObjectAnimator lightScaleY ;
    public ObjectAnimator lightScaleX ;
    public ObjectAnimator light2ScaleY;
    public ObjectAnimator light2ScaleX ;
    /**
     * Replaced on every prepareAnimators call and set to null by stopAnimations; a later start
     * still works because prepareAnimators assigns a fresh set.
     */
    public AnimatorSet animatorSet;
    /**
     * With this constructor type stays 0, so initView inflates the small layout, and bindData is
     * not run, so the number text is not set here.
     */
    public CheckCard(Context context) {
        super(context);
        this.animatorSet =  new AnimatorSet();
        this.mContext = context;
        initView();
     
    }

    /**
     * Plays all six animators together; the set's 5000 ms duration overrides each child's, and
     * because the rotations repeat without end the set never finishes by itself.
     */
    public final void startAnimations() {
        prepareAnimators();

        final long duration = 5000L;
        animatorSet.playTogether(this.lightRotation ,this.light2Rotation ,this.lightScaleY ,this.lightScaleX,this.light2ScaleY ,this.light2ScaleX);
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    public final void prepareAnimators() {
        final float SCALE_TO_VAL = 1.7F;
        final float SCALE_TO_X_VAL = 1.3F;
        
        if (this.lightRotation == null) {
            // The keyframes 0, 45, 0, -45, 0 are spread evenly over 5000 ms, so each quarter swing
            // takes 1250 ms; light2 below runs the mirror order.
            this.lightRotation = ObjectAnimator.ofFloat(light, "rotation", 0.0F, 45.0F, 0.0F, -45.0F,0.0F);
            this.lightRotation.setRepeatCount(ValueAnimator.INFINITE);
            this.lightRotation.setDuration(5000L);
        }
        if (this.light2Rotation == null) {
            this.light2Rotation = ObjectAnimator.ofFloat(light2, "rotation", 0.0F, -45.0F, 0.0F, 45.0F,0.0F);
            this.light2Rotation.setRepeatCount(ValueAnimator.INFINITE);
            this.light2Rotation.setDuration(5000L);
        }
        
        if (this.lightScaleY == null) {
            // Start and end values are equal, so these scale animators hold the lights at 1.7 tall
            // and 1.3 wide instead of changing size.
            this.lightScaleY = ObjectAnimator.ofFloat(light ,"scaleY",SCALE_TO_VAL,SCALE_TO_VAL);
        }
        if (this.lightScaleX == null) {
            this.lightScaleX = ObjectAnimator.ofFloat(light ,"scaleX",SCALE_TO_X_VAL,SCALE_TO_X_VAL);
        }
        
        if (this.light2ScaleY == null) {
            this.light2ScaleY = ObjectAnimator.ofFloat(light2 ,"scaleY",SCALE_TO_VAL,SCALE_TO_VAL);
        }
        if (this.light2ScaleX == null) {
            this.light2ScaleX = ObjectAnimator.ofFloat(light2 ,"scaleX",SCALE_TO_X_VAL,SCALE_TO_X_VAL);
        }

        // A played AnimatorSet cannot take the animators again, so a fresh one replaces it
        AnimatorSet newAnimationSet =  new AnimatorSet();
        // Cancelling the old set first stops the animators it was running before they are handed
        // to the new set.
        if (null != this.animatorSet) {
            this.animatorSet.cancel();
        }
         
        this.animatorSet = newAnimationSet;
    }
    
    /**
     * True only for days 3 or 7 in states 3, 4 or 5; for example state 4 on day 7 gives true and
     * state 2 on day 3 gives false. setState still hides the lights in state 5, so only states 3
     * and 4 actually animate.
     */
    public final boolean shouldAnimate() {
      if(state == 5 && (mNumber == 3 || mNumber == 7)){
          return true;
      }
      
      if(state == 4 && (mNumber == 3 || mNumber == 7)){
          return true;
      }
      
      if(state == 3 && (mNumber == 3 || mNumber == 7)){
          return true;
      }
      return false;
    }
    
    /**
     * When the set is already null this does nothing, so the lights keep whatever visibility they
     * had.
     */
    public void stopAnimations() {
        if (null != animatorSet){
            animatorSet.cancel();
            light.setVisibility(GONE);
            light2.setVisibility(GONE);
            animatorSet = null;
        }
    }
   
  /**
   * Needs initView to have run first; days 3 and 7 load a special day image by tag while other
   * days keep the layout's image, then the current state is applied again.
   */
  public final void bindData() {
      // Appending "" makes a String, because TextView.setText with an int would treat the number
      // as a resource id.
      this.numberText.setText(mNumber + "");
      if (mNumber == 3 || mNumber == 7) {
          dayImage.displayImageByTag("checkin_day3.webp");
      }
      this.giftImage.setVisibility(GONE);
      this.expLayout.setVisibility(VISIBLE);
      setState(this.state);
  }
    
    public final void initView() {
        // Type 11 selects the large layout; any other value, including the 0 left by the
        // one-argument constructor, selects the small one.
        if (this.type == 11) {
            LayoutInflater.from(mContext).inflate(R.layout.layout_check_card, this);
        } else {
            LayoutInflater.from(mContext).inflate(R.layout.layout_check_card_small, this);
        }
        
        expText = (TextView) findViewById(R.id.check_card_exp);
        giftImage = (ImageView) findViewById(R.id.check_card_gift);
        bgFrame  = (FrameLayout) findViewById(R.id.check_card_bg);
        
        expLayout = (LinearLayout) findViewById(R.id.check_card_exp_ll);
        numberText = (TextView) findViewById(R.id.check_card_number);
        nextFrame = (FrameLayout) findViewById(R.id.check_card_next);
        light = (ImageView) findViewById(R.id.check_card_light);
        light2 = (ImageView) findViewById(R.id.check_card_light2);
        okImage = (ImageView)findViewById(R.id.check_card_ok);
        dayImage = (ServerFrescoImage) findViewById(R.id.imageView);
    }
    
    /**
     * Stopping here keeps the endlessly repeating rotation from running after the card leaves the
     * window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimations();
    }
    
    public CheckCard(Context context,AttributeSet attrs) {
        super(context,attrs);
        this.animatorSet =  new AnimatorSet();
        this.mContext = context;
        attributes = context.obtainStyledAttributes(attrs,R.styleable.CheckCard);
        // Missing attributes default to day 1 and type 11; type must be read before initView
        // because it picks the layout.
        this.mNumber = attributes.getInt(R.styleable.CheckCard_number,1);
        this.type = attributes.getInt(R.styleable.CheckCard_type,11);
        // The TypedArray is recycled right after reading and must not be used again through the
        // attributes field.
        attributes.recycle();
        initView();
        bindData();
    } 
    
    public void setExpNumber(String exp) {
        this.expText.setText(exp);
    }
    
    /**
     * State 1 shows the card as checked; 2 and 3 show the next marker; 4 and 5 hide it.
     * @param state
     */
    public void setState(int state) {
        // Stored before anything else because shouldAnimate reads the field, not the parameter.
        this.state = state;
        // For example state 3 on day 7 shows both lights and starts them, while state 1 or 5 hides
        // them whatever the day.
        if (state == 1 || state == 5 || !shouldAnimate()) {
            light.setVisibility(GONE);
            light2.setVisibility(GONE);
        } else {
            light.setVisibility(VISIBLE);
            light2.setVisibility(VISIBLE);
            startAnimations();
        }
        
        // States 2 and 3 look the same, as do 4 and 5; state 1 marks the day done with the
        // complete background at 0.6 alpha and the ok image, and any other value leaves the
        // visuals as they were.
        switch (state) {
        case 2:
            this.bgFrame.setBackgroundResource(R.drawable.checkin_future);
            this.nextFrame.setVisibility(VISIBLE);
            this.bgFrame.setAlpha(1);
            this.okImage.setVisibility(GONE);
            break;
        case 1:
            this.bgFrame.setBackgroundResource(R.drawable.checkin_complete);
            // INVISIBLE keeps the marker's space, so the card's layout does not shift between
            // states the way GONE would make it.
            this.nextFrame.setVisibility(View.INVISIBLE);
            this.bgFrame.setAlpha(0.6F);
            this.okImage.setVisibility(VISIBLE);
            break;
        case 3:
            this.bgFrame.setBackgroundResource(R.drawable.checkin_future);
            this.nextFrame.setVisibility(VISIBLE);
            this.bgFrame.setAlpha(1);
            this.okImage.setVisibility(GONE);
            break;
        case 4:
            this.bgFrame.setBackgroundResource(R.drawable.checkin_future);
            this.nextFrame.setVisibility(View.INVISIBLE);
            this.bgFrame.setAlpha(1);
            this.okImage.setVisibility(GONE);
            break;
        case 5:
            this.bgFrame.setBackgroundResource(R.drawable.checkin_future);
            this.nextFrame.setVisibility(View.INVISIBLE);
            this.bgFrame.setAlpha(1);
            this.okImage.setVisibility(GONE);
            break;
        default:
            break;
        }
    }
}
