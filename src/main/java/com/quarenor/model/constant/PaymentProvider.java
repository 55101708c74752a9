/*
 * Lists the payment channels the app can present, each tied to a server identifier string, a
 * display-name resource and an icon resource. getProviderByIndentifier resolves an identifier to
 * its constant, and every constant also carries a mutable top-up cap that callers set and read at
 * run time.
 */
package com.quarenor.model.constant;

import com.quarenor.R;

public enum PaymentProvider {
	PAYPAL("PAYPAL_ANDROID", R.string.paypal_name, R.drawable.ic_account_paypal_inactive),
	/**
	 * The three Google Play entries share the same label and icon and differ only in identifier,
	 * so the identifier is the only way to tell them apart; FORTUMO likewise reuses the CELLPHONE
	 * label and icon, and ALLPAGO those of PAYPAL.
	 */
	GOOGLE_PLAY("ANDROID", R.string.googleplay_name, R.drawable.ic_account_androidpaymentsinactive),

	GOOGLE_PLAY_EKKO("ANDROIDEKKOAPP", R.string.googleplay_name, R.drawable.ic_account_androidpaymentsinactive),

	GOOGLE_PLAY_HAWAYA("ANDROIDHAWAYAAPP", R.string.googleplay_name, R.drawable.ic_account_androidpaymentsinactive),
	ADYEN("ADYEN_ANDROID", R.string.ayden_name, R.drawable.ic_account_creaditcardinactive),
	CELLPHONE("NTH_SMS_ANDROID", R.string.nth_sms_name, R.drawable.ic_account_nthinactive),
	BELTANIA("BELTANIA_ANDROID", R.string.beltania_name, R.drawable.ic_account_nthinactive),
	KLARNA("KLARNA_ANDROID", R.string.klarna_name, R.drawable.ic_account_creaditcardinactive),
	ONEBIPDSL("ONEBIPDSL_ANDROID", R.string.onebipdsl_name, R.drawable.ic_account_creaditcardinactive),
	ONEBIP("ONEBIP_ANDROID", R.string.onebip_name, R.drawable.ic_account_nthinactive),
	CASHU("CASHU_ANDROID", R.string.cashu_name, R.drawable.ic_account_creaditcardinactive),
	ADYEN_IDEAL("ADYEN_IDEAL_ANDROID", R.string.ideal_name, R.drawable.ic_account_creaditcardinactive),
	ADYEN_MRCASH("ADYEN_MRCASH_ANDROID", R.string.mrcash_name, R.drawable.ic_account_mrcashinactive),
	ADYEN_SOFOR("ADYEN_SOFOR_ANDROID", R.string.sofor_name, R.drawable.ic_account_soforpayseco_inactive),
	FORTUMO("FORTUMO_ANDROID", R.string.nth_sms_name, R.drawable.ic_account_nthinactive),
	ALLPAGO("ALLPAGO_PAYPAL_ANDROID", R.string.paypal_name, R.drawable.ic_account_paypal_inactive);

	private PaymentProvider(String aIdentifier, int aReousrceId, int iconResourceId) {
		mIdentifier = aIdentifier;
		mResourceId = aReousrceId;
		mIconResId = iconResourceId;
	}

	/**
	 * Case-insensitive linear match, e.g. "paypal_android" gives PAYPAL; an unknown identifier
	 * returns null, so callers must check the result. aIdentifier must be non-null.
	 */
	public static PaymentProvider getProviderByIndentifier(String aIdentifier) {
		for (PaymentProvider provider : PaymentProvider.values()) {
			if (provider.mIdentifier.toLowerCase().equals(aIdentifier.toLowerCase())) {
				return provider;
			}
		}
		return null;
	}

	public int getResourceId() {
		return mResourceId;
	}

	public String getIdentifier() {
		return mIdentifier;
	}

	public int getIconResId() {
		return mIconResId;
	}

	public int getTopupCap() {
		return topupCap;
	}

	/**
	 * Each enum constant is a single instance per process, so a cap set here is seen by every
	 * holder of that constant until it is set again.
	 */
	public void setTopupCap(int topupCap) {
		this.topupCap = topupCap;
	}

	private String mIdentifier;

	private int mIconResId;
	private int mResourceId;
	/**
	 * Holds 0 until setTopupCap is called.
	 */
	private int topupCap;

}
