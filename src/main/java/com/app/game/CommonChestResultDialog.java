/*
 * Shows the outcome of opening a chest: a win with an image and a "+bonus" amount, or a no-win
 * picture, each with a title. onCreate sizes the window, then initView inflates the layout and
 * fills it from the ResultInfo set through create or setResultInfo. initView reads that ResultInfo
 * once, so it must be set before the dialog is first shown. bindContentTwo picks between two
 * panels in the same layout: content_1 for the plain result, or content_2 when ResultInfo carries
 * an imageUrl. Both close and OK buttons only dismiss the dialog.
 */
package com.app.game;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.livesdk.R;
import com.app.view.FrescoImageWarpper;

import app.net.callback.DensityUtil;
import app.live.gift.ResultDialog;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Extends ResultDialog, so the opener can register a dismiss listener and learn when this result
 * is closed.
 */
public class CommonChestResultDialog extends ResultDialog implements View.OnClickListener {

    public FrescoImageWarpper resultImage;
    public TextView resultValue;
    public ImageView resultNoValueImage;
    public View luckIcon;
    public TextView resultContent;
    public View content1View;
    public View content2View;

    /**
     * Read by initView and bindContentTwo during onCreate; changing it after the first show does
     * not refresh the views.
     */
    public ResultInfo resultInfo;

    public CommonChestResultDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Uses the christmasResultDialog theme and, unlike the red packet dialog, allows back-button
     * cancel.
     */
    public static CommonChestResultDialog create(ResultInfo resultInfo, Context context) {
        CommonChestResultDialog dialog = new CommonChestResultDialog(context, R.style.christmasResultDialog);
        dialog.setResultInfo(resultInfo);
        dialog.setCancelable(true);

        return dialog;
    }

    /**
     * Layout ids are shared by both panels (btn_close, btn_ok), so the dialog-level lookups here
     * and the panel-level lookups in bindContentTwo each set the same listener on whatever they
     * find.
     */
    public final void initView() {
        setContentView(R.layout.star_chest_result_dialog);
        this.findViewById(R.id.btn_close).setOnClickListener(this);
        this.findViewById(R.id.btn_ok).setOnClickListener(this);
        content1View = findViewById(R.id.content_1);
        content2View = findViewById(R.id.content_2);
        // Called before the content_1 views are looked up because it only needs resultInfo and the
        // two panel roots assigned just above.
        bindContentTwo();
        resultImage = (FrescoImageWarpper) findViewById(R.id.result_image);
        resultValue = (TextView) findViewById(R.id.result_value);
        resultNoValueImage = (ImageView) findViewById(R.id.result_novalue_image);
        resultContent = (TextView) findViewById(R.id.result_content);
        luckIcon = findViewById(R.id.luck_icon);
        // With no ResultInfo the content_1 views keep their layout defaults and the title is not
        // set.
        if (resultInfo != null) {
            switch (resultInfo.type) {
                // A win: for bonus 50 the value text reads "+50" next to the image loaded from
                // imageUri.
                case 1:
                    resultNoValueImage.setVisibility(View.GONE);
                    luckIcon.setVisibility(View.VISIBLE);
                    resultImage.setVisibility(View.VISIBLE);
                    resultImage.setImageURI(resultInfo.imageUri);
                    resultValue.setVisibility(View.VISIBLE);
                    resultValue.setText("+" + resultInfo.bonus);
                    break;
                // Types 2 and any other value produce the same visibility: no-value image shown,
                // prize image, amount and luck icon hidden.
                case 2:
                    resultNoValueImage.setVisibility(View.VISIBLE);
                    luckIcon.setVisibility(View.GONE);
                    resultImage.setVisibility(View.GONE);
                    resultValue.setVisibility(View.GONE);
                    break;
                default:
                    resultNoValueImage.setVisibility(View.VISIBLE);
                    resultImage.setVisibility(View.GONE);
                    resultValue.setVisibility(View.GONE);
                    luckIcon.setVisibility(View.GONE);
                    break;
            }

            // The title is set for every type, including the no-win cases.
            resultContent.setText(resultInfo.title);
        }
    }

