/*
 * Shows fan-card tips in a dialog without a title, with an icon chosen from the card's fan count.
 * Tapping the OK text or the close icon dismisses it, and so does touching outside. onCreate sets
 * the layout first, then initView finds and wires the views before initData binds the icon, so
 * fansIcon is found before the icon is bound.
 */
package com.app.live.bag;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.matchui.R;
import com.app.user.fanscard.bean.FansCardInfo;
import com.app.view.ServerFrescoImage;
import com.live.security.util.MemoryDialog;

public class FansCardTipsDialog extends MemoryDialog implements View.OnClickListener {


    public TextView okText;
    public ImageView mCloseIv;//关闭按钮
    public ServerFrescoImage fansIcon;
    public FansCardInfo fansCardInfo;


    /**
     * Applies the given dialog style and keeps the card for binding when the dialog is created.
     */
    public FansCardTipsDialog(@NonNull Context context, FansCardInfo fansCardInfo) {
        super(context, R.style.christmasResultDialog);
        this.fansCardInfo = fansCardInfo;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_fans_card_tips);
        initView();
        initData();
    }

    public final void initData() {
        bindFansIcon(fansIcon, fansCardInfo);

    }

    public final void initView() {
        okText = (TextView) this.findViewById(R.id.ok_tv);
        this.mCloseIv = (ImageView) this.findViewById(R.id.close_iv);
        fansIcon = (ServerFrescoImage) this.findViewById(R.id.fans_icon);
        okText.setOnClickListener(this);
        mCloseIv.setOnClickListener(this);
        setCanceledOnTouchOutside(true);
    }


    public final void bindFansIcon(ServerFrescoImage fansIcon, FansCardInfo fansCardInfo) {
        if (fansIcon != null && fansCardInfo != null) {
            // Fan counts of 100 and 500 share one icon and 200 has its own. Any other count leaves
            // the image unset, and a null view or card does nothing.
            switch (fansCardInfo.fansNum) {
                case 200:
                    fansIcon.displayImageByTag("fans_card_dialog_desc_fans_200_icon.png");
                    break;
                case 100:
                    fansIcon.displayImageByTag("fans_card_dialog_desc_fans_100_500_icon.png");
                    break;
                case 500:
                    fansIcon.displayImageByTag("fans_card_dialog_desc_fans_100_500_icon.png");
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Both buttons only dismiss the dialog; no result is passed back.
        if (viewId == R.id.ok_tv || viewId == R.id.close_iv) {
            dismiss();
        }
    }

}
