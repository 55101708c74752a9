/*
 * Shows a one-off guide for the level feature. The host variant has a single confirm button, while
 * the audience variant has OK and ignore. Views are bound in onCreate, then initView fills them
 * from TemplateImageManager by role and guideIndex. onShow fades in a tinted background, and
 * closing records the guide in AppPreferences against user, role, index and room.
 */
package com.app.game.leveltemplet.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.livesdk.R;

import app.global.CountryCodes;
import app.live.gift.ResultDialog;
import app.game.imagecache.TemplateImageManager;
import app.net.callback.DensityUtil;
import app.prefs.AppPreferences;
import app.user.session.UserSession;

public class LevelTempletGuideDialog extends ResultDialog implements View.OnClickListener, DialogInterface.OnShowListener {
    public boolean isHost;
    public int guideIndex;
    public View root;
    public ImageView icon;
    public TextView contentView;
    public TextView okButton;
    public TextView ignoreButton;
    public TextView gotItButton;
    public String imageFolder;
    public String roomId;

    /**
     * The show listener is set here, so the background fade runs on every show; resourcesFolder
     * names the image set that initView loads from.
     */
    public LevelTempletGuideDialog(Context context, boolean isHost, int guideIndex, String roomId, String resourcesFolder) {
        this(context, R.style.christmasRewardDialog);
        this.isHost = isHost;
        this.guideIndex = guideIndex;
        this.roomId = roomId;
        this.imageFolder = resourcesFolder;
        setOnShowListener(this);
    }

    public LevelTempletGuideDialog(Context context, int resId) {
        super(context, resId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // All views are looked up before initView, which uses each of them.
        setContentView(R.layout.dialog_christmas_guide);
        root = findViewById(R.id.dialog_root);
        icon = (ImageView) findViewById(R.id.guide_icon);
        contentView = (TextView) findViewById(R.id.guide_content);
        okButton = (TextView) findViewById(R.id.guide_ok);
        ignoreButton = (TextView) findViewById(R.id.guide_ignore);
        gotItButton = (TextView) findViewById(R.id.guide_got_it);
        initView();
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = DensityUtil.getScreenWidth();
        p.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(p);
    }

    public final void initView() {
        // The icon name depends only on the role, so every guideIndex shows the same image, e.g.
        // audienceFirstGuideImg.png.
        String namePrefix = isHost ? "hostFirstGuideImg" : "audienceFirstGuideImg";
        String imageName = namePrefix + ".png";
        TemplateImageManager.getInstance().loadImageToView(icon, imageFolder, imageName, -1);
        String keyPrefix = isHost ? "hostFirstGuide" : "audienceFirstGuide";
        // The text does vary by index, e.g. audience with guideIndex 2 reads audienceFirstGuide2.
        String key = keyPrefix + guideIndex;
        String content = TemplateImageManager.getInstance().lookupByLocale(key, CountryCodes.getIsoCode());
        contentView.setText(content);
        okButton.setText(TemplateImageManager.getInstance().lookupByLocale("audienceFirstOK", CountryCodes.getIsoCode()));
        ignoreButton.setText(TemplateImageManager.getInstance().lookupByLocale("audienceFirstCancel", CountryCodes.getIsoCode()));
        // The host confirm label comes from its own key; the other two buttons use the audience
        // keys.
        gotItButton.setText(TemplateImageManager.getInstance().lookupByLocale("hostFirstOK", CountryCodes.getIsoCode()));
        // different visibility for host and Audience
        okButton.setVisibility(isHost ? View.GONE : View.VISIBLE);
        ignoreButton.setVisibility(isHost ? View.GONE : View.VISIBLE);
        gotItButton.setVisibility(isHost ? View.VISIBLE : View.GONE);
        // bind click events
        okButton.setOnClickListener(this);
        ignoreButton.setOnClickListener(this);
        gotItButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.guide_ok) {// audience ok
            // OK records the guide explicitly before closing with guideIndex as the dialog result.
            AppPreferences.initInstance(getContext()).setIntByKeysRaw(UserSession.getInstance().getUserId(), isHost, guideIndex, roomId);
            dismissWithResult(guideIndex);
        } else if (id == R.id.guide_ignore) {// audience ignore
            // Ignore and host confirm close without a result, but the dismiss override still
            // records the guide.
            dismiss();
        } else if (id == R.id.guide_got_it) {// host ok
            dismiss();
        }

    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Fades the root background from transparent to alpha 179 of 255 over 700 ms, leaving it
        // partly see-through.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 179);
        valueAnimator.setDuration(700);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(android.animation.ValueAnimator animation) {
                int alpha = (Integer) animation.getAnimatedValue();
                getRootView(LevelTempletGuideDialog.this).setBackgroundColor(Color.argb(alpha, 11, 0, 24));
            }
        });
        valueAnimator.start();
    }

    /**
     * for animation
     */
    public static View getRootView(LevelTempletGuideDialog dialog) {
        return dialog.root;
    }

    @Override
    public void dismiss() {
        // Writes after the parent dismiss, so every path that calls dismiss records the guide for
        // this user, role, index and room.
        super.dismiss();
        AppPreferences.initInstance(getContext()).setIntByKeysRaw(UserSession.getInstance().getUserId(), isHost, guideIndex, roomId);
    }
}
