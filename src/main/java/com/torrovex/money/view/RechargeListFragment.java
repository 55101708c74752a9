/*
 * Lists the payment channels a user can recharge through and reacts to a tap on one. onViewCreated
 * fills the header, assigns googlePayView, then calls setupChannels with rechargeType and
 * channelVariant. The variant picks one of four channel sets, and the type adds the Huawei in-app
 * view for 2 or hides Google Pay in the default set for 3. Extra channel views come from ViewStubs
 * inflated once, each guarded by its field, and their visibility follows integer config values
 * read through PelreTo. onClick debounces taps, reports the chosen channel code to the
 * PayReporter, then either notifies the listener or opens an H5 payment page.
 */
package com.torrovex.money.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.app.live.uicommon.R;
import com.app.live.utils.CommonsSDK;
import com.app.notification.ActivityAct;
import com.app.user.fra.BaseFra;
import com.app.util.CloudConfigDefine;
import com.app.util.PostALGDataUtil;

import app.pelreto.PelreTo;
import app.config.AppDiagnostics;
import app.config.FeatureFlags;
import app.config.ServerUrls;
import app.user.session.UserSession;
import app.recharge2.PayReporter;
import app.recharge2.RechargeConfig;

import java.util.ArrayList;

public class RechargeListFragment extends BaseFra implements View.OnClickListener {
    /**
     * Time of the last accepted click in milliseconds; starting at 0 lets the first click always
     * pass the 500 ms debounce.
     */
    public long lastClickTime = 0;
    public ViewGroup googlePayView;
    public ViewGroup firstThirdPartyView;
    public ViewGroup ptmView;
    public ViewGroup huaweiIapView;
    /**
     * These strings go into the pay URL's type parameter and match the numeric codes passed to
     * selectChannel, e.g. "31" with 31.
     */
    public static String phoneType = "31";
    public static String atmType = "32";
    public static String alfamartType = "33";

    public static String smsType = "51";
    public static String cardType = "52";
    public static String bankType = "53";

    public ViewGroup indonesiaChannelView;
    public ViewGroup vietnamChannelView;

    public View rootView;
    public PayReporter rechargeController;
    public int rechargeType;
    public int channelVariant;
    /**
     * Used only when channelVariant is 3 and the list is non-empty; otherwise the default channels
     * are shown.
     */
    public ArrayList<RechargeChannelItem> channelItems;
    public RechargeChannelListener listener;

    public static class RechargeChannelItem {
        public String channelId; // "10001" for ft, "10002" for ptm
        public String url;
    }

    public interface RechargeChannelListener {
        void onChannelSelected(int type);
    }

    /**
     * Shows the view only when the config value is exactly 1; a missing key falls back to 0 and
     * hides it, and a null view is ignored.
     */
    public final void setChannelVisibility(View channelView, String moduleName, String key) {
        if (channelView == null) {
            return;
        }
        int v = PelreTo.getInt(2, moduleName, key, 0);
        if (1 == v) {
            channelView.setVisibility(View.VISIBLE);
        } else {
            channelView.setVisibility(View.GONE);
        }
    }

    /**
     * Starts from the pay URL, or the H5 base plus "/app/pay" when useH5Base is on, adds the user
     * parameters, then appends the channel type; with type "32" the result ends in "&type=32".
     */
    public final String buildPayUrl(String type) {
        String url = ServerUrls.payUrl();
        url = AppDiagnostics.appendUserParams(url);
        if (FeatureFlags.useH5Base) {
            url = ServerUrls.h5BaseUrl() + "/app/pay";
            url = AppDiagnostics.appendUserParams(url);
        }

        StringBuilder builder = new StringBuilder();
        builder.append(url).append("&type=").append(type);
        return builder.toString();
    }

    public final void setupIndonesiaChannels(int v) {
        // A ViewStub can be inflated only once, so a non-null field means these channels are
        // already set up and the method returns.
        if (indonesiaChannelView != null) {
            return;
        }

        ViewStub indoStub = (ViewStub) rootView.findViewById(R.id.channel_indonesia);
        indonesiaChannelView = (ViewGroup) indoStub.inflate();

        // The phone, Alfamart and ATM frames come from the just-inflated layout, so they can only
        // be found after the inflate.
        FrameLayout phoneLayout = (FrameLayout) rootView.findViewById(R.id.phone);
        FrameLayout alfamartLayout =(FrameLayout) rootView.findViewById(R.id.alfamart_pay);
        FrameLayout atmLayout = (FrameLayout) rootView.findViewById(R.id.ATM_pay);

        String moduleName = RechargeConfig.getChannelsConfigKey(v);
        // googlePayView must already be assigned; onViewCreated sets it before calling
        // setupChannels.
        setChannelVisibility(googlePayView, moduleName, "recharge_channels_android");
        setChannelVisibility(phoneLayout, moduleName, "recharge_channels_phone");
        setChannelVisibility(alfamartLayout, moduleName, "recharge_channels_afamart");
        setChannelVisibility(atmLayout, moduleName, "recharge_channels_bank");

        googlePayView.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        alfamartLayout.setOnClickListener(this);
        atmLayout.setOnClickListener(this);

        if (v == 2) {
            setupHuaweiIap();
        } else if (v == 3) {
            setupNoChannels();
        }
    }

