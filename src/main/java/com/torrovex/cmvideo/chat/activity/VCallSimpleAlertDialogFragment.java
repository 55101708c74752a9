/*
 * Drives an in-chat alert panel that holds two layouts in one inflated view: a simple one with
 * text, an optional image and up to two buttons, and a host card with face, badge, nickname, level
 * icon, text and a positive/negative button pair. onViewCreated looks up the child views and wires
 * each button to a forwarding listener that calls whatever handler field is set at click time, so
 * the content setters only swap those fields. The setters choose which container is visible and
 * fill it. show() then animates the whole root in or out and records the requested state in
 * mShown.
 */
package com.torrovex.cmvideo.chat.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.video.live.chat.activity.HideAnimationListener;
import app.video.live.chat.activity.RootTouchListener;
import app.video.live.chat.activity.ShowAnimationListener;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.imageloader.AsyncCircleImageView;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.util.UserUtils;

public class VCallSimpleAlertDialogFragment extends Fragment {

    public View mRootView;
    /**
     * Holds the state last requested through show(), not the view's actual visibility. It starts
     * false, so a first show(false) returns early.
     */
    public boolean mShown;

    public ViewGroup mStyle1Container;
    public TextView mText;
    public ImageView mImage;
    public Button mButton;
    public TextView mSmallButton;
    /**
     * This field and the three other handler fields are read by the forwarding listeners set in
     * onViewCreated. A null field makes the matching click do nothing.
     */
    public OnClickListener mButtonListener = null;
    public OnClickListener mSmallButtonListener = null;

    public ViewGroup mStyle2Container;
    public AsyncCircleImageView mHostFace;
    public ImageView mHostVtag;
    public TextView mHostNick;
    public ImageView mHostLevel;
    public TextView mText2;
    public TextView mButtonPositive;
    public TextView mButtonNegative;
    public OnClickListener mPositiveListener = null;
    public OnClickListener mNegativeListener = null;

    public VCallSimpleAlertDialogFragment() {
        mShown = false;
    }


