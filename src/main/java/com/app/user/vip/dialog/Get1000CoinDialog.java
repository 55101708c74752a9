/*
 * Shows a centred, wrap-content dialog with a transparent background style that can be closed by
 * touching outside or by its single button. Its message is built as styled text: the first string
 * resource, then a large coloured "1,000 ", then a coin image, then the second string resource.
 * The constructor inflates the layout, wires the button and fills the text. show and
 * setOnDismissListener act only when the dialog exists.
 */
package com.app.user.vip.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.livesdk.R;
import com.live.security.util.MemoryDialog;

public class Get1000CoinDialog {
    public Dialog mDialog;
    public TextView mTextView;

    public Get1000CoinDialog(final Context context) {
        mDialog = new MemoryDialog(context, R.style.TransparentBgDialog);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title feature is requested before setContentView, which the platform requires.
        mDialog.setContentView(R.layout.dialog_get_1000_coin);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        TextView button = (TextView) mDialog.findViewById(R.id.button);
        // The button only dismisses the dialog, so any dismiss listener fires after either a tap
        // on it or an outside touch.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        // mTextView has to be assigned before setDialogText, which writes into it.
        mTextView = (TextView) mDialog.findViewById(R.id.text);
        setDialogText(context);
    }

    public final void setDialogText(Context context) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.com_coin);
        // Bounds are fixed at 55 by 50 pixels; without bounds an ImageSpan draws nothing.
        drawable.setBounds(0, 0, 55, 50);
        ImageSpan span = new ImageSpan(drawable,ImageSpan.ALIGN_BOTTOM);
        String text1 = context.getResources().getString(R.string.vip_get_1000_dialog_des1);
        String text2 = context.getResources().getString(R.string.vip_get_1000_dialog_des2);
        SpannableString spannableStringt1 = new SpannableString(text1 + " ");
        SpannableString spannableStringt2 = new SpannableString("  " + text2);
        // The image covers index 0, the first of the two leading spaces, and the second space
        // separates the coin from text2.
        spannableStringt2.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableString spannableStringt3 = new SpannableString("1,000 ");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFDE00"));
        spannableStringt3.setSpan(colorSpan,0,spannableStringt3.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // AbsoluteSizeSpan with a plain int is in pixels, so "1,000 " is drawn at 50 px regardless
        // of screen density.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(50);
        spannableStringt3.setSpan(sizeSpan,0,spannableStringt3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The parts are joined in this order, giving "<des1> 1,000 <coin> <des2>", with each
        // part's spans kept.
        builder.append(spannableStringt1).append(spannableStringt3).append(spannableStringt2);
        mTextView.setText(builder);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener){
        if (mDialog != null) {
            mDialog.setOnDismissListener(listener);
        }
    }

    public void show(){
        if (mDialog != null) {
            mDialog.show();
        }
    }
}
