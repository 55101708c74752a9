/*
 * A custom ViewGroup for one sticker cell that stacks five children: a selection frame, a normal
 * background, the sticker image, a download progress bar and a status icon. onMeasure gives each
 * child a fixed size read from dimension resources. onLayout centres the first four children
 * inside the selection frame and pins the icon to the cell's bottom-right corner. The byte status
 * chooses which overlays show through refreshStatusViews, and setupView binds a StickersItem and
 * loads its image.
 */
package com.app.sticker.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.livesdk.R;
import com.app.view.LowMemImageView;
import com.app.view.StickersItem;

public class StickersItemView extends ViewGroup {
    public Context context = null;
	public View selectedView = null;
    public View normalView = null;
    public LowMemImageView image = null;
    public ImageView statusIcon = null;
    public StickersDownloadProgressBar progressBar = null;
    public StickersItem data = null;
    /**
     * Status codes, as used in refreshStatusViews: 1 no overlay, 2 not downloaded, 3 download
     * failed, 4 downloading, 5 selected; any other value leaves the child views unchanged.
     */
    public byte status = 1;
    
    public float selectedSize;
    public float normalSize;
    public float iconSize;
    public float progressWidth;
    public float progressHeight;

    public StickersItemView(Context context) {
        this(context,null);
    }
    