    public boolean isShown() {
        return mShown;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout is inflated without attaching it (false) and returned for the fragment to
        // place. Both style containers looked up in onViewCreated live inside it.
        return inflater.inflate(R.layout.dialog_vcall_simple_alert, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // show() needs this stored root. Until this line runs, mRootView is null and show()
        // returns without changing mShown.
        mRootView = view;
        mRootView.setOnTouchListener(new RootTouchListener(this));

        mStyle1Container = (ViewGroup) mRootView.findViewById(R.id.style_1);
        mText = mRootView.findViewById(R.id.dlg_text);
        mImage = mRootView.findViewById(R.id.dlg_img);
        mButton = mRootView.findViewById(R.id.dlg_btn);
        // The wrapper is installed once and looks up mButtonListener on every click, so later
        // calls to setSimpleContentWithButtons change the handler without touching the view.
        mButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mButtonListener != null) {
                    mButtonListener.onClick(view);
                }
            }
        });

        mSmallButton = mRootView.findViewById(R.id.dlg_small_btn);
        mSmallButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSmallButtonListener != null) {
                    mSmallButtonListener.onClick(view);
                }
            }
        });

        mStyle2Container = (ViewGroup) mRootView.findViewById(R.id.style_2);
        mHostFace = mRootView.findViewById(R.id.host_face);
        mHostVtag = mRootView.findViewById(R.id.host_vtag);
        mHostNick = mRootView.findViewById(R.id.host_nick);
        mHostLevel = mRootView.findViewById(R.id.host_level);
        mText2 = mRootView.findViewById(R.id.dlg_text2);
        mButtonPositive = mRootView.findViewById(R.id.btn_right);
        mButtonPositive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPositiveListener != null) {
                    mPositiveListener.onClick(view);
                }
            }
        });
        mButtonNegative = mRootView.findViewById(R.id.btn_left);
        mButtonNegative.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mNegativeListener != null) {
                    mNegativeListener.onClick(view);
                }
            }
        });

    }

    public void show(boolean show) {
        if (show == mShown) { // 和上次一样, 不理会
            return;
        }

        // With no view yet the call is dropped before mShown changes, so the same request made
        // after onViewCreated still takes effect.
        if (mRootView == null) {
            return;
        }

        Animation anim = null;
        // mShown flips before the animation starts, so isShown() reports the new state while the
        // animation is still running. An opposite call made during it passes the equality check
        // and starts the reverse animation at once.
        mShown = show;
        if (show) {
            // The root is made visible first so the show animation can be drawn. The hide branch
            // changes no visibility itself and only attaches HideAnimationListener.
            mRootView.setVisibility(View.VISIBLE);
            anim = AnimationUtils.loadAnimation(
                    ApplicationDelegate.getApplication(),
                    R.anim.chat_giftbar_show);
            anim.setAnimationListener(new ShowAnimationListener(this));
        } else {
            anim = AnimationUtils
                    .loadAnimation(ApplicationDelegate.getApplication(),
                            R.anim.chat_giftbar_hide);
            anim.setAnimationListener(new HideAnimationListener(this));
        }

        // startAnimation replaces any animation still running on the root.
        mRootView.startAnimation(anim);
    }

    public void setSimpleContent(String text, int imageId, String buttonText, OnClickListener onClickListener) {
        // Single-button form: passing null text for the small button hides it and clears its
        // handler.
        setSimpleContentWithButtons(text, imageId, buttonText, onClickListener, null, null);
    }

    public void setSimpleContentWithButtons(String text, int imageId, String buttonText,
            OnClickListener onClickListener,
            String smallButtonText, OnClickListener smallButtonListener) {
        // The null checks cover calls made before onViewCreated. In that case nothing changes,
        // including the listener fields, because each handler is stored only inside its view's
        // check.
        if (mStyle1Container != null) {
            mStyle1Container.setVisibility(View.VISIBLE);
        }
        if (mStyle2Container != null) {
            mStyle2Container.setVisibility(View.GONE);
        }
        if (mText != null) {
            mText.setText(text);
        }
        if (mImage != null) {
            // An imageId of 0 means no image and hides the view; any other value is used as a
            // drawable resource.
            if (imageId != 0) {
                mImage.setVisibility(View.VISIBLE);
                mImage.setImageResource(imageId);
            } else {
                mImage.setVisibility(View.GONE);
            }
        }
        if (mButton != null) {
            // An empty or null label hides the button and drops its handler even when one was
            // passed. For example, ("", listener) leaves mButtonListener null, so a click on a
            // hidden button reaches nothing.
            if (TextUtils.isEmpty(buttonText)) {
                mButton.setText("");
                mButtonListener = null;
                mButton.setVisibility(View.GONE);
            } else {
                mButton.setText(buttonText);
                mButtonListener = onClickListener;
                mButton.setVisibility(View.VISIBLE);
            }
        }
        if (mSmallButton != null) {
            if (TextUtils.isEmpty(smallButtonText)) {
                mSmallButton.setText("");
                mSmallButtonListener = null;
                mSmallButton.setVisibility(View.GONE);
            } else {
                mSmallButton.setText(smallButtonText);
                mSmallButtonListener = smallButtonListener;
                mSmallButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setHostContent(String faceUrl, String nick, int level, int vtype, String text,
            String positiveText, OnClickListener positiveOnClickListener,
            String negativeText, OnClickListener negativeOnClickListener) {
        // Switches to the host card. Unlike the simple layout, the two buttons here keep whatever
        // visibility they had and take their text even when it is empty.
        if (mStyle1Container != null) {
            mStyle1Container.setVisibility(View.GONE);
        }
        if (mStyle2Container != null) {
            mStyle2Container.setVisibility(View.VISIBLE);
        }
        if (mHostFace != null) {
            mHostFace.displayImage(faceUrl, false, R.drawable.default_icon);
        }
        if (mHostVtag != null) {
            // The badge shows only when the lookup for vtype gives something other than
            // AccountInfo.defaultIcon; that value means no badge.
            int actualResId = AccountInfo.getBadgeIcon(vtype);
            if (actualResId != AccountInfo.defaultIcon) {
                mHostVtag.setImageResource(actualResId);
                mHostVtag.setVisibility(View.VISIBLE);
            } else {
                mHostVtag.setVisibility(View.GONE);
            }
        }
        if (mHostNick != null) {
            mHostNick.setText(nick);
        }
        if (mHostLevel != null) {
            // The level is drawn as a bitmap built by UserUtils.createMessageIcon rather than from
            // a resource id.
            mHostLevel.setImageBitmap(UserUtils.createMessageIcon(level));
        }
        if (mText2 != null) {
            mText2.setText(text);
        }
        if (mButtonPositive != null) {
            mButtonPositive.setText(positiveText);
            mPositiveListener = positiveOnClickListener;
        }
        if (mButtonNegative != null) {
            mButtonNegative.setText(negativeText);
            mNegativeListener = negativeOnClickListener;
        }
    }
}
