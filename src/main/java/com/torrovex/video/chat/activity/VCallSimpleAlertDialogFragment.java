/*
 * Shows one of two alert layouts inside a fragment: a text, optional image and single button
 * layout, or a host card with avatar, badge, nickname, level, text and two buttons. Calls to
 * showStyle1 or showStyle2 made before the view exists are wrapped in runnables and queued;
 * onViewCreated binds every view, sets ready and then replays the queue. Each button gets one
 * wrapper click listener when the view is created, and that wrapper calls whichever listener field
 * the latest render stored. Because of this, a new render changes what a tap does without
 * registering listeners again.
 */
package com.torrovex.video.chat.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.imageloader.AsyncCircleImageView;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.util.UserUtils;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;

public class VCallSimpleAlertDialogFragment extends Fragment {

	public View rootView;

	public ViewGroup layoutStyle1;
	public TextView dialogText;
	public ImageView dialogImage;
	public Button dialogButton;
	/**
	 * Read by the dialogButton wrapper at click time, so renderStyle1 can swap or clear it at any
	 * point after the view is built.
	 */
	public View.OnClickListener dialogButtonListener = null;

	public ViewGroup layoutStyle2;
	public AsyncCircleImageView hostFace;
	public ImageView hostVipTag;
	public TextView hostNick;
	public ImageView hostLevel;
	public TextView dialogText2;
	public TextView rightButton;
	public View.OnClickListener rightListener = null;
	public TextView leftButton;
	public View.OnClickListener leftListener = null;

	/**
	 * Stays false until onViewCreated has looked up every view, and decides whether a show call
	 * renders now or is queued.
	 */
	public boolean ready;
	/**
	 * Created lazily by ensurePendingList, so it stays null until something is queued.
	 */
	public ArrayList<Runnable> pendingActions;

	public void addToPending(Runnable r){
		LogHelper.d("VCallSimpleAlertDialog", "addToPending");
		ensurePendingList();
		pendingActions.add(r);
	}

	/**
	 * Renders immediately once ready; before that the arguments are captured in a runnable and
	 * replayed by runPendingList.
	 */
	public void showStyle1(final String text, final int imgId, final String buttonText,
						   final View.OnClickListener buttonListener){
		if(!ready){
			addToPending(new Runnable() {
				public void run() {
					renderStyle1(text, imgId, buttonText, buttonListener);
				}
			});
		}else {
			renderStyle1(text, imgId, buttonText, buttonListener);
		}
	}

	/**
	 * Follows the same render-or-queue rule as showStyle1, but for the two-button host card.
	 */
	public void showStyle2(final String faceUrl, final String nick, final int level,
						   final int badge, final String text2,
						   final String rightButtonText, final View.OnClickListener rightButtonListener,
						   final String leftButtonText, final View.OnClickListener leftButtonListener){
		if(!ready){
			addToPending(new Runnable() {
				public void run() {
					renderStyle2(faceUrl, nick, level, badge, text2,
							rightButtonText, rightButtonListener,
							leftButtonText, leftButtonListener);
				}
			});
		}else{
			renderStyle2(faceUrl, nick, level, badge, text2,
					rightButtonText, rightButtonListener,
					leftButtonText, leftButtonListener);
		}
	}

	public final void ensurePendingList(){
		if(pendingActions == null){
			pendingActions = new ArrayList<>();
		}
	}