    public StickersItemView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }
    
    public StickersItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        this.context = context;
        // With a null context, no sizes are read and no child views are created.
        if (context == null) {
        	return;
        }
        
        final Resources res = getResources();
        selectedSize = res.getDimension(R.dimen.size_60);
        res.getDimension(R.dimen.size_56);
        normalSize = res.getDimension(R.dimen.size_50);
        iconSize = res.getDimension(R.dimen.size_15);
        progressWidth = res.getDimension(R.dimen.size_40);
        progressHeight = res.getDimension(R.dimen.size_3);
        // The sizes must be read before the children are created, because onMeasure uses them.
        initChildViews(this.context);
    }
    
    public StickersItem getData() {
        return data;
    }
    
    /**
     * The order of the addView calls sets the drawing order: the selection frame is at the back
     * and the status icon is on top.
     */
    public final void initChildViews(Context context) {
    	selectedView = new View(context);
    	selectedView.setBackgroundResource(R.drawable.bg_sticker_item_selected);
    	selectedView.setVisibility(View.INVISIBLE);
    	addView(selectedView);
    	
    	normalView = new View(context);
    	normalView.setBackgroundResource(R.drawable.bg_sticker_item_normal);
    	addView(normalView);
    	
    	image = new LowMemImageView(context);
    	addView(image);
    	
    	progressBar = new StickersDownloadProgressBar(context);
    	addView(progressBar, new LayoutParams((int)getResources().getDimension(R.dimen.size_40),(int)getResources().getDimension(R.dimen.size_3)));
    	
    	statusIcon = new ImageView(context);
    	addView(statusIcon);
    	
    	// Status 1 hides every overlay, so a new cell shows only its background and image.
    	setStatus((byte) 1);
    }
    
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int w = getMeasuredWidth();
        final int h = getMeasuredHeight();
        
        final int selectedFrameWidth = selectedView.getMeasuredWidth();
        final int selectedFrameHeight = selectedView.getMeasuredHeight();
        
        selectedView.layout(0, 0, selectedFrameWidth, selectedFrameHeight);
        
        final int normalWidth = normalView.getMeasuredWidth();
        final int normalHeight = normalView.getMeasuredHeight();
        
        // Children are centred inside the selection frame, not inside the whole cell. For example,
        // a 60 px frame and a 50 px background give an offset of (60 - 50) / 2 = 5.
        final int normalLeft = (selectedFrameWidth - normalWidth) / 2;
        final int normalTop = (selectedFrameHeight - normalHeight) / 2;
        
        normalView.layout(normalLeft, normalTop, normalLeft + normalWidth, normalTop + normalHeight);
        
        final int imageWidth = image.getMeasuredWidth();
        final int imageHeight = image.getMeasuredHeight();
        
        final int imageLeft = (selectedFrameWidth - imageWidth) / 2;
        final int imageTop = (selectedFrameHeight - imageHeight) / 2;
        
        image.layout(imageLeft, imageTop, imageLeft + imageWidth, imageTop + imageHeight);
        
        // Children that are GONE are not laid out.
        if (progressBar.getVisibility() != View.GONE) {
        	final int progressWidth = progressBar.getMeasuredWidth();
        	final int progressHeight = progressBar.getMeasuredHeight();
        	
        	final int progressLeft = (selectedFrameWidth - progressWidth) / 2;
            final int progressTop = (selectedFrameHeight - progressHeight) / 2;

            progressBar.layout(progressLeft, progressTop, progressLeft + progressWidth,
                    progressTop + progressHeight);
        }
        
        if (statusIcon.getVisibility() != View.GONE) {
        	final int statusWidth = statusIcon.getMeasuredWidth();
        	final int statusHeight = statusIcon.getMeasuredHeight();
        	
        	// The icon is aligned to this view's own measured bottom-right corner, which can lie
        	// outside the selection frame when the cell is larger.
        	final int left = w - statusWidth;
            final int top = h - statusHeight;
            statusIcon.layout(left, top, w, h);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // d is the larger of the suggested minimum height and the height spec size, and it is used
        // for both dimensions when a mode is not EXACTLY. An AT_MOST width of 200 with a height of
        // 120 gives a 120 px wide cell.
        final int dw = getSuggestedMinimumHeight();
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int d = Math.max(dw, heightSize);
        
        final int selectedFrameWidth = (int) selectedSize;
        // Child widths are always EXACTLY. Child heights reuse the parent's height mode, so they
        // are exact only when the parent's height is exact, and are otherwise a limit or a hint.
        final int selectedFrameWidthSpec = MeasureSpec.makeMeasureSpec(selectedFrameWidth,
                MeasureSpec.EXACTLY);
        final int selectedFrameHeight = (int) selectedSize;
        final int selectedFrameHeightSpec = MeasureSpec.makeMeasureSpec(selectedFrameHeight,
        		heightMode);
        
        measureChild(selectedView, selectedFrameWidthSpec, selectedFrameHeightSpec);
        
        final int normalWidth = (int) normalSize;
        final int normalWidthSpec = MeasureSpec.makeMeasureSpec(normalWidth,
                MeasureSpec.EXACTLY);
        final int normalHeight = (int) normalSize;
        final int normalHeightSpec = MeasureSpec.makeMeasureSpec(normalHeight,
        		heightMode);
        
        measureChild(normalView, normalWidthSpec, normalHeightSpec);
        
        final int imageWidth = (int) normalSize;
        final int imageWidthSpec = MeasureSpec.makeMeasureSpec(imageWidth,
                MeasureSpec.EXACTLY);
        final int imageHeight = (int) normalSize;
        final int imageHeightSpec = MeasureSpec.makeMeasureSpec(imageHeight,
        		heightMode);
        
        
        measureChild(image, imageWidthSpec, imageHeightSpec);
        
        final int pgWidth = (int) progressWidth;
        final int pgWidthSpec = MeasureSpec.makeMeasureSpec(pgWidth,
                MeasureSpec.EXACTLY);
        final int pgHeight = (int) progressHeight;
        // The progress bar is the only child whose height is always EXACTLY, so its thickness does
        // not depend on the parent.
        final int pgHeightSpec = MeasureSpec.makeMeasureSpec(pgHeight,
        		MeasureSpec.EXACTLY);
        
        measureChild(progressBar, pgWidthSpec, pgHeightSpec);
        
        final int statusWidth = (int) iconSize;
        final int statusWidthSpec = MeasureSpec.makeMeasureSpec(statusWidth,
                MeasureSpec.EXACTLY);
        final int statusHeight = (int) iconSize;
        final int statusHeightSpec = MeasureSpec.makeMeasureSpec(statusHeight,
        		heightMode);
        
        measureChild(statusIcon, statusWidthSpec, statusHeightSpec);
        
        setMeasuredDimension((MeasureSpec.EXACTLY == widthMode) ? widthSize : d,
                (MeasureSpec.EXACTLY == heightMode) ? heightSize : d);
    }

    public final void refreshStatusViews() {
    	switch (status) {
        case 4: // downloading
        	statusIcon.setVisibility(View.GONE);
        	progressBar.setVisibility(View.VISIBLE);
        	// The selection frame is hidden in every state except 5.
        	selectedView.setVisibility(View.INVISIBLE);
        	
        	// While downloading, the background and image are dimmed to 40%; every other state
        	// sets full opacity again, which undoes this.
        	normalView.setAlpha(0.4f);
        	image.setAlpha(0.4f);

            break;
        case 3: // download failed
        	statusIcon.setVisibility(View.VISIBLE);
        	progressBar.setVisibility(View.GONE);
        	selectedView.setVisibility(View.INVISIBLE);
        	statusIcon.setImageResource(R.mipmap.ic_sticker_download_failed);
        	
        	normalView.setAlpha(1.0f);
        	image.setAlpha(1.0f);
            break;
        case 2: // not downloaded yet
            statusIcon.setVisibility(View.VISIBLE);
        	progressBar.setVisibility(View.GONE);
        	selectedView.setVisibility(View.INVISIBLE);
        	statusIcon.setImageResource(R.mipmap.ic_sticker_download);
        	
        	normalView.setAlpha(1.0f);
        	image.setAlpha(1.0f);
            break;
        case 5: // selected
        	statusIcon.setVisibility(View.GONE);
        	progressBar.setVisibility(View.GONE);
        	selectedView.setVisibility(View.VISIBLE);
        	
        	normalView.setAlpha(1.0f);
        	image.setAlpha(1.0f);
            break;
        case 1: // no overlay
            statusIcon.setVisibility(View.GONE);
        	progressBar.setVisibility(View.GONE);
        	selectedView.setVisibility(View.INVISIBLE);
        	
        	normalView.setAlpha(1.0f);
        	image.setAlpha(1.0f);
            break;
        }
    }

    /**
     * The value goes straight to the bar, which draws it as a fraction from 0 to 1.
     */
    public void setDownloadProgress(float size) {
    	progressBar.setProgress(size);
    }

    public void setStatus(byte status) {
    	this.status = status;
    	// Each status change updates the overlays at once.
    	refreshStatusViews();
    }

    public void setupView(StickersItem data) {
		// Null data is ignored, and the previous binding and image stay.
		if (data == null) {
    		return;
    	}
    	
        this.data = data;
        // An item whose id is "0" shows a fixed mipmap; any other item loads the image from
        // getBitmapPath together with the sticker_icon drawable.
        if ("0".equals(data.id)) {
        	image.displayImage(R.mipmap.ic_sticker_none);
        } else {
        	image.displayImage(data.getBitmapPath(), R.drawable.sticker_icon);
        }
    }

    public byte getStatus() {
    	return this.status;
    }

}
