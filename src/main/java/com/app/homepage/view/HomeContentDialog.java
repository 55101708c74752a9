/*
 * A dialog showing a title, an image, body text and a button; the button opens jumpUrl in a web
 * page screen and then closes the dialog. onCreate sets the layout, binds the constructor values
 * through initViews, and then makes the window 75% of the screen width and as tall as its content.
 */
package com.app.homepage.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.homepage.R;
import com.app.notification.ActivityAct;
import com.app.view.FrescoImageWarpper;

import app.net.callback.DensityUtil;
import app.dialog.ManagedDialog;

public class HomeContentDialog extends ManagedDialog {
        public String title = null;
        public String imageUrl = null;
        public String jumpUrl = null;
        public String content = null;
        public String buttonText = null;

        public HomeContentDialog(Context context, String title, String imageUrl, final String jumpUrl, String content, String buttonText) {
            super(context, R.style.TransparentBgDialog);
            this.title = title;
            this.imageUrl = imageUrl;
            this.jumpUrl = jumpUrl;
            this.content = content;
            this.buttonText = buttonText;
        }

        public final void initViews() {

            this.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            this.findViewById(R.id.dialog_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike SingleImageDialog, this launches without checking whether jumpUrl is
                    // empty.
                    ActivityAct.launchH5Activity(getContext(), jumpUrl, true);
                    dismiss();
                }
            });

            FrescoImageWarpper frescoImageWarpper = (FrescoImageWarpper) findViewById(R.id.imageView);
            // No load listener is passed, so defaultpic stays visible if the image fails to load.
            frescoImageWarpper.displayImage(imageUrl, R.drawable.defaultpic ,null);
            ((TextView)findViewById(R.id.dialog_title)).setText(title);
            ((TextView)findViewById(R.id.dialog_content)).setText(content);
            ((TextView)findViewById(R.id.dialog_btn)).setText(buttonText);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_home_content);
            initViews();
            Window window = this.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // For example, a 1080 px screen gives a window 1080 * 75 / 100 = 810 px wide.
            layoutParams.width = DensityUtil.getScreenWidth()*75/100;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
    }
