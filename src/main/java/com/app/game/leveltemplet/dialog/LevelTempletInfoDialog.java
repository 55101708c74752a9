/*
 * Shows an information panel for the level feature with a title, an image, body text and links to
 * detail and rank pages. Callers create it through createDialog, pass values with setData and an
 * optional LinkListener, then show it. onShow fills the localized texts and image each time the
 * dialog appears, and hides both links when hideLinks is set. Either link builds a page URL from
 * the room and user ids, hands it to the listener and closes the dialog.
 */
package com.app.game.leveltemplet.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;

import app.global.CountryCodes;
import app.dialog.ManagedDialog;
import app.game.imagecache.TemplateImageManager;

public class LevelTempletInfoDialog extends ManagedDialog implements View.OnClickListener, DialogInterface.OnShowListener {
    public String iconUrl;
    public TextView contentView;
    public TextView titleView;
    public TextView detailButton;
    public TextView rankButton;
    public ImageView iconView;
    public boolean hideLinks;
    public ManagedDialog.LinkListener linkListener;
    public String roomId;
    public String userId;

    public LevelTempletInfoDialog(Context context) {
        super(context, R.style.christmasResultDialog);
    }


    /**
     * Configures the dialog before it is shown. requestWindowFeature has to run before any content
     * is set, and content is only set later in onCreate.
     */
    public static LevelTempletInfoDialog createDialog(Context context) {
        LevelTempletInfoDialog dialog = new LevelTempletInfoDialog(context);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_leveltemplet_info);
        setOnShowListener(this);
        initView();
    }

    /**
     * Must be called before show, since onShow reads hideLinks and the resource folder.
     * resourceFolder is stored as iconUrl and used as the folder for infoImg.png; index, subIndex
     * and pageNo are not stored.
     */
    public void setData(boolean hideLinks, int index, int subIndex, int pageNo, String roomId, String resourceFolder, String userId) {
        this.hideLinks = hideLinks;
        this.roomId = roomId;
        this.iconUrl = resourceFolder;
        this.userId = userId;
    }


    public final void initView() {
        ImageView closeButton = (ImageView) findViewById(R.id.info_close);
        titleView = (TextView) findViewById(R.id.info_title);
        iconView = (ImageView) findViewById(R.id.info_icon);
        contentView = (TextView) findViewById(R.id.info_content);
        detailButton = (TextView) findViewById(R.id.info_detail);
        rankButton = (TextView) findViewById(R.id.info_rank);
        // setFlags replaces every paint flag with underline, so anti-aliasing is switched back on
        // right after.
        rankButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        rankButton.getPaint().setAntiAlias(true);
        closeButton.setOnClickListener(this);
        detailButton.setOnClickListener(this);
        rankButton.setOnClickListener(this);
    }

    public void setLinkListener(ManagedDialog.LinkListener linkListener) {
        this.linkListener = linkListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.info_close) {
            dismiss();
        }else if (id == R.id.info_detail){
            // The detail address comes from the detailH5 template string with the room and user
            // ids appended. With no listener the link is dropped, but the dialog still closes.
            String url = CommonsSDK.appendUrlParams(TemplateImageManager.getInstance().getString("detailH5"), roomId, userId);
            if(linkListener != null){
                linkListener.onLink(url);
            }
            dismiss();
        }else if (id == R.id.info_rank){
            // Same flow as detail, using the rankH5 template.
            String url = CommonsSDK.appendUrlParams(TemplateImageManager.getInstance().getString("rankH5"), roomId, userId);
            if(linkListener != null){
                linkListener.onLink(url);
            }
            dismiss();
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Content is filled on every show rather than in onCreate, so a dialog shown again
        // reflects values set since the last show.
        String titleKey = "infoTitle";
        String title = TemplateImageManager.getInstance().lookupByLocale(titleKey, CountryCodes.getIsoCode());
        titleView.setText(title);
        String imageName = "infoImg.png";
        TemplateImageManager.getInstance().loadImageToView(iconView, iconUrl, imageName, -1);
        String contentKey = "infoContent";
        String content = TemplateImageManager.getInstance().lookupByLocale(contentKey, CountryCodes.getIsoCode());
        contentView.setText(content);
        String goDetailKey = "gotoDetail";
        String gotoDetail = TemplateImageManager.getInstance().lookupByLocale(goDetailKey, CountryCodes.getIsoCode());
        detailButton.setText(gotoDetail);
        String gotoRankKey = "gotoRank";
        String gotoRank = TemplateImageManager.getInstance().lookupByLocale(gotoRankKey, CountryCodes.getIsoCode());
        rankButton.setText(gotoRank);

        // Both links share one visibility, so either both show or neither does.
        if (hideLinks) {
            detailButton.setVisibility(View.GONE);
            rankButton.setVisibility(View.GONE);
        } else {
            detailButton.setVisibility(View.VISIBLE);
            rankButton.setVisibility(View.VISIBLE);
        }
    }
}
