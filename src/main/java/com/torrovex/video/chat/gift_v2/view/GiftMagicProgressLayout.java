/*
 * Displays the progress of a magic gift round: a round label, a "progress/total" text, a
 * percentage text, a progress bar and the gift image. onFinishInflate calls init, which finds the
 * child views and sends clicks on the arrow and on the image to the listener's onTopInfoClick.
 * setData fills all the views from a MagicGiftInfo. The ratio is computed with BigDecimal to two
 * decimals, and small non-zero progress is raised to a minimum display. setData relies on init
 * having run first, and any exception inside it is caught.
 */
package com.torrovex.video.chat.gift_v2.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.livesdk.R;
import com.app.view.AutoRtlImageView;
import com.app.view.FrescoImageWarpper;

import gift.model.MagicGiftInfo;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class GiftMagicProgressLayout extends ConstraintLayout{
	public Context context;
	public TextView levelText;
	public ProgressBar progressBar;
	public TextView progressText;
	public TextView progressNumText;
	public FrescoImageWarpper magicImage;
	public AutoRtlImageView arrowView;
	public GiftProgressLayout.GiftProgressListener onGiftProgressListener;

	public GiftMagicProgressLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GiftMagicProgressLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * 两个double 相除 精度问题
	 */
	public double divide2(double v1, double v2, int scale) {
		// Double.toString gives the short decimal form, so 0.1 becomes exactly "0.1" and not its
		// binary expansion. A zero v2 makes divide throw ArithmeticException, and HALF_DOWN rounds
		// 0.125 at scale 2 to 0.12.
		if (scale < 0) {
			throw new IllegalArgumentException("The scale must be a positive integer or zero");
		}
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.divide(b2, scale, BigDecimal.ROUND_HALF_DOWN).doubleValue();
	}

	/**
	 * 转为百分数
	 */
	public final String formatPercent(double percent){
		// The percent format uses the default locale and multiplies by 100, and the default
		// percent pattern shows no fractions, so 0.33 becomes "33%".
		NumberFormat fmt = NumberFormat.getPercentInstance();
		fmt.setMinimumFractionDigits(0);
		return fmt.format(percent);
	}

	public final void init(Context context){

		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		levelText = (TextView) findViewById(R.id.gift_user_level);
		progressText = (TextView) findViewById(R.id.tv_progress_text);
		progressNumText = (TextView) findViewById(R.id.tv_progress_num);
		arrowView = (AutoRtlImageView) findViewById(R.id.arrow_iv);
		arrowView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onGiftProgressListener != null){
					onGiftProgressListener.onTopInfoClick();
				}
			}
		});
		magicImage = (FrescoImageWarpper)findViewById(R.id.iv_magic);
		magicImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onGiftProgressListener != null){
					onGiftProgressListener.onTopInfoClick();
				}
			}
		});
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// All the child views are looked up at this point, so setData before inflation finishes
		// would find them null.
		init(context);
	}

	public void setData(MagicGiftInfo data){
		if(data == null){
			return;
		}
		try{
			// The string resource is formatted with the current round given as a string.
			levelText.setText(getResources().getString(R.string.gift_maigic_round, data.currentRound + ""));
			progressBar.setMax((int)data.roundNum);
			// The views set before the division stay set if divide2 throws for a zero roundNum,
			// because the catch below only swallows the exception.
			progressText.setText(data.roundProgress+"" +"/" + data.roundNum);
			double accuracy2 = divide2(data.roundProgress, data.roundNum, 2);
			// Any started round is shown with at least 1% text and 3% bar
			if(data.roundProgress <= 0){
				// Progress that is zero or negative is shown as its raw value, for example "0%",
				// and the bar is left empty.
				progressNumText.setText(data.roundProgress+"" + "%");
				progressBar.setProgress(0);
			}else if(accuracy2 < 0.01){
				progressNumText.setText("1%");
				// With roundNum 1000 and roundProgress 5, the ratio rounds to 0.00, so the text
				// reads "1%" and the bar is set to 30.
				progressBar.setProgress((int)(data.roundNum *3 / 100));
			}else{
				progressNumText.setText(formatPercent(accuracy2));
				// With roundNum 1000, a progress of 20 shows "2%" but the bar is raised to 30,
				// while a progress of 500 shows "50%" and a bar of 500.
				if(data.roundProgress < data.roundNum *3 / 100){
					progressBar.setProgress((int)(data.roundNum *3 / 100));
				}else{
					progressBar.setProgress((int)(data.roundProgress));
				}
			}
			// If there is no image URL, the image shown earlier stays in place.
			if(data.rareInfo != null && !TextUtils.isEmpty(data.rareInfo.giftImage)){
				magicImage.displayImage(data.rareInfo.giftImage, 0);
			}
		}catch (Exception e){}
	}

	public void setOnGiftProgressListener(GiftProgressLayout.GiftProgressListener listener) {
		this.onGiftProgressListener = listener;
	}
}
