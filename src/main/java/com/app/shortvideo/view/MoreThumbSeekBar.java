/*
 * Horizontal track of draggable thumb views that reports the touched thumb's position as a
 * fraction of scrollLength. A press over a thumb selects it and sets scrollLength from that
 * thumb's flag. Each move shifts the thumb by the finger's change since the last event, clamps it
 * inside the track and reports the fraction. Up or cancel reports the release and clears the
 * selection. addThumb replaces every child, so after each call the track holds one thumb.
 */
package com.app.shortvideo.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.net.callback.DensityUtil;

import java.util.HashMap;
import java.util.Map;

public class MoreThumbSeekBar extends RelativeLayout{
    /**
     * Thumb under the current gesture; it is null between gestures, and moves are ignored while it
     * is null.
     */
    public View selectedView;
    /**
     * X of the previous event, so each move applies only the distance travelled since then.
     */
    public float lastTouchX;
    /**
     * Divisor for the reported fraction; measuring sets it to the full width and each press
     * recomputes it.
     */
    public int scrollLength;
    public OnThumbChangeListener listener;
    public int selectedIndex=-1;
    /**
     * Flag per thumb view; bit 8 selects the full-width scroll length on press.
     */
    public Map<View,Integer> thumbFlags=new HashMap<>();
    public boolean enabled=true;
    public Context context;

    public MoreThumbSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public MoreThumbSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    public interface OnThumbChangeListener{
        void onThumbReleased(MoreThumbSeekBar seekBar,View thumbView,int thumbIndex);
        void onThumbPressed(MoreThumbSeekBar seekBar,View thumbView, int thumbIndex);
        void onThumbMoved(MoreThumbSeekBar seekBar,View thumbView, int thumbIndex, float percent);
    }

    /**
     * Measuring unconstrained takes the thumb's width from its background drawable, and the height
     * is fixed at 50 dp; earlier thumbs and their flags are dropped first.
     */
    public void addThumb(int resource,int flag){
        removeAllViews();
        thumbFlags.clear();
        View thumb = new View(context);
        thumb.setBackgroundResource(resource);
        thumb.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        LayoutParams params=new LayoutParams(
                thumb.getMeasuredWidth(),
                DensityUtil.dp2px(50.0F)
        );
        addView(thumb,params);
        thumbFlags.put(thumb,flag);
    }

    private void initContext(Context context){
        this.context=context;
    }
    public void setThumbBackground(int index,int resource){
        getChildAt(index).setBackgroundResource(resource);
    }

    public View getThumb(){
        return getChildAt(0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Stays the full measured width until a press recomputes it for the touched thumb.
        scrollLength=getMeasuredWidth();
        String message = "mScrollLength " + scrollLength;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!enabled){
            // A disabled bar still consumes touches, so they do not reach views beneath it.
            return true;
        }
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                for(int i=0;i<getChildCount();i++){
                    View child=getChildAt(i);
                    // Hit box spans the child's current horizontal extent and runs from 0 to the
                    // child's height, in this layout's coordinates.
                    Rect r=new Rect((int) child.getX(),0,(int) child.getX()+child.getWidth(),child.getHeight());
                    int x=(int)event.getX(0);
                    int y=(int)event.getY(0);
                    if(r.contains(x, y)){
                        selectedView = child;
                        selectedIndex = i;
                        lastTouchX=event.getX();

                        // flag 8: the thumb's progress is measured against the full width
                        if((thumbFlags.get(selectedView)&8)==8)
                            scrollLength=getMeasuredWidth();
                        else
                            scrollLength=getMeasuredWidth()-selectedView.getMeasuredWidth();

                        if (listener != null) {
                            listener.onThumbPressed(this, selectedView, selectedIndex);
                        }
                        // Returning true claims the gesture, so the later move and up events come
                        // to this view.
                        return true;
                    }
                }
                // A press that misses every thumb returns false, so the rest of that gesture is
                // not delivered here.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (selectedView == null) {
                    return false;
                }
                float deltaX = event.getX(0) - lastTouchX;
                lastTouchX = event.getX(0);

                float positionX=selectedView.getX()+deltaX;//should be relative to parent
                // Clamps the thumb to the track: its left edge stops at 0 and its right edge at
                // width minus the thumb width.
                if(positionX<0)
                    positionX=0;
                else if(positionX>getWidth()-selectedView.getMeasuredWidth())
                    positionX=getWidth()-selectedView.getMeasuredWidth();
                selectedView.setX(positionX);
                // With a 500 px track and a 40 px thumb, X is capped at 460; without flag 8
                // scrollLength is 460, so the right end reports 1.0, and with flag 8 it is 500,
                // giving 0.92.
                float scale=positionX/scrollLength;
                if (listener != null){
                    listener.onThumbMoved(this,selectedView,selectedIndex, scale);
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if(listener!=null)
                    listener.onThumbReleased(this,selectedView,selectedIndex);
                // Selection is cleared only after the listener runs, so the listener still
                // receives the released thumb and its index.
                selectedView=null;
                selectedIndex=-1;
                return false;
            default:
                return false;
        }
    }

    public void setAble(boolean able){
        enabled=able;
    }

    public void setOnSeekBarChangeListener(OnThumbChangeListener listener) {
        this.listener = listener;
    }


}
