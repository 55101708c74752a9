/*
 * Shows the outcome of a reward grab from a GrabGiftResult. initView first picks a reward picture
 * by giftType, then switches the layout by grabType. Types 0 and 2 show a no-value image with
 * failure text, and type 1 shows the picture, a plus-prefixed amount and success text. Both
 * buttons only dismiss, and with a null result the layout keeps its default visibility.
 */
package com.app.game.leveltemplet.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.livesdk.R;
import com.app.view.ServerImageView;

import app.global.CountryCodes;
import app.live.gift.GrabGiftRequest.GrabGiftResult;
import app.live.gift.ResultDialog;
import app.game.imagecache.TemplateImageManager;

public class LevelTempletResultDialog extends ResultDialog implements View.OnClickListener {
	public GrabGiftResult result2;
	public ImageView resultImage;
	public TextView valueText;
	public ServerImageView noValueImage;
	public TextView contentText;
	public View luckIcon;

	/**
	 * The result must be given here because initView reads it only once, when the dialog is
	 * created; later changes to result2 are not redrawn.
	 */
	public LevelTempletResultDialog(GrabGiftResult chestResult, Context context) {
		this(context, R.style.christmasResultDialog);
		this.result2 = chestResult;
		setCancelable(true);
	}

	public LevelTempletResultDialog(Context context, int resId) {
		super(context, resId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	public final void initView() {
		// Content is set inside initView before any findViewById, so the lookups below find the
		// layout's views.
		setContentView(R.layout.dialog_christmas_result);
		findViewById(R.id.btn_close).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);

		resultImage = (ImageView) findViewById(R.id.result_image);
		valueText = (TextView) findViewById(R.id.result_value);
		noValueImage = (ServerImageView) findViewById(R.id.result_novalue_image);
		contentText = (TextView) findViewById(R.id.result_content);
		luckIcon = findViewById(R.id.luck_icon);

		if (result2 != null) {
			// Each giftType from 1 to 4 has its own setter that picks the drawables for a win or a
			// failure; other values set no image.
			switch (result2.giftType) {
				case 1:
					setExpImage();
					break;
				case 2:
					setCheckinImage();
					break;
				case 3:
					setCoinImage();
					break;
				case 4:
					setDiamondImage();
					break;
				default:
					break;
			}
			// grabType values other than 0, 1 and 2 change no visibility, leaving the layout's
			// defaults.
			switch (result2.grabType) {
				case 0:
				case 2:
					noValueImage.setVisibility(View.VISIBLE);
					String content = TemplateImageManager.getInstance().lookupByLocale("chestFail", CountryCodes.getIsoCode());
					contentText.setText(content);
					resultImage.setVisibility(View.GONE);
					valueText.setVisibility(View.GONE);
					luckIcon.setVisibility(View.GONE);
					break;
				case 1:
					noValueImage.setVisibility(View.GONE);
					luckIcon.setVisibility(View.VISIBLE);
					resultImage.setVisibility(View.VISIBLE);
					valueText.setVisibility(View.VISIBLE);
					// Shows the won amount, e.g. grabValue 50 gives +50.
					valueText.setText("+" + result2.grabValue);
					content = TemplateImageManager.getInstance().lookupByLocale("chestSuccess", CountryCodes.getIsoCode());
					contentText.setText(content);
					break;
				default:
					break;
			}
		}
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		p.width = WindowManager.LayoutParams.WRAP_CONTENT; // 宽度
		Resources resources = getContext().getResources();
		p.height = resources.getDimensionPixelSize(R.dimen.result_dialog_height); // 高度
		dialogWindow.setAttributes(p);
	}

	/**
	 * Like the other setters, it fills only the view that grabType will show: the no-value image
	 * for 0 and 2, the result image for 1.
	 */
	public final void setDiamondImage() {
		switch (result2.grabType) {
			case 0:
			case 2:
				noValueImage.setImageResource(R.drawable.planet_step_one_no_result);
				break;
			case 1:
				resultImage.setImageResource(R.drawable.leveltemplet_reward_diamond);
				break;
			default:
				break;
		}
	}

	public final void setExpImage() {
		switch (result2.grabType) {
			case 0:
			case 2:
				noValueImage.setImageResource(R.drawable.planet_step_one_no_result);
				break;
			case 1:
				resultImage.setImageResource(R.drawable.leveltemplet_reward_exp);
				break;
			default:
				break;
		}
	}

	public final void setCoinImage() {
		switch (result2.grabType) {
			case 0:
			case 2:
				// Coin is the only gift type with its own no-value drawable.
				noValueImage.setImageResource(R.drawable.templet_step_one_no_result);
				break;
			case 1:
				resultImage.setImageResource(R.drawable.com_coin);
				break;
			default:
				break;
		}
	}

	public final void setCheckinImage() {
		switch (result2.grabType) {
			case 0:
			case 2:
				noValueImage.setImageResource(R.drawable.planet_step_one_no_result);
				break;
			case 1:
				resultImage.setImageResource(R.drawable.checkin_exp);
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Both buttons close the dialog the same way.
		if (id == R.id.btn_close) {
			dismiss();
		} else if (id == R.id.btn_ok) {
			dismiss();
		}
	}

}
