/*
 * Shows another user's profile card as a full-screen dialog fragment with a share panel inside it.
 * onCreateView reads the AccountInfo passed under the "account" argument and gives its share URL
 * and face image to a child OtherShareFragment. bindAccountInfo then fills in the avatar, name,
 * ID, fan and diamond counts, and a colored chip for each tag. onStart stretches the window over a
 * dark, see-through backdrop. Any key event or the close icon dismisses the dialog, but touches
 * outside it do not.
 */
package com.app.user.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.app.live.activity.fragment.OtherShareFragment;
import com.app.live.uicommon.R;
import com.app.user.account.AccountInfo;
import com.app.user.view.RadioTextView;
import com.app.util.UserUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import app.net.callback.DensityUtil;

public class OtherShareFragmentDialog extends DialogFragment {

    public View rootView;

    public SimpleDraweeView iconView;

    public TextView idText;

    public TextView nameText;

    public TextView diamondText;

    public TextView fansText;

    public OtherShareFragment shareFragment;

    public LinearLayout tagLayout;

    /**
     * Looks up its views in rootView, so it must run after onCreateView has inflated the layout.
     * Counts go through UserUtils.followNumFormat, and the ID gets an "ID: " prefix. One chip is
     * added to tagLayout for each tag, in list order; a null or empty tag list adds none.
     */
    public final void bindAccountInfo(AccountInfo accountInfo) {
        iconView = (SimpleDraweeView)rootView.findViewById(R.id.other_share_icon);
        idText = (TextView)rootView.findViewById(R.id.other_share_id);

        nameText = (TextView)rootView.findViewById(R.id.other_share_name);
        diamondText = (TextView)rootView.findViewById(R.id.other_share_diamond_num);
        fansText = (TextView)rootView.findViewById(R.id.other_share_fans_num);
        tagLayout = (LinearLayout)rootView.findViewById(R.id.other_share_tag_layout);
        TextView descText = (TextView)rootView.findViewById(R.id.other_share_desc);
        ImageView closeView = (ImageView)rootView.findViewById(R.id.other_share_close);
        iconView.setImageURI(accountInfo.face);
        nameText.setText(accountInfo.nickname);
        fansText.setText(UserUtils.followNumFormat(accountInfo.followerCount));
        diamondText.setText(UserUtils.followNumFormat(accountInfo.diamond));
        idText.setText("ID: " + accountInfo.shortId);

        if(accountInfo.tags != null && accountInfo.tags.size() > 0) {
            for(int i = 0; i < accountInfo.tags.size(); i ++) {
                // Each chip is a RadioTextView with a rounded background in the tag's own color,
                // white 12sp text, and 8/2/8/4 dp padding for start, top, end and bottom.
                RadioTextView radioTextView = new RadioTextView(getContext());
                radioTextView.setText(accountInfo.tags.get(i).getTagName());
                // tagColor is stored without a leading '#'. Color.parseColor throws
                // IllegalArgumentException if the value is malformed.
                radioTextView.setRoundBackground(90, Color.parseColor("#" + accountInfo.tags.get(i).tagColor));
                radioTextView.setPaddingRelative(DensityUtil.dp2px(8), DensityUtil.dp2px(2), DensityUtil.dp2px(8), DensityUtil.dp2px(4));
                radioTextView.setTextSize(12);
                radioTextView.setTextColor(Color.WHITE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // setMargins gives 6dp on the left and right, and the start and end calls repeat
                // 6dp so the spacing stays the same in right-to-left layouts.
                layoutParams.setMargins(DensityUtil.dp2px(6), 0, DensityUtil.dp2px(6), 0);
                layoutParams.setMarginStart(DensityUtil.dp2px(6));
                layoutParams.setMarginEnd(DensityUtil.dp2px(6));
                radioTextView.setLayoutParams(layoutParams);
                tagLayout.addView(radioTextView);
            }
        }

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Key presses can still cancel the dialog, but touches outside the card are ignored, so
        // taps on the full-screen backdrop do not close it.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(false);

        // Dismisses on every key event it receives, whatever the key code or action. It returns
        // false, so the event is not consumed.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                dialogInterface.dismiss();
                return false;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is built, because DialogFragment reads it
        // when it creates its dialog.
        setStyle(STYLE_NORMAL, R.style.OtherShareDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.other_share_layout, container, false);

        AccountInfo accountInfo = getArguments().getParcelable("account");
        // With no account there is nothing to show, so the fragment dismisses itself and returns
        // the inflated layout unfilled.
        if(accountInfo == null) {
            dismiss();
            return rootView;
        }

        // The child share panel gets the account's share URL and avatar URL as its share_url and
        // share_capture arguments. commitAllowingStateLoss lets the replace go through even after
        // state has been saved, but then the change is not kept on restore.
        shareFragment = new OtherShareFragment();
        Bundle shareBundle = new Bundle();
        shareBundle.putString("share_url", accountInfo.shareUrl);
        shareBundle.putString("share_capture", accountInfo.face);
        shareFragment.setArguments(shareBundle);
        getChildFragmentManager().beginTransaction().replace(R.id.other_share, shareFragment).commitAllowingStateLoss();
        bindAccountInfo(accountInfo);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window settings are applied in onStart because the dialog and its window exist by then.
        Window window = getDialog().getWindow();

        if (window != null) {
            // Black at about 90% opacity.
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#E6000000"));
            window.setBackgroundDrawable(colorDrawable);
            window.setGravity(Gravity.CENTER);
            View view = window.getDecorView();
            // Zero decor padding, together with MATCH_PARENT width and height, lets the window
            // cover the screen edge to edge.
            view.setPaddingRelative(0, 0, 0, 0);
            //设置宽度
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
