/*
 * A bottom sheet that prompts a new user to send a first gift, showing a face image, fixed text
 * and the gift's image. The constructor stores the gift and face URL. onCreate inflates the
 * content, initView binds the views and sizes the window, and initData fills them in. Tapping the
 * send area only notifies the listener and does not dismiss.
 */
package com.torrovex.video.chat.guide;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.context.AppState;
import app.dialog.ManagedDialog;
import app.net.callback.DensityUtil;
import gift.model.Gift;

import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.view.LowMemImageView;

public class NewUserShowGiftFraGuideDialog extends ManagedDialog implements View.OnClickListener {

	public Gift userInfo;
	public String faceUrl;

	public GiftGuideListener listener;

	public RoundImageView faceImage;
	public TextView nicknameText;
	public LinearLayout sendLayout;
	public LowMemImageView sendImage;

	public interface GiftGuideListener{
		public void onSendClick();
	}

	public NewUserShowGiftFraGuideDialog(@NonNull Context context, Gift userInfo, String faceUrl) {
		super(context, R.style.christmasResultDialog);
		this.userInfo = userInfo;
		this.faceUrl = faceUrl;
	}

	public void setListener(GiftGuideListener listener) {
		this.listener = listener;
	}

	public final void initData(){
		// A null gift closes the dialog before any view is filled in, since the gift image cannot
		// be shown without it.
		if (userInfo == null) {
			dismiss();
			return;
		}
		// A null or empty face URL leaves the face image as the layout defines it.
		if (!TextUtils.isEmpty(faceUrl)) {
			faceImage.displayImage(faceUrl, R.drawable.default_icon);
		}

		String myFirstGiftTxt = AppState.getAppContext().getString(R.string.first_live_gift_guide_dialog_txt);
		nicknameText.setText(myFirstGiftTxt);
		sendImage.displayImage(userInfo.getImgUrl(),R.drawable.live_app_coins);
	}

	public final void initView(){
		faceImage = (RoundImageView)findViewById(R.id.face_img);
		nicknameText = (TextView)findViewById(R.id.nickname_tv);
		sendLayout = (LinearLayout)findViewById(R.id.send_layout);
		sendImage = (LowMemImageView)findViewById(R.id.send_img);
		sendLayout.setOnClickListener(this);
		// Unlike the send-gift guide, this dialog can be closed by an outside tap or by
		// cancelling.
		setCanceledOnTouchOutside(true);
		setCancelable(true);

		Window window = this.getWindow();
		if (window != null) {
			WindowManager.LayoutParams attributes = window.getAttributes();
			// Bottom gravity with zero offsets places the sheet flush with the bottom edge. It
			// spans the full width, and its height of 160 dp is converted to pixels for the
			// current screen density.
			window.setGravity(Gravity.BOTTOM);
			attributes.x = 0;
			attributes.y = 0;
			attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
			attributes.height = DensityUtil.dpToPx(160F);
			window.setAttributes(attributes);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_first_show_gift_fra);

		// The order matters, because initData writes into the views that initView has just bound.
		initView();
		initData();
	}

	@Override
	public void onClick(View v) {
		// This compares by reference with the bound layout; the dialog stays open after the
		// callback.
		if (v == sendLayout) {
			if (null != listener) {
				listener.onSendClick();
			}
		}
	}

}
