/*
 * Full-screen dialog fragment that shows a user's profile card and embeds a share fragment.
 * onCreateView reads the AccountInfo from the "account" argument and places an OtherShareFragment,
 * given the share URL and large face image, in the other_share container. It then fills the card
 * views through bindAccountInfo. onActivityCreated lets the dialog be cancelled but not by an
 * outside touch and installs a key listener; onStart stretches the window to the screen over a
 * dark, mostly opaque background.
 */
package com.app.live.otherperson;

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

import com.app.live.activity.fragment.OtherShareFragment;
import com.app.live.utils.DimenUtils;
import com.app.matchui.R;
import com.app.user.account.AccountInfo;
import com.app.user.view.RadioTextView;
import com.app.util.UserUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import app.live.otherperson.callback.DialogKeyListener;

import java.util.List;

/**
 * 主播分享
 * 
 */
public class OtherShareFragmentDialog extends DialogFragment {
    /**
     * A new child fragment is created on each onCreateView and put into R.id.other_share.
     */
    public OtherShareFragment mShareFragment;
    
    /**
     * Inflated layout; bindAccountInfo looks up every card view in it, so it must be assigned
     * first.
     */
    public View rootView;

    // 主播首页
    public SimpleDraweeView iconView;
    public TextView idView;
    public TextView nameView;
    public TextView diamondView;
    public TextView fansView;
    public LinearLayout tagLayout;
    public TextView descView;

    /**
     * Must run after rootView is inflated. Diamond and follower counts go through
     * UserUtils.followNumFormat, and the short id gets a literal "ID: " prefix.
     */
    public final void bindAccountInfo(AccountInfo accountInfo) {
        iconView = (SimpleDraweeView) rootView.findViewById(R.id.other_share_icon);
        idView = (TextView) rootView.findViewById(R.id.other_share_id);
        nameView = (TextView) rootView.findViewById(R.id.other_share_name);
        diamondView = (TextView) rootView.findViewById(R.id.other_share_diamond_num);
        fansView = (TextView) rootView.findViewById(R.id.other_share_fans_num);
        tagLayout = (LinearLayout) rootView.findViewById(R.id.other_share_tag_layout);
        descView = (TextView) rootView.findViewById(R.id.other_share_desc);
        ImageView closeView = (ImageView) rootView.findViewById(R.id.other_share_close);
        iconView.setImageURI(accountInfo.bigFace);
        nameView.setText(accountInfo.nickname);
        fansView.setText(UserUtils.followNumFormat(accountInfo.followerCount));
        diamondView.setText(UserUtils.followNumFormat(accountInfo.diamond));
        idView.setText("ID: " + accountInfo.shortId);

        List<AccountInfo.Tag> tags = accountInfo.tags;
        // A null or empty tag list leaves the tag row with no children; otherwise one
        // RadioTextView per tag is appended in list order.
        if (null != tags && tags.size() > 0) {
            for (int index = 0; index < tags.size(); index++) {
                RadioTextView tagView = new RadioTextView(getContext());
                tagView.setText(tags.get(index).tag_name);
                // The tag colour string is prefixed with '#', so it must be 6 or 8 hex digits;
                // Color.parseColor throws IllegalArgumentException on anything else.
                tagView.setRoundBackground(90, Color.parseColor("#"+tags.get(index).tag_color));
                tagView.setPaddingRelative(DimenUtils.dp2px(8.0f), DimenUtils.dp2px(2.0f), DimenUtils.dp2px(8.0f), DimenUtils.dp2px(4.0f));   // 兼容右至左
                tagView.setTextSize(12.0f);
                tagView.setTextColor(0xffffffff);

                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // setMargins sets left and right, then setMarginStart and setMarginEnd set
                // relative margins that win once layout direction is resolved, giving 6dp on both
                // sides in either direction.
                ll.setMargins(DimenUtils.dp2px(6.0f), 0, DimenUtils.dp2px(6.0f), 0);    // Left & Right margin
                ll.setMarginStart(DimenUtils.dp2px(6.0f));      // 兼容右至左
                ll.setMarginEnd(DimenUtils.dp2px(6.0f));        // 兼容右至左

                tagView.setLayoutParams(ll);
                tagLayout.addView(tagView);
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
        // getDialog() already exists at this stage; key events are routed to DialogKeyListener,
        // which receives this fragment.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogKeyListener(this));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog uses the OtherShareDialog theme with the normal style.
        setStyle(STYLE_NORMAL, R.style.OtherShareDialog);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.other_share_layout, container, false);
        
        // getArguments() must be non-null here. With no "account" entry, the dialog is dismissed
        // but the bare inflated view is still returned, with no card bound.
        AccountInfo accountInfo = getArguments().getParcelable("account");
        if (null == accountInfo) {
            dismiss();
            return rootView;
        }

        mShareFragment = new OtherShareFragment();
        Bundle bundle = new Bundle();
        bundle.putString("share_url", accountInfo.shareUrl);
        bundle.putString("share_capture", accountInfo.bigFace);
        mShareFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the transaction run even after state has been saved, at the
        // cost that the change can be lost on restore.
        getChildFragmentManager().beginTransaction().replace(R.id.other_share, mShareFragment).commitAllowingStateLoss();
        bindAccountInfo(accountInfo);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Window attributes are applied in onStart because the dialog window exists by then.
        // MATCH_PARENT in both directions plus zero decor padding makes it cover the screen.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#E6000000")));
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPaddingRelative(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }
}
