package com.quarenor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.quarenor.R;
import com.quarenor.model.data.Counters;
import com.quarenor.system.state.State;

/**
 * A Helper util class that gets all valid counters for the different menu
 * services.
 */
public class CounterUtil
{

	/**
	 * Max number of activity counter.
	 */
	private static final int MAX_ACTIVITY_COUNTER = 99;

	/**
	 * Get new count from all counters.
	 * 
	 * @return new count number.
	 */
	public static int getNewCount(Context context, State pState)
	{
		// Zero when logged out or when there are no counters.
		int mNewCount = 0;
		if (pState.isLoggedIn())
		{
			try
			{
				Counters counter = pState.getUserCounters();
				if (null != counter)
				{
					mNewCount += counter.getVisitors().getNewData();
					mNewCount += counter.getInbox().getNewData();
					mNewCount += counter.getMatches().getNewData();
					mNewCount += counter.getWhoilike().getNewData();
					mNewCount += counter.getWholikesme().getNewData();
					mNewCount += counter.getWhoiknow().getNewData();
					// If any single counter is null, the NullPointerException below stops the sum
					// here, and the total gathered so far is returned.
					mNewCount += counter.getFavorites().getNewData();
				}
			}
			/**
			 * A missing single counter is caught here, so the sum gathered so
			 * far is returned
			 **/
			catch (NullPointerException e)
			{
			}
		}

		return mNewCount;
	}

	/**
	 * Draws the given count centered on top of the given drawable.
	 */
	public static BitmapDrawable createHomeIcon(Context context, int resource, int count)
	{
		Drawable source = context.getResources().getDrawable(resource);

		Bitmap bitmap = Bitmap.createBitmap(source.getIntrinsicWidth(), source.getIntrinsicHeight(),
		        Bitmap.Config.ARGB_8888);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(context.getResources().getColor(R.color.counter_text));
		paint.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources()
		        .getDisplayMetrics()));
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		paint.setTextAlign(Paint.Align.LEFT);
		String text = String.valueOf(count);
		// Counts above 99 show "99+", so the text never grows wider than three digits and a plus
		// sign.
		if (count > 99)
		{
			text = String.valueOf("99+");
		}
		Rect rect = new Rect();
		paint.getTextBounds(text, 0, text.length(), rect);

		Canvas canvas = new Canvas(bitmap);

		source.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		source.draw(canvas);

		// Integer halving before the float conversion. Example: a bitmap width of 48 and text
		// width of 17 give x = 15.
		float x = (bitmap.getWidth() - rect.width()) >> 1;
		// y is the text baseline, so adding the text height centres the glyphs vertically.
		float y = (bitmap.getHeight() + rect.height()) >> 1;

		canvas.drawText(text, x, y, paint);

		return new BitmapDrawable(context.getResources(), bitmap);
	}

}