    public final void setupVietnamChannels(int v) {
        if (vietnamChannelView != null) {
            return;
        }

        ViewStub vietStub = (ViewStub) rootView.findViewById(R.id.channel_vietnam);
        vietnamChannelView = (ViewGroup) vietStub.inflate();

        Group smsGroup = (Group) rootView.findViewById(R.id.vietnam_sms);
        Group cardGroup = (Group) rootView.findViewById(R.id.vietnam_card);
        Group bankGroup = (Group) rootView.findViewById(R.id.vietnam_bank);

        // This branch reads a different config module and key set from the one above, via
        // getItemConfigKey.
        String moduleName = RechargeConfig.getItemConfigKey(v);
        setChannelVisibility(googlePayView, moduleName, "recharge_item_android");
        setChannelVisibility(smsGroup, moduleName, "recharge_item_sms");
        setChannelVisibility(cardGroup, moduleName, "recharge_item_chargecard");
        setChannelVisibility(bankGroup, moduleName, "recharge_item_bankcard");

        googlePayView.setOnClickListener(this);
        // A Group is not a clickable view itself, so each view it references gets its own
        // listener.
        setGroupClickListener(smsGroup);
        setGroupClickListener(cardGroup);
        setGroupClickListener(bankGroup);

        if (v == 2) {
            setupHuaweiIap();
        } else if (v == 3) {
            setupNoChannels();
        }
    }