    public final void bindContentTwo() {
        // The customized panel is used only when imageUrl is non-empty; otherwise the plain panel
        // is shown and nothing else in it is bound here.
        if (resultInfo == null || TextUtils.isEmpty(resultInfo.imageUrl)) {
            content1View.setVisibility(View.VISIBLE);
            content2View.setVisibility(View.GONE);
            return;
        }
        content1View.setVisibility(View.GONE);
        content2View.setVisibility(View.VISIBLE);
        // Looked up inside content2View so the listener lands on this panel's own close button.
        content2View.findViewById(R.id.btn_close).setOnClickListener(this);
        FrescoImageWarpper topImage = (FrescoImageWarpper) content2View.findViewById(R.id.top_image);
        // Rounds only the two top corners by 18dp so the image sits flush against the card's top
        // edge.
        topImage.setRadius(DensityUtil.dp2px(18.0f), DensityUtil.dp2px(18.0f), 0.0f, 0.0f);
        TextView title = (TextView) content2View.findViewById(R.id.tv_title);
        TextView descTv = (TextView) content2View.findViewById(R.id.tv_desc);
        View goldLayout = content2View.findViewById(R.id.gold_layout);
        View failImage = content2View.findViewById(R.id.fail_image);

        // Only type 1 shows the prize image and gold amount; every other type shows the fail image
        // instead.
        if (resultInfo.type == 1) {
            topImage.setVisibility(View.VISIBLE);
            goldLayout.setVisibility(View.VISIBLE);
            failImage.setVisibility(View.GONE);
            topImage.displayImage(resultInfo.imageUrl, 0);
            TextView goldText = (TextView) goldLayout.findViewById(R.id.gold_text);
            // Same "+bonus" format as the plain panel, e.g. bonus 120 gives "+120".
            goldText.setText("+" + resultInfo.bonus);
        } else {
            topImage.setVisibility(View.GONE);
            goldLayout.setVisibility(View.GONE);
            failImage.setVisibility(View.VISIBLE);
        }
        title.setText(resultInfo.title);
        descTv.setText(resultInfo.desc);
        View okBtn = content2View.findViewById(R.id.btn_ok);
        okBtn.setOnClickListener(this);
        // Color.parseColor accepts forms such as "#RRGGBB"; a code it cannot parse throws, the
        // exception is swallowed, and the button keeps its layout background.
        try {
            okBtn.setBackgroundDrawable(DrawableCompat.wrap(new ColorDrawable(Color.parseColor(resultInfo.colorCode))));
        } catch (Exception ex) {

        }
    }

    public void setResultInfo(ResultInfo resultInfo) {
        this.resultInfo = resultInfo;
    }

    /**
     * Both buttons close the dialog the same way; no result is attached.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_close || id == R.id.btn_ok) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window is 80% of the screen width, e.g. 1080 px wide gives 864 px, with height wrapping
        // the content.
        int width = (int) (DensityUtil.getScreenWidth() * 0.8f);
        if (getWindow() != null && getWindow().getAttributes() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = width;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(params);
            // A transparent window background lets the layout's own rounded card shape show.
            getWindow().setBackgroundDrawableResource(R.drawable.transparent_drawable);
        }

        // Runs after the window attributes so the content is laid out at the final width.
        initView();
    }

    /**
     * Plain data carrier filled by the caller; title and desc default to empty strings so setText
     * gets text unless they are overwritten.
     */
    public static class ResultInfo {
        public int type;//1 中奖，2，没中奖。
        public int bonus;
        public String title = "";
        public String desc = "";
        public String imageUrl;
        public String colorCode;
        public String imageUri;
    }

}