	/**
	 * Shows style 1 and hides style 2. An imgId of 0 hides the image, and a null or empty
	 * buttonText hides the button and clears its listener. For example, renderStyle1("Ended", 0,
	 * "", l) shows only the text, and l is dropped, so a tap on the hidden button does nothing.
	 */
	public final void renderStyle1(String text, int imgId, String buttonText,
							  View.OnClickListener buttonListener){
		if(layoutStyle1 != null){
			layoutStyle1.setVisibility(View.VISIBLE);
		}
		if(layoutStyle2 != null){
			layoutStyle2.setVisibility(View.GONE);
		}

		if(dialogText != null){
			dialogText.setText(text);
		}
		if(dialogImage != null){
			if(imgId != 0){
				dialogImage.setVisibility(View.VISIBLE);
				dialogImage.setImageResource(imgId);
			}else{
				dialogImage.setVisibility(View.GONE);
			}
		}
		if(dialogButton != null){
			if(TextUtils.isEmpty(buttonText)){
				dialogButton.setText("");
				dialogButtonListener = null;
				dialogButton.setVisibility(View.GONE);
			}else{
				dialogButton.setText(buttonText);
				dialogButtonListener = buttonListener;
				dialogButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Shows style 2 and hides style 1. Unlike style 1, both buttons keep their visibility, and
	 * their listeners are replaced even when the new ones are null.
	 */
	public final void renderStyle2(String faceUrl, String nick, int level, int badge, String text2,
							  String rightButtonText, View.OnClickListener rightButtonListener,
							  String leftButtonText, View.OnClickListener leftButtonListener){

		if(layoutStyle1 != null){
			layoutStyle1.setVisibility(View.GONE);
		}
		if(layoutStyle2 != null){
			layoutStyle2.setVisibility(View.VISIBLE);
		}

		if(hostFace != null){
			hostFace.loadImageWithDefault(faceUrl, false, R.drawable.default_icon);
		}
		if(hostVipTag != null){
			// A badge that maps to AccountInfo.defaultBadgeRes counts as having no badge, so the
			// tag is hidden rather than drawn with the default icon.
			int resId = AccountInfo.getBadgeIcon(badge);
			if(resId != AccountInfo.defaultBadgeRes){
				hostVipTag.setImageResource(resId);
				hostVipTag.setVisibility(View.VISIBLE);
			}else{
				hostVipTag.setVisibility(View.GONE);
			}
		}
		if(hostNick != null){
			hostNick.setText(nick);
		}
		if(hostLevel != null){
			UserUtils.setLevelViewSrc(hostLevel, level);
		}
		if(dialogText2 != null){
			dialogText2.setText(text2);
		}
		if(rightButton != null){
			rightButton.setText(rightButtonText);
			rightListener = rightButtonListener;
		}
		if(leftButton != null){
			leftButton.setText(leftButtonText);
			leftListener = leftButtonListener;
		}

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.dialog_vcall_simple_alert, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		rootView = view;
		// Swallow clicks so they do not reach views underneath
		rootView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { }
		});

		layoutStyle1 = (ViewGroup)view.findViewById(R.id.style_1);
		dialogText = (TextView)view.findViewById(R.id.dlg_text);
		dialogImage = (ImageView)view.findViewById(R.id.dlg_img);
		dialogButton = (Button)view.findViewById(R.id.dlg_btn);
		// Registered once here, and it delegates to the field, so renderStyle1 only has to update
		// dialogButtonListener.
		dialogButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(dialogButtonListener != null){
					dialogButtonListener.onClick(v);
				}
			}
		});

		layoutStyle2 = (ViewGroup)view.findViewById(R.id.style_2);
		hostFace = (AsyncCircleImageView)view.findViewById(R.id.host_face);
		hostVipTag = (ImageView)view.findViewById(R.id.host_vtag);
		hostNick = (TextView)view.findViewById(R.id.host_nick);
		hostLevel = (ImageView)view.findViewById(R.id.host_level);
		dialogText2 = (TextView)view.findViewById(R.id.dlg_text2);
		rightButton = (TextView)view.findViewById(R.id.btn_right);
		rightButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(rightListener != null){
					rightListener.onClick(v);
				}
			}
		});
		leftButton = (TextView)view.findViewById(R.id.btn_left);
		leftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(leftListener != null){
					leftListener.onClick(v);
				}
			}
		});

		// Set only after every findViewById has run, so the replayed render sees bound views and
		// not nulls.
		ready = true;
		runPendingList();
	}

	/**
	 * If showStyle1 and then showStyle2 are called before the view exists, only the style 2 render
	 * runs here, and both entries are cleared.
	 */
	public final void runPendingList(){
		LogHelper.d("VCallSimpleAlertDialog", "runPendingList");
		if(pendingActions == null){
			return;
		}
		if(pendingActions.isEmpty()){
			return;
		}
		// Only the most recently queued action is applied
		int idx = pendingActions.size() - 1;
		Runnable r = pendingActions.get(idx);

		if(r != null) {
			r.run();
		}
		// Clearing stops a later call from replaying stale renders.
		pendingActions.clear();
	}

}