    /**
     * A click on any referenced view is reported as a click on the group, so onClick sees the
     * group's id (vietnam_sms, vietnam_card or vietnam_bank) and the shared debounce applies.
     */
    private void setGroupClickListener(final Group group) {
        for (int id : group.getReferencedIds()) {
            rootView.findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RechargeListFragment.this.onClick(group);
                }
            });
        }
    }

    public final void setupThirdPartyChannels(int v) {
        // Each recognised channelId inflates its own stub and stores the item as that view's tag
        // for openTaggedUrl; null items and unknown ids are skipped.
        for (RechargeChannelItem item: channelItems) {
            if (item == null) {
                continue;
            }

            switch (item.channelId) {
                case "10001":
                    if (firstThirdPartyView != null) {
                        // A second item for an already-inflated channel ends the whole method
                        // here, so the Google Pay listener and the type-specific setup below do
                        // not run on that pass.
                        return;
                    }
                    ViewStub ftStub = (ViewStub) rootView.findViewById(R.id.third_ft);
                    firstThirdPartyView = (ViewGroup) ftStub.inflate();
                    firstThirdPartyView.setOnClickListener(this);
                    firstThirdPartyView.setTag(item);
                    break;
                case "10002":
                    if (ptmView != null) {
                        return;
                    }
                    ViewStub ptmStub = (ViewStub) rootView.findViewById(R.id.third_ptm);
                    ptmView = (ViewGroup) ptmStub.inflate();
                    ptmView.setOnClickListener(this);
                    ptmView.setTag(item);
                    break;
            }
        }

        googlePayView.setOnClickListener(this);
        if (v == 2) {
            setupHuaweiIap();
        } else if (v == 3) {
            setupNoChannels();
        }
    }

    /**
     * Variant 1 goes to setupIndonesiaChannels, 2 to setupVietnamChannels, 3 to
     * setupThirdPartyChannels only with a non-empty channelItems, and everything else, including
     * variant 3 with no items, to setupDefaultChannels.
     */
    public final void setupChannels(int type, int version) {
        if (version == 1) {
            setupIndonesiaChannels(type);
        } else if (version == 2) {
            setupVietnamChannels(type);
        } else if (version == 3 && channelItems != null && !channelItems.isEmpty()) {
            setupThirdPartyChannels(type);
        } else {
            setupDefaultChannels(type);
        }
    }

    public final void setupNoChannels() {
        // Nothing extra to set up for this type
    }

    /**
     * Once a ViewStub inflates it leaves the view tree and findViewById returns null for it, so a
     * later call finds the already inflated view by R.id.huawei_iap instead.
     */
    public final void setupHuaweiIap() {
        ViewStub huaweiStub = (ViewStub) rootView.findViewById(R.id.channel_huawei_iap);
        if (huaweiStub == null) {
            huaweiIapView = (ViewGroup) rootView.findViewById(R.id.huawei_iap);
        } else {
            huaweiIapView = (ViewGroup) huaweiStub.inflate();
        }
        huaweiIapView.setOnClickListener(this);
    }

    /**
     * Type 2 keeps Google Pay only when isHuaweiPaymentShown is true, type 3 always hides it, and
     * any other type leaves it as laid out.
     */
    public final void setupDefaultChannels(int v) {
        googlePayView.setOnClickListener(this);
        if (v == 2) {
            setupHuaweiIap();
            if (!RechargeConfig.isHuaweiPaymentShown()) {
                googlePayView.setVisibility(View.GONE);
            }
        } else if (v == 3) {
            setupNoChannels();
            googlePayView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing without a controller; the channel code is stored before the result is recorded.
     */
    public final void selectChannel(int type) {
        if (rechargeController != null) {
            rechargeController.setChannel(type);
            rechargeController.recordResult(true, 0, 0, 0, 0, null, null, true);
        }
    }

    /**
     * Stops when the host activity is gone, the context is null or the URL is empty, so a blank
     * channel URL opens no page.
     */
    public final void openUrl(Context context, String url) {
        if (!isActivityAlive() || context == null || TextUtils.isEmpty(url)) {
            return;
        }

        ActivityAct.launchH5Activity(context, url, false);
    }

    /**
     * Only tags set by setupThirdPartyChannels are RechargeChannelItem; any other tag, or an item
     * with an empty url, opens nothing.
     */
    public final void openTaggedUrl(Object tag) {
        if (!(tag instanceof RechargeChannelItem)) {
            return;
        }
        RechargeChannelItem item = (RechargeChannelItem) tag;
        if (TextUtils.isEmpty(item.url)) {
            return;
        }

        openUrl(getContext(), item.url);
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Taps within 500 ms of the last accepted one are dropped without updating lastClickTime:
        // with lastClickTime 1000, a tap at 1400 is ignored and one at 1501 is accepted.
        if((now - lastClickTime) <= 500) {
            return;
        }
        lastClickTime = now;

        int i = v.getId();
        if (i == R.id.google_pay) {
            selectChannel(1);
            if(listener != null) {
                listener.onChannelSelected(1);
            }
        } else if (i == R.id.huawei_iap) {
            // The Huawei channel is recorded as 360 but the listener receives 2, while Google Pay
            // uses 1 for both.
            selectChannel(360);
            if(listener != null) {
                listener.onChannelSelected(2);
            }
        } else if (i == R.id.img_left) {
            // Closes the hosting recharge dialog when shown inside one, otherwise finishes the
            // recharge activity with a false result.
            if (getParentFragment() != null && getParentFragment() instanceof RechargeDialogFragment) {
                ((RechargeDialogFragment)getParentFragment()).closeDialog(false);
            } else if (getActivity() != null && getActivity() instanceof RechargActivity) {
                ((RechargActivity)getActivity()).finishWithResult(false);
            }
        } else if (i == R.id.phone) {
            // These channels record their code and open the H5 pay page built with the matching
            // type string; they don't notify the listener.
            selectChannel(31);
            openUrl(getContext(), buildPayUrl(phoneType));
        } else if (i == R.id.alfamart_pay) {
            selectChannel(33);
            openUrl(getContext(), buildPayUrl(alfamartType));
        } else if (i == R.id.ATM_pay) {
            selectChannel(32);
            openUrl(getContext(), buildPayUrl(atmType));
        } else if (i == R.id.vietnam_sms) {
            selectChannel(51);
            openUrl(getContext(), buildPayUrl(smsType));
        } else if (i == R.id.vietnam_card) {
            selectChannel(52);
            openUrl(getContext(), buildPayUrl(cardType));
        } else if (i == R.id.vietnam_bank) {
            selectChannel(53);
            openUrl(getContext(), buildPayUrl(bankType));
        } else if (i == R.id.ft_layout) {
            // Third-party channels open the URL stored on the tapped view's tag.
            selectChannel(110);
            openTaggedUrl(v.getTag());
        } else if (i == R.id.ptm_layout) {
            selectChannel(80);
            openTaggedUrl(v.getTag());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and reused, so coming back to this fragment does not rebuild
        // it; the field guards in the setup methods then stop a second inflate.
        if(rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.fragment_new_recharge, null);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ImageView back = (ImageView) rootView.findViewById(R.id.img_left);
        if (CommonsSDK.isFrillFlavor()) {
            back.setImageResource(R.drawable.black_arrow);
        }
        TextView title = (TextView) rootView.findViewById(R.id.title_text);
        title.setTextColor(getResources().getColor(R.color.black));

        TextView coins = (TextView) rootView.findViewById(R.id.txt_coins);
        // Shows the current account's gold balance as plain text.
        coins.setText("" + UserSession.getInstance().getCurrentAccount().gold);
        rootView.findViewById(R.id.recharge_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url;
                if (CommonsSDK.isCalvaTraFlavor()) {
                    url = CloudConfigDefine.getTradingBillUrl();
                } else {
                    url = ServerUrls.h5BaseUrl() + "/user/turnover.html";
                }

                ActivityAct.launchH5Activity(getContext(), url, true);
                PostALGDataUtil.postLmFunction(1533);
            }
        });
        back.setOnClickListener(this);

        // Must be set before setupChannels, which calls methods on it in every branch.
        googlePayView = (ViewGroup) rootView.findViewById(R.id.google_pay);
        setupChannels(rechargeType, channelVariant);

        if(rechargeController != null) {
            // After the channels are built, the controller records a result and begins step 11.
            rechargeController.recordResult(true, 0, 0, 0, 0, null, null, true);
            rechargeController.beginStep(11);
        }
    }
}
