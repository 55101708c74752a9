/*
 * Catalogues the credit products a user can buy. Each constant holds a server product id, the
 * strings for its buy prompt, and the colour, icon, title and body of its paywall page.
 * getProductById finds a constant by scanning all of them for a matching id, and buildBuillingPage
 * turns a constant's resources into a BillingPage. Each constant also carries an item id and a
 * needed price that callers set at run time. Because each enum constant is a single shared
 * instance, those values are seen everywhere the same constant is used.
 */
package com.quarenor.model.constant;

import android.content.Context;

import com.calveren.core.system.translations.Sentence;
import com.quarenor.R;
import com.quarenor.ui.billing.BillingPage;

public enum CreditProduct {

    /**
     * DEFAULT has id "0" and zero for every resource except the buy title, so it has no buy text,
     * paywall colour, icon, title or body.
     */
    DEFAULT("0", 0, R.string.buy_credits_title,0,0,0,0),
    /**
     * Arguments follow the constructor order: product id, buy text, buy title, paywall colour,
     * paywall icon, paywall title, paywall body.
     */
    GIFT("11", R.string.buy_credits_gift_text, R.string.buy_credits_gift, R.color.paywallPink, R.drawable.bkg_paywall_credits_gifts, R.string.credits_page_gifts, R
            .string.credits_page_gifts_body),
    SPOTLIGHT("2", R.string.buy_credits_spotlight_text, R.string.buy_credits_spotlight, R.color.paywallGreen, R.drawable.bkg_paywall_credits_spotlight, R.string.credits_page_spotlight, R
            .string.credits_page_spotlight_body),
    PICKME("5", R.string.buy_credits_pickme_text, R.string.buy_credits_pickme, R.color.paywallBlue, R.drawable.bkg_paywall_credits_pickme, R.string.credits_page_game, R.string.credits_page_game_body),
    MIAB("23", R.string.buy_credits_miab_text, R.string.buy_credits_miab, R.color.paywallBlueDark, R.drawable.bkg_paywall_credits_miab, R.string.credits_page_miab, R.string.credits_page_miab_body),
    FIS("26", R.string.buy_credits_fis_text, R.string.buy_credits_fis, R.color.paywallYellow, R.drawable.bkg_paywall_credits_fis, R.string.credits_page_fis, R.string.credits_page_fis_body),
    // selling priority options
    BOOST("25",R.string.buy_credits_boost_text,R.string.buy_credits_boost, R.color.paywallPink ,R.drawable.icon_boost_purple,R.string.buy_credits_boost,R.string.buy_credits_boost_text),
    PRIOMESSAGE("19",R.string.buy_credits_priom_text,R.string.buy_credits_priom, R.color.paywallYellow , R.drawable.icon_pay_priority_yellow ,R.string.buy_credits_priom, R.string.buy_credits_priom_text);

    private final String productId;
    private long itemId = 0;
    private final int mPaywallColorRes;
    private final int mPaywallIconRes;
    private final int mPaywallTitleRes;
    private final int mPaywallBodyRes;
    /**
     * Starts at 1 for every constant and changes only through setNeededPrice.
     */
    private int mNeededPrice;
    private final int mBuyStringRes;
    private final int mBuyTitleStringRes;

    CreditProduct(String productId, int buyStringRes, int buyTitleStringRes, int paywallColorRes, int paywallIconRes, int paywallTitleRes, int paywallBodyRes) {
        mPaywallColorRes = paywallColorRes;
        mPaywallIconRes = paywallIconRes;
        mPaywallTitleRes = paywallTitleRes;
        mPaywallBodyRes = paywallBodyRes;
        mNeededPrice = 1;
        this.productId = productId;
        mBuyStringRes = buyStringRes;
        mBuyTitleStringRes = buyTitleStringRes;
    }

    /**
     * Compares each constant's id with equals, so a null or unknown id such as "99" returns
     * DEFAULT rather than null; "0" also resolves to DEFAULT.
     */
    public static CreditProduct getProductById(String id) {
        for (CreditProduct product : CreditProduct.values()) {
            if (product.getProductId().equals(id)) {
                return product;
            }
        }
        return CreditProduct.DEFAULT;
    }

    public BillingPage buildBuillingPage(Context context) {
        // The colour resource is turned into a colour value here, while the icon is passed on as a
        // resource id and the title and body go through Sentence lookups.
        return new BillingPage(context, context.getResources().getColor(mPaywallColorRes), mPaywallIconRes, Sentence.get(mPaywallTitleRes), Sentence.get(mPaywallBodyRes));
    }

    /**
     * Writes to the shared enum instance, so the value stays until the next call from anywhere in
     * the process.
     */
    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public String getProductId() {
        return productId;
    }

    public long getItemId() {
        return itemId;
    }

    public int getBuyStringRes() {
        return mBuyStringRes;
    }

    public void setNeededPrice(int neededPrice) {
        mNeededPrice = neededPrice;
    }

    public int getNeededPrice() {
        return mNeededPrice;
    }

    public int getBuyTitleStringRes() {
        return mBuyTitleStringRes;
    }

    public int getPaywallColorRes() {
        return mPaywallColorRes;
    }

    public int getPaywallIconRes() {
        return mPaywallIconRes;
    }

    public int getPaywallTitleRes() {
        return mPaywallTitleRes;
    }

    public int getPaywallBodyRes() {
        return mPaywallBodyRes;
    }
}
