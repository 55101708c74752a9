/*
 * Shows the result of a chest grab in a dialog that is 80% of the screen wide. It is filled from a
 * DisplayBean, which createDialog stores before the dialog is shown. onCreate sizes the window and
 * then runs initView. initView inflates the layout and calls initContentLayout, which picks the
 * plain layout (content_1) or the styled one (content_2, used when topImageUrl is non-empty). In
 * both layouts, status 1 shows the gold amount and its image, and any other status shows the
 * empty-result image. The close and OK buttons both just dismiss the dialog.
 */
package com.cmcm.game;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.record.game.roundedimageview.RoundedDrawable;
import com.cmcm.view.FrescoImageWarpper;

public class CommonChestResultDialog extends GameBaseDialog implements View.OnClickListener {

    public FrescoImageWarpper resultImage;
    public TextView resultValue;
    public ImageView noValueImage;
    public TextView contentText;
    public View luckIcon;
    /**
     * Must be set through setDisplayBean before onCreate, because initView and initContentLayout
     * read it only there. A null bean leaves the plain layout with its default content.
     */
    public DisplayBean displayBean;

    public View content1;
    public View content2;


    /**
     * 宝箱结果对话框
     */
    public static class DisplayBean {

        public String content = "";
        /**
         * Only 1 counts as a successful grab. Every other value, 2 included, shows the
         * empty-result view.
         */
        public int status;
        public String treasureImg;
        public int goldAmount;
        public String description = "";

        // 如果 topImageUrl 不为空显示添加样式

        public String topImageUrl;
        /**
         * Parsed with Color.parseColor for the styled OK button. A value that makes parsing throw
         * leaves the layout's own background.
         */
        public String buttonColor;

    }

    public static CommonChestResultDialog createDialog(DisplayBean displayBean, Context context) {
        CommonChestResultDialog dialog = new CommonChestResultDialog(context, R.style.christmasResultDialog);
        dialog.setDisplayBean(displayBean);
        dialog.setCancelable(true);
        return dialog;
    }

    public CommonChestResultDialog(Context context, int theme) {
        super(context, theme);
    }

    public final void initView() {
        setContentView(R.layout.star_chest_result_dialog);

        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);

        content1 = findViewById(R.id.content_1);
        content2 = findViewById(R.id.content_2);
        // content1 and content2 are assigned first because initContentLayout toggles them, even on
        // its early-return plain path.
        initContentLayout();

        resultImage = (FrescoImageWarpper) findViewById(R.id.result_image);
        resultValue = (TextView) findViewById(R.id.result_value);
        noValueImage = (ImageView) findViewById(R.id.result_novalue_image);
        contentText = (TextView) findViewById(R.id.result_content);
        luckIcon = findViewById(R.id.luck_icon);

        // With no bean, the result views keep the visibility and text the layout gives them.
        if (displayBean != null) {
            int status = displayBean.status;
            switch (status) {
                case 1: // 抢夺到
                    noValueImage.setVisibility(View.GONE);
                    luckIcon.setVisibility(View.VISIBLE);
                    resultImage.setVisibility(View.VISIBLE);
                    resultImage.setImageURI(displayBean.treasureImg);
                    resultValue.setVisibility(View.VISIBLE);
                    // Shown as a signed gain, e.g. goldAmount 50 displays "+50".
                    resultValue.setText("+" + displayBean.goldAmount);
                    break;
                case 2: // 没有抢到
                    noValueImage.setVisibility(View.VISIBLE);
                    luckIcon.setVisibility(View.GONE);
                    resultImage.setVisibility(View.GONE);
                    resultValue.setVisibility(View.GONE);
                    break;
                // Unknown statuses fall back to the same empty look as status 2.
                default:
                    noValueImage.setVisibility(View.VISIBLE);
                    resultImage.setVisibility(View.GONE);
                    resultValue.setVisibility(View.GONE);
                    luckIcon.setVisibility(View.GONE);
                    break;
            }

            contentText.setText(displayBean.content);
        }
    }

    public final void initContentLayout() {
        // The plain layout is used when there is no bean or no topImageUrl, and all the content2
        // wiring below is skipped.
        if (displayBean == null || TextUtils.isEmpty(displayBean.topImageUrl)) {
            content1.setVisibility(View.VISIBLE);
            content2.setVisibility(View.GONE);
            return;
        }
        content1.setVisibility(View.GONE);
        content2.setVisibility(View.VISIBLE);

        // content_2 has its own close and OK buttons. A window-wide findViewById returns only one
        // view per id, so these copies get the listener directly.
        content2.findViewById(R.id.btn_close).setOnClickListener(this);

        FrescoImageWarpper topImage = content2.findViewById(R.id.top_image);
        // Rounds only the two top corners, by 18dp each, and leaves the bottom corners square.
        topImage.setRadius(DimenUtils.dp2px(18), DimenUtils.dp2px(18), 0, 0);
        TextView title = content2.findViewById(R.id.tv_title);
        TextView desc = content2.findViewById(R.id.tv_desc);
        View goldLayout = content2.findViewById(R.id.gold_layout);
        View failImage = content2.findViewById(R.id.fail_image);

        // As in initView, only status 1 shows the gold layout; every other status shows the fail
        // image.
        if (displayBean.status == 1) {
            topImage.setVisibility(View.VISIBLE);
            goldLayout.setVisibility(View.VISIBLE);
            failImage.setVisibility(View.GONE);
            topImage.displayImage(displayBean.topImageUrl, 0);
            ((TextView) goldLayout.findViewById(R.id.gold_text)).setText("+" + displayBean.goldAmount);
        } else {
            topImage.setVisibility(View.GONE);
            goldLayout.setVisibility(View.GONE);
            failImage.setVisibility(View.VISIBLE);
        }
        title.setText(displayBean.content);
        desc.setText(displayBean.description);
        View okBtn = content2.findViewById(R.id.btn_ok);
        okBtn.setOnClickListener(this);

        //set button color
        try {
            // The parsed color is wrapped in a RoundedDrawable. Any exception from parsing is
            // swallowed, so the button keeps its layout background.
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(displayBean.buttonColor));
            RoundedDrawable drawable = RoundedDrawable.fromDrawable(colorDrawable);
            okBtn.setBackgroundDrawable(drawable);
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both ids lead to the same plain dismiss, so closing and confirming differ only in look.
        if (id == R.id.btn_close || id == R.id.btn_ok) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // For example, a 1080px-wide screen gives an 864px dialog, and the height wraps the
        // content.
        int dialogWidth = (int) (DimenUtils.getScreenWidth() * 0.8f);
        if (getWindow() != null && getWindow().getAttributes() != null) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = dialogWidth;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(layoutParams);
            getWindow().setBackgroundDrawableResource(R.drawable.transparent_drawable);
        }
        // Views are built only after the window is sized, so the bean must already be set by this
        // point.
        initView();
    }

    public void setDisplayBean(DisplayBean displayBean) {
        this.displayBean = displayBean;
    }

}
