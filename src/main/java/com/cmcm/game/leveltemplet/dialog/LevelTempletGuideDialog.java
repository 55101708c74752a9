/*
 * Dialog that introduces a template level to a host or an audience member. onCreate inflates the
 * layout and finds the views, then initView fills in the icon and localized texts. Hosts see a
 * single got-it button; audience members see OK and ignore. OK stores the level for this user,
 * role and type and hands the level on through finishWithData, while ignore and got-it only
 * dismiss. Every dismiss writes the same record too. When the dialog appears, a 700 ms animator
 * drives the icon rotation.
 */
package com.cmcm.game.leveltemplet.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm.crash.ServiceConfigManager;
import com.cmcm.GlobalEnv;
import com.cmcm.game.GameBaseDialog;
import com.cmcm.game.leveltemplet.LevelTempletSrcManager;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountManager;

public class LevelTempletGuideDialog extends GameBaseDialog implements View.OnClickListener,
        DialogInterface.OnShowListener {

    public int mLevel;
    public String type;
    public View rootView;
    public ImageView guideIcon;
    public TextView contentText;
    public TextView okButton;
    public TextView ignoreButton;
    public TextView gotItButton;
    public boolean mIsHost;
    public String activeDir;

    public LevelTempletGuideDialog(Context context, int style) {
        super(context, style);
    }

    public LevelTempletGuideDialog(Context context, boolean isHost, int level, String buildType, String activeDir) {
        this(context, R.style.christmasRewardDialog);
        this.mIsHost = isHost;
        this.mLevel = level;
        this.type = buildType;
        this.activeDir = activeDir;
        // Registered in the constructor so the icon animation starts when the dialog is shown.
        setOnShowListener(this);
    }

    public final void initView() {
        // The icon name has no level suffix, so every level shows the same icon for a given role.
        String guideIconName = (mIsHost ? "hostFirstGuideImg" : "audienceFirstGuideImg") + ".png";

        LevelTempletSrcManager.getInstance().showActiveImage(guideIcon, activeDir, guideIconName, -1);

        // Example: an audience member at level 2 uses key "audienceFirstGuide2".
        String contentKey = (mIsHost ? "hostFirstGuide" : "audienceFirstGuide") + mLevel;
        String contentString = LevelTempletSrcManager.getInstance().getLocalizedString(contentKey, GlobalEnv.getIsoCountryCode());
        contentText.setText(contentString);

        String okString = LevelTempletSrcManager.getInstance().getLocalizedString("audienceFirstOK", GlobalEnv.getIsoCountryCode());
        okButton.setText(okString);

        String ignoreString = LevelTempletSrcManager.getInstance().getLocalizedString("audienceFirstCancel", GlobalEnv.getIsoCountryCode());
        ignoreButton.setText(ignoreString);

        String gotitString = LevelTempletSrcManager.getInstance().getLocalizedString("hostFirstOK", GlobalEnv.getIsoCountryCode());
        gotItButton.setText(gotitString);

        // Role decides the buttons: hosts get only got-it, audience members get OK and ignore.
        okButton.setVisibility(mIsHost ? View.GONE : View.VISIBLE);
        ignoreButton.setVisibility(mIsHost ? View.GONE : View.VISIBLE);
        gotItButton.setVisibility(mIsHost ? View.VISIBLE : View.GONE);

        okButton.setOnClickListener(this);
        ignoreButton.setOnClickListener(this);
        gotItButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.guide_ok) {
            // Stores this level under the user's uid, role and type before handing the level on as
            // the dialog's result.
            ServiceConfigManager.getInstance(getContext()).setKeyedIntSecondary(AccountManager.getInstance().getUid(),
                    mIsHost, mLevel, type);
            finishWithData(mLevel);
        } else if (id == R.id.guide_ignore) {
            dismiss();
        } else if (id == R.id.guide_got_it) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_christmas_guide);
        rootView = findViewById(R.id.dialog_root);
        guideIcon = (ImageView) findViewById(R.id.guide_icon);
        contentText = (TextView) findViewById(R.id.guide_content);
        okButton = (TextView) findViewById(R.id.guide_ok);
        ignoreButton = (TextView) findViewById(R.id.guide_ignore);
        gotItButton = (TextView) findViewById(R.id.guide_got_it);

        // Must follow the findViewById calls above, since initView writes to those view fields.
        initView();

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window spans the full screen width and matches the parent's height.
        lp.width = DimenUtils.getScreenWidth();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Counts from 0 to 179 over 700 ms; the update listener receives this dialog to apply each
        // value.
        ValueAnimator mFlipIconAnim = ValueAnimator.ofInt(0, 179);
        mFlipIconAnim.setDuration(700);
        mFlipIconAnim.addUpdateListener(new RotationUpdateListener(this));
        mFlipIconAnim.start();
    }

    // Records the guide for this user and level as shown.
    @Override
    public void dismiss() {
        super.dismiss();
        // Ignore and got-it close through dismiss, so they record the level just as OK does.
        ServiceConfigManager.getInstance(getContext()).setKeyedIntSecondary(AccountManager.getInstance().getUid(),
                mIsHost, mLevel, type);
    }
}
