/*
 * A web view clipped to a rounded rectangle. onMeasure records the size, and onDraw builds a
 * rounded path of that size at the current scroll offset and clips to it before the web view
 * draws. The corner radii come from radiusArray.
 */
package com.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;

import com.app.common.webview.LiveWebView;
import com.app.util.configManager.LVConfigManager;
import com.ralviria.recordlib.service.util.LogHelper;

/**
 * 圆角WebView
 */
public class RoundRectWebView extends  LiveWebView {
	private static final String TAG = "RoundRectWebView";
	/**
	 * Eight values: x and y radius pairs for the top-left, top-right, bottom-right and bottom-left
	 * corners, as Path.addRoundRect expects. All zeros give square corners.
	 */
	private float radiusArray[] = { 0, 0, 0, 0, 0, 0, 0, 0 };

	private int x,y;
	private int vWidth;
	private int vHeight;

	/**
	 * Sets every corner to the same radius without redrawing.
	 */
	public void setRadius(float radius){
		for (int i = 0; i < radiusArray.length; i++) {
			radiusArray[i] = radius;
		}
	}
	
	public void setRadiusArray(float radiusArray[]){
		// Only an array of exactly eight values is copied, and only when configEnable.isToB is
		// false; otherwise the call does nothing.
		if(radiusArray.length == 8 && !LVConfigManager.configEnable.isToB) {
		    System.arraycopy(radiusArray, 0, this.radiusArray, 0, radiusArray.length);
		}
	}

	/**
	 * Returns null if construction throws, so callers must check the result.
	 */
	public static RoundRectWebView getWebView(Context context){
		RoundRectWebView webView = null;
		try {
			webView = new RoundRectWebView(context);
		}catch (Exception e){
			e.printStackTrace();
			LogHelper.d(TAG,"getWebView Exception = "+e+"\n, stack = "+ Log.getStackTraceString(new Throwable()));
		}
		return webView;
	}

	public RoundRectWebView(Context context) {
		super(context);
	}

	public RoundRectWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundRectWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onDraw(Canvas canvas) {
		//获得滚动坐标x、y
		x = getScrollX();
		// The canvas is translated by the scroll offset, so the clip rectangle starts at the
		// scroll position to stay over the visible area.
		y = getScrollY();
		
		Path path = new Path();
		RectF rectF = new RectF(x, y, x+vWidth, y+vHeight);
		path.addRoundRect(rectF, radiusArray, Path.Direction.CW);
		canvas.clipPath(path);
		super.onDraw(canvas);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		vWidth = getMeasuredWidth();
		// These measured sizes give the clip rectangle its width and height in onDraw.
		vHeight = getMeasuredHeight();
	}
}
