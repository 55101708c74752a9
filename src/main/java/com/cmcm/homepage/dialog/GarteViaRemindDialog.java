/*
 * Shows a centred remind dialog from the first_recharge_remind_dialog layout, 80% of the screen
 * width wide and as tall as its content. onCreate sets up the layout and window, then wires the
 * close and check buttons to this dialog's own onClick. The check button passes the click to the
 * optional clickListener before dismissing.
 */
package com.cmcm.homepage.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.live.security.util.MemoryDialog;

public class GarteViaRemindDialog extends MemoryDialog implements View.OnClickListener {
	public View closeButton;
	public View checkButton;

	public View.OnClickListener clickListener;

	public final void initView(){
		closeButton = findViewById(R.id.close_btn);
		closeButton.setOnClickListener(this);

		checkButton = findViewById(R.id.tv_check);
		checkButton.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.close_btn) {
			dismiss();
		} else if(id == R.id.tv_check){
			if(clickListener!=null){
				clickListener.onClick(v);
			}
			dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_recharge_remind_dialog);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.CENTER;
		// The width comes from the screen width; for example, a 1080-pixel-wide screen gives
		// (int)(0.8 × 1080) = 864 pixels.
		lp.width = (int) (0.8f * DimenUtils.getScreenWidth());
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setWindowAnimations(R.style.anchor_dialog_anim);
		dialogWindow.setAttributes(lp);
		// This has to run after setContentView, because findViewById searches the layout that call
		// inflated.
		initView();
	}

	protected GarteViaRemindDialog() {
		super(null);

	}
}
