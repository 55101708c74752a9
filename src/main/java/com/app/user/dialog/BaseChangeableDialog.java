/*
 * Base for configurable info dialogs. onCreate calls the subclass hook, inflates one of two
 * layouts chosen by viewType, hides every element and routes every clickable element to onClick,
 * then calls the second hook. Each time the dialog is shown, the DialogOptions set beforehand
 * decide which title, image, content, buttons and link appear, with UNSET (-1) marking a resource
 * that is not configured. A button click forwards to the matching listener in the options and then
 * dismisses the dialog.
 */
package com.app.user.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.livesdk.R;
import com.app.view.LowMemImageView;
import app.dialog.ManagedDialog;

public abstract class BaseChangeableDialog extends ManagedDialog
                implements View.OnClickListener, DialogInterface.OnShowListener {

        /**
         * Holds the resource ids, texts and listeners. Ids default to UNSET, texts to empty and
         * listeners to null, so an untouched field leaves its view hidden.
         */
        public static class DialogOptions {
            public static int UNSET = -1;
            public boolean closeVisible = true;
            public int titleRes = UNSET;
            public int subtitleRes = UNSET;
            public int imageRes = UNSET;
            public String imageUrl = "";
            public int contentRes = UNSET;
            public String contentText = "";
            public int okRes = UNSET;
            public int gotItRes = UNSET;
            public int okHorRes = UNSET;
            public int cancelHorRes = UNSET;
            public int ignoreRes = UNSET;
            public int linkRes = UNSET;

            public ManagedDialog.LinkListener linkListener;
            public View.OnClickListener okListener = null;
            public View.OnClickListener gotItListener = null;
            public View.OnClickListener ignoreListener = null;
            public View.OnClickListener okHorListener = null;
            public View.OnClickListener cancelHorListener = null;

            /**
             * Close is visible by default.
             */
            public static boolean isCloseVisible(DialogOptions options) {
                return options.closeVisible;
            }

            /**
             * Also clears any ok listener set earlier, because it passes null.
             */
            public void setOkRes(int okRes) {
                this.setOk(okRes, null);
            }

            public void setSubtitleRes(int subtitleRes) {
                this.subtitleRes = subtitleRes;
            }

            public void dispatchCancelHorClick(View view) {
                if (cancelHorListener != null) {
                    cancelHorListener.onClick(view);
                }
            }

            /**
             * Unlike the other dispatchers, this passes no view to the listener.
             */
            public void dispatchLinkClick() {
                if (linkListener != null) {
                    linkListener.onLink("");
                }
            }

            public void dispatchGotItClick(View view) {
                if (gotItListener != null) {
                    gotItListener.onClick(view);
                }
            }

            public void dispatchIgnoreClick(View view) {
                if (ignoreListener != null) {
                    ignoreListener.onClick(view);
                }
            }


            public void dispatchOkClick(View view) {
                if (okListener != null) {
                    okListener.onClick(view);
                }
            }

            public void dispatchOkHorClick(View view) {
                if (okHorListener != null) {
                    okHorListener.onClick(view);
                }
            }


            public int getCancelHorRes() {
                return cancelHorRes;
            }

            public int getImageRes() {
                return imageRes;
            }

            public String getImageUrl(){
                return imageUrl;
            }

            public String getContentText(){
                return contentText;
            }

            public int getContentRes() {
                return contentRes;
            }

            public int getIgnoreRes() {
                return ignoreRes;
            }

            public int getLinkRes() {
                return linkRes;
            }

            public int getOkHorRes() {
                return okHorRes;
            }

            public int getOkRes() {
                return okRes;
            }

            public int getSubtitleRes() {
                return subtitleRes;
            }

            public int getTitleRes() {
                return titleRes;
            }

            public int getGotItRes() {
                return gotItRes;
            }

            /**
             * A link appears only when it has both a text resource and a listener.
             */
            public boolean hasLink() {
                return linkRes != UNSET && linkListener != null;
            }


            public void setCancelHor(int cancelHorRes, View.OnClickListener cancelHorListener) {
                this.cancelHorRes = cancelHorRes;
                this.cancelHorListener = cancelHorListener;
            }

            public void setImageRes(int imageRes) {
                this.imageRes = imageRes;
            }

            public void setContentText(String contentText) {
                this.contentText=contentText;
            }

            public void setContentRes(int contentRes) {
                this.contentRes = contentRes;
            }

            public void setOkHor(int okHorRes, View.OnClickListener okHorListener) {
                this.okHorRes = okHorRes;
                this.okHorListener = okHorListener;
            }

            public void setOk(int okRes, View.OnClickListener okListener) {
                this.okRes = okRes;
                this.okListener = okListener;
            }

        }

    public enum ViewType {
        WHITE, VIOLET
    }

    /**
     * Assigned in initView and therefore null until onCreate has run.
     */
    public TextView okText, ignoreText, gotItText;
    public TextView okHorText, cancelHorText;
    public TextView titleText, subtitleText;
    public TextView contentText;
    public TextView linkText;
    public LowMemImageView image;
    public LowMemImageView closeButton;
    public View horButtonLayout;

    public DialogOptions options;
    /**
     * Must be set before onCreate runs, for example in initBeforeContent, because it chooses both
     * the layout and how the image is hidden.
     */
    public ViewType viewType = ViewType.WHITE;

    public BaseChangeableDialog(Context context) {
        super(context, R.style.christmasResultDialog);
    }

    public final void initView() {
        closeButton = (LowMemImageView) findViewById(R.id.close);
        titleText = (TextView) findViewById(R.id.title);
        subtitleText = (TextView) findViewById(R.id.title2);
        image = (LowMemImageView) findViewById(R.id.img);
        contentText = (TextView) findViewById(R.id.content);
        okText = (TextView) findViewById(R.id.ok);
        ignoreText = (TextView) findViewById(R.id.ignore);
        gotItText = (TextView) findViewById(R.id.got_it);
        horButtonLayout = findViewById(R.id.btn_layout_hor);
        okHorText = (TextView) findViewById(R.id.ok_hor);
        cancelHorText = (TextView) findViewById(R.id.cancel_hor);
        linkText = (TextView) findViewById(R.id.link);

        // Starts with everything hidden. The image is GONE in the white layout and INVISIBLE
        // otherwise, so the violet layout keeps its space. The two horizontal buttons are covered
        // by hiding their container.
        closeButton.setVisibility(View.INVISIBLE);
        titleText.setVisibility(View.GONE);
        subtitleText.setVisibility(View.GONE);
        image.setVisibility(ViewType.WHITE.equals(viewType) ? View.GONE : View.INVISIBLE);
        contentText.setVisibility(View.GONE);
        okText.setVisibility(View.GONE);
        ignoreText.setVisibility(View.GONE);
        gotItText.setVisibility(View.GONE);
        horButtonLayout.setVisibility(View.GONE);
        linkText.setVisibility(View.GONE);

        // All clickable views share this dialog as their listener, and onClick tells them apart by
        // id.
        closeButton.setOnClickListener(this);
        okText.setOnClickListener(this);
        gotItText.setOnClickListener(this);
        ignoreText.setOnClickListener(this);
        okHorText.setOnClickListener(this);
        cancelHorText.setOnClickListener(this);
        linkText.setOnClickListener(this);
    }

    public void setOptions(DialogOptions options) {
        this.options = options;
    }

    public void setViewType(ViewType type) {
        this.viewType = type;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.close) {
            dismiss();
        } else if (id == R.id.ok) {
            if (options != null) {
                options.dispatchOkClick(view);
            }
            dismiss();
        } else if (id == R.id.ignore) {
            if (options != null) {
                options.dispatchIgnoreClick(view);
            }
            dismiss();
        } else if (id == R.id.got_it) {
            if (options != null) {
                options.dispatchGotItClick(view);
            }
            dismiss();
        }else if (id == R.id.link) {
            if (options != null) {
                options.dispatchLinkClick();
            }
            dismiss();
        } else if (id == R.id.ok_hor) {
            if (options != null) {
                options.dispatchOkHorClick(view);
            }
            dismiss();
        } else if (id == R.id.cancel_hor) {
            if (options != null) {
                options.dispatchCancelHorClick(view);
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initBeforeContent runs before the layout is chosen, so it can change viewType.
        // initAfterViews runs after initView, so the views are already found.
        initBeforeContent();
        setContentView(ViewType.WHITE.equals(viewType) ? R.layout.dialog_changeble_info : R.layout.dialog_base_active_guide);
        // Registers onShow so the options are applied each time the dialog is shown.
        setOnShowListener(this);
        initView();
        initAfterViews();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (options != null) {
            if (DialogOptions.isCloseVisible(options)) {
                closeButton.setVisibility(View.VISIBLE);
            } else {
                closeButton.setVisibility(View.INVISIBLE);
            }
            if (options.getTitleRes() != DialogOptions.UNSET) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(options.getTitleRes());
            }
            if (options.getSubtitleRes() != DialogOptions.UNSET) {
                subtitleText.setVisibility(View.VISIBLE);
                subtitleText.setText(options.getSubtitleRes());
            }
            if (options.getImageRes() != DialogOptions.UNSET) {
                image.setVisibility(View.VISIBLE);
                image.setImageResource(options.getImageRes());
            }
            // The URL is applied after the resource, so the URL image wins when both are set.
            // Content text likewise wins over the content resource.
            if (!TextUtils.isEmpty(options.getImageUrl())) {
                image.setVisibility(View.VISIBLE);
                image.displayImage(options.getImageUrl(),0);
            }

            if (options.getContentRes() != DialogOptions.UNSET) {
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(options.getContentRes());
            }
            if (!TextUtils.isEmpty(options.getContentText())) {
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(options.getContentText());
            }
            if (options.getOkRes() != DialogOptions.UNSET) {
                okText.setVisibility(View.VISIBLE);
                okText.setText(options.getOkRes());
            }
            if (options.getGotItRes() != DialogOptions.UNSET) {
                gotItText.setVisibility(View.VISIBLE);
                gotItText.setText(options.getGotItRes());
            }
            if (options.getIgnoreRes() != DialogOptions.UNSET) {
                ignoreText.setVisibility(View.VISIBLE);
                ignoreText.setText(options.getIgnoreRes());
            }
            // The horizontal row appears only when both button texts are set. Setting only one
            // leaves the row hidden.
            if (options.getOkHorRes() != DialogOptions.UNSET && options.getCancelHorRes() != DialogOptions.UNSET) {
                horButtonLayout.setVisibility(View.VISIBLE);
                okHorText.setText(options.getOkHorRes());
                cancelHorText.setText(options.getCancelHorRes());
            }
            if (options.hasLink()) {
                linkText.setVisibility(View.VISIBLE);
                linkText.setText(options.getLinkRes());
                // setFlags replaces the whole flag set, which clears anti-aliasing, so it is
                // switched back on right after.
                linkText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                linkText.getPaint().setAntiAlias(true);
            }
        }
    }

    /**
     * Subclasses may set viewType here, before the layout is inflated.
     */
    public abstract void initBeforeContent();

    /**
     * Subclasses adjust the found views here, before the first show.
     */
    public abstract void initAfterViews();
}
