/*
 * Shows a dialog with a fans-level icon chosen from a FansCardInfo. During onCreate it sets the
 * layout, looks up the OK button, close button and icon, and then picks the icon image from the
 * card's level. Tapping OK or close dismisses the dialog, and so does touching outside it.
 */
package com.cmcm.calvatra.bag;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cmcm.matchui.R;
import com.cmcm.user.fanscard.bean.FansCardInfo;
import com.cmcm.view.ServerFrescoImage;
import com.live.security.util.MemoryDialog;

public class FansCardTipsDialog extends MemoryDialog implements View.OnClickListener {
    public TextView okView;
    public ImageView closeView;
    public ServerFrescoImage fansIcon;
    public FansCardInfo fansCardInfo;

    public FansCardTipsDialog(@NonNull Context context, FansCardInfo fansCardInfo) {
        super(context, R.style.christmasResultDialog);
        this.fansCardInfo = fansCardInfo;
    }

    public final void updateFansIcon() {
        applyFansIcon(fansIcon, fansCardInfo);
    }

    /**
     * Does nothing if either argument is null. Levels 100 and 500 share one image and level 200
     * has its own; any other level leaves the image unchanged.
     */
    public final void applyFansIcon(ServerFrescoImage image,FansCardInfo fansCardInfo) {
        if (image != null && fansCardInfo != null) {
            switch (fansCardInfo.level) {
                case 100:
                case 500:
                    image.displayImageByTag("fans_card_dialog_desc_fans_100_500_icon.png");
                    break;
                case 200:
                    image.displayImageByTag("fans_card_dialog_desc_fans_200_icon.png");
                    break;
            }
        }
    }

    /**
     * This must run after setContentView; before that, the findViewById calls find no views, and
     * setting the listeners fails.
     */
    public final void initView() {
        okView = (TextView) findViewById(R.id.ok_tv);
        closeView = (ImageView) findViewById(R.id.close_iv);
        fansIcon = (ServerFrescoImage) findViewById(R.id.fans_icon);
        okView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ok_tv || id == R.id.close_iv) {
            dismiss();
        }
    }

    /**
     * The order matters: the title feature is requested before the content is set, and initView
     * must fill fansIcon before updateFansIcon reads it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_fans_card_tips);
        initView();
        updateFansIcon();
    }
}
