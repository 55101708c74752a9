/*
 * Shows an info popup for a level activity, filled from LevelTempletSrcManager config. Callers
 * build it with create, pass state through setData and call show. onCreate inflates the layout,
 * binds the views and registers the dialog as its own show listener. onShow then fills the
 * localized texts and the activity image, and hides the detail and rank links for broadcasters.
 * Tapping detail or rank builds an H5 URL that carries starId and videoId, hands it to
 * openH5Callback and dismisses. setData must run before show, because onShow and onClick read the
 * stored fields.
 */
package com.cmcm.game.leveltemplet.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.GlobalEnv;
import com.cmcm.game.leveltemplet.LevelTempletSrcManager;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.livesdk.R;
import com.live.security.util.MemoryDialog;

/**
 * leveltemplet info dialog
 */
public class LevelTempletInfoDialog extends MemoryDialog implements View.OnClickListener, DialogInterface.OnShowListener {

    public boolean isBroadcaster;

    public int curLevel;
    public int curLife;
    public int sort;
    public String starId;
    public String activeId;
    public String videoId;

    public TextView titleView;
    public ImageView iconView;
    public TextView contentView;
    public TextView detailView;
    public TextView rankView;

    public LevelTempletInfoDialog(Context context) {
        super(context, R.style.christmasResultDialog);
    }

    /**
     * requestWindowFeature only works before content is added, so it is called here, before show
     * triggers onCreate and its setContentView.
     */
    public static LevelTempletInfoDialog create(Context context) {
        LevelTempletInfoDialog dialog = new LevelTempletInfoDialog(context);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Only stores values. onShow reads isBroadcaster and activeId, and onClick reads starId and
     * videoId, so a later call affects the next show or click.
     */
    public void setData(boolean isBroadcaster, int curLevel, int curLife, int sort, String starId, String activeId, String videoId) {
        this.isBroadcaster = isBroadcaster;
        this.curLevel = curLevel;
        this.curLife = curLife;
        this.sort = sort;
        this.starId = starId;
        this.activeId = activeId;
        this.videoId = videoId;
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout; before
     * that it would return null views.
     */
    public final void initView() {
        ImageView closeView = (ImageView) findViewById(R.id.info_close);
        titleView = (TextView) findViewById(R.id.info_title);
        iconView = (ImageView) findViewById(R.id.info_icon);
        contentView = (TextView) findViewById(R.id.info_content);
        detailView = (TextView) findViewById(R.id.info_detail);
        rankView = (TextView) findViewById(R.id.info_rank);
        // setFlags replaces the whole paint flag set with underline only, which is why
        // anti-aliasing is switched back on right after.
        rankView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        rankView.getPaint().setAntiAlias(true);

        closeView.setOnClickListener(this);
        detailView.setOnClickListener(this);
        rankView.setOnClickListener(this);
    }

    /**
     * Detail and rank differ only in the config key ("detailH5" or "rankH5") used as the URL base.
     * When no callback is set, the URL is dropped but the dialog still closes.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.info_close) {
            dismiss();
        } else if (id == R.id.info_detail) {
            String url = CommonsSDK.appendCountryAndLiveParams(LevelTempletSrcManager.getInstance().getStringValue("detailH5"), starId, videoId);
            if (openH5Callback != null) {
                openH5Callback.openH5(url);
            }
            dismiss();
        } else if (id == R.id.info_rank) {
            String url = CommonsSDK.appendCountryAndLiveParams(LevelTempletSrcManager.getInstance().getStringValue("rankH5"), starId, videoId);
            if (openH5Callback != null) {
                openH5Callback.openH5(url);
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_leveltemplet_info);

        // Registering here means texts and visibility are refreshed on every show, so they reflect
        // the latest setData values.
        setOnShowListener(this);
        initView();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        String title = LevelTempletSrcManager.getInstance().getLocalizedString("infoTitle", GlobalEnv.getIsoCountryCode());
        titleView.setText(title);
        LevelTempletSrcManager.getInstance().showActiveImage(iconView, activeId, "infoImg.png", -1);
        String content = LevelTempletSrcManager.getInstance().getLocalizedString("infoContent", GlobalEnv.getIsoCountryCode());
        contentView.setText(content);
        String detail = LevelTempletSrcManager.getInstance().getLocalizedString("gotoDetail", GlobalEnv.getIsoCountryCode());
        detailView.setText(detail);
        String rank = LevelTempletSrcManager.getInstance().getLocalizedString("gotoRank", GlobalEnv.getIsoCountryCode());
        rankView.setText(rank);

        // Broadcasters get no detail or rank links; both states are set explicitly, because the
        // dialog instance can be shown again with another value.
        if (isBroadcaster) {
            detailView.setVisibility(View.GONE);
            rankView.setVisibility(View.GONE);
        } else {
            detailView.setVisibility(View.VISIBLE);
            rankView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * May stay null; onClick checks it before use.
     */
    public OpenH5BtnCallBack openH5Callback;
    public void setOpenH5Callback(OpenH5BtnCallBack openH5Callback) {
        this.openH5Callback = openH5Callback;
    }
}
