/*
 * Full-screen share card for another user's profile, shown as a DialogFragment. onCreateView reads
 * the AccountInfo passed under the "account" argument. It embeds an OtherShareFragment with that
 * account's share URL and avatar, then fills the header views and tag chips in bindAccountInfo.
 * onCreate picks the dialog theme, onActivityCreated sets the cancel rules and key listener, and
 * onStart sizes the window once the dialog exists.
 */
package com.cmcm.calvatra.otherperson;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.shared.profile.listener.DialogKeyListener;

import com.cmcm.cmlive.activity.fragment.OtherShareFragment;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.matchui.R;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.view.RadioTextView;
import com.cmcm.util.UserUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class OtherShareFragmentDialog extends DialogFragment {
    public OtherShareFragment shareFragment;
    public View rootView;
    public SimpleDraweeView avatarView;
    public TextView nameView, fansView, diamondView, descView, idView;
    public LinearLayout tagLayout;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.other_share_layout, container, false);
        // Callers must put an AccountInfo parcelable under "account"; without one the dialog
        // dismisses itself and returns the bare layout, so no views get bound.
        AccountInfo accountInfo = getArguments().getParcelable("account");
        if (accountInfo == null) {
            dismiss();
            return rootView;
        }

        // The child fragment gets the share link under "share_url" and the avatar URI under
        // "share_capture"; commitAllowingStateLoss lets the transaction go ahead even if state was
        // already saved.
        shareFragment = new OtherShareFragment();
        Bundle bundle = new Bundle();
        bundle.putString("share_url", accountInfo.shareUrl);
        bundle.putString("share_capture", accountInfo.face);
        shareFragment.setArguments(bundle);
        getChildFragmentManager().beginTransaction().replace(R.id.other_share, shareFragment).commitAllowingStateLoss();

        bindAccountInfo(accountInfo);

        return rootView;
    }

    /**
     * Looks up views in rootView, so it must run after inflation; counts go through
     * UserUtils.formatCount and the id is prefixed with "ID: ".
     */
    public final void bindAccountInfo(AccountInfo accountInfo) {
        avatarView = rootView.findViewById(R.id.other_share_icon);
        idView = rootView.findViewById(R.id.other_share_id);
        nameView = rootView.findViewById(R.id.other_share_name);
        diamondView = rootView.findViewById(R.id.other_share_diamond_num);
        fansView = rootView.findViewById(R.id.other_share_fans_num);
        tagLayout = rootView.findViewById(R.id.other_share_tag_layout);
        descView = rootView.findViewById(R.id.other_share_desc);
        ImageView closeView = rootView.findViewById(R.id.other_share_close);
        avatarView.setImageURI(accountInfo.face);
        nameView.setText(accountInfo.nickName);
        fansView.setText(UserUtils.formatCount(accountInfo.follower));
        diamondView.setText(UserUtils.formatCount(accountInfo.diamond));
        idView.setText("ID: " + accountInfo.short_id);

        List<AccountInfo.Tag> tags = accountInfo.tags;
        // Adds one rounded chip per tag to tagLayout, and null or empty tags add nothing;
        // parseColor throws IllegalArgumentException if tagColor is not a hex colour string, so
        // each tag needs a valid value.
        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                RadioTextView radioTextView = new RadioTextView(getContext());
                radioTextView.setText(tags.get(i).tagName);
                int alpha = 90;
                radioTextView.setRoundBackground(alpha, Color.parseColor("#" + tags.get(i).tagColor));
                radioTextView.setPaddingRelative(DimenUtils.dp2px(8), DimenUtils.dp2px(2),
                        DimenUtils.dp2px(8), DimenUtils.dp2px(4));
                radioTextView.setTextSize(12);
                radioTextView.setTextColor(Color.WHITE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // setMargins sets left and right, and the start and end calls set the same gap as
                // relative margins, so the 6 dp spacing holds in both text directions.
                layoutParams.setMargins(DimenUtils.dp2px(6), 0, DimenUtils.dp2px(6), 0);
                layoutParams.setMarginStart(DimenUtils.dp2px(6));
                layoutParams.setMarginEnd(DimenUtils.dp2px(6));
                radioTextView.setLayoutParams(layoutParams);
                tagLayout.addView(radioTextView);
            }
        }

        // The close icon is the explicit way out, since touches outside the dialog do not cancel
        // it.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#E6000000")));
            window.setGravity(Gravity.CENTER); //可以设置显示的位置
            window.getDecorView().setPaddingRelative(0, 0, 0, 0);
            WindowManager.LayoutParams wlp = window.getAttributes();

            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(wlp);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The back key may cancel the dialog but touches outside do not; key events also go to
        // DialogKeyListener.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogKeyListener(this));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to be called before the dialog is created, which is why it runs in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.OtherShareDialog);
    }

}
