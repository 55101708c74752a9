/*
 * Describes each purchasable product: a numeric id, a flag for showing it in the carousel, and the
 * Android string, color and drawable resource ids used on its buy and paywall screens. Each
 * constant fixes these values when it is declared, and the getters only expose them. getById turns
 * a numeric id back into a constant and falls back to DEFAULT when no id matches.
 */
package com.quarenor.model.constant;

import com.quarenor.R;

public enum SupportedProduct
{
    /**
     * This is the fallback that getById returns for unmatched ids. Its id, buy text, paywall title
     * and paywall body values are 0 rather than resource references, so code that displays them
     * needs to handle 0.
     */
    DEFAULT(false, 0, 0, R.string.buy_credits_title, R.color.buy_credits_color,
        R.drawable.paywall_shape_credits, 0, 0),


    /**
     * The arguments are positional in constructor order: carousel flag, id, buy text, buy title,
     * paywall color, paywall icon, paywall title and paywall body. Only GIFT through PRIOMESSAGE
     * set the carousel flag to true.
     */
    GIFT(true, 11, R.string.buy_credits_gift_text, R.string.buy_credits_gift, R.color.buy_credits_color,
        R.drawable.paywall_shape_credits,
        R.string.credits_page_gifts, R.string.credits_page_gifts_body),

    SPOTLIGHT(true, 2, R.string.buy_credits_spotlight_text, R.string.buy_credits_spotlight,
        R.color.buy_spotlight_color, R.drawable.paywall_shape_spotlight,
        R.string.credits_page_spotlight, R.string.credits_page_spotlight_body),


    PICKME(true, 5, R.string.buy_credits_pickme_text, R.string.buy_credits_pickme, R.color.buy_pickme_color,
        R.drawable.paywall_shape_game,
        R.string.credits_page_game, R.string.credits_page_game_body),


    FIS(true, 26, R.string.buy_credits_fis_text, R.string.buy_credits_fis, 2131492915,
        R.drawable.paywall_shape_fis,
        R.string.credits_page_fis, R.string.credits_page_fis_body),


    /**
     * BOOST, like PRIOMESSAGE below, reuses its buy title and buy text resources as its paywall
     * title and body.
     */
    BOOST(true, 25, R.string.buy_credits_boost_text, R.string.buy_credits_boost, R.color.buy_credits_color,
        R.drawable.paywall_shape_boost,
        R.string.buy_credits_boost, R.string.buy_credits_boost_text),


    PRIOMESSAGE(true, 19, R.string.buy_credits_priom_text, R.string.buy_credits_priom, 2131492915,
        2130837798,
        R.string.buy_credits_priom, R.string.buy_credits_priom_text),

    MIAB(false, 23, R.string.buy_credits_miab_text, R.string.buy_credits_miab, R.color.paywallBlueDark,
        R.drawable.bkg_paywall_credits_miab,
        R.string.credits_page_miab, R.string.credits_page_miab_body),

    CONTACTPOPULAR(false, 20, R.string.buy_contactpopular, R.string.buy_contactpopular_title,
        2131492915, 2130837798,
        R.string.buy_contactpopular_paywall_title, R.string.buy_contactpopular_paywall_text),

    CONTACTMOREPEOPLE(false, 22, R.string.buy_contactmorepeople, R.string.buy_contactmorepeople_title,
        2131492912, 2130837805,
        R.string.buy_contactmorepeople_paywall_title, R.string.buy_contactmorepeople_paywall_text),

    CONTACTLOCATIONMATCH(false, 21, R.string.buy_contactlocationmatch, R.string.buy_contactlocationmatch_title,
        2131492912, 2130837805,
        R.string.buy_contactlocationmatch_paywall_title, R.string.buy_contactlocationmatch_paywall_text),

    LIKEONEWAY(false, 33, R.string.buy_likeoneway, R.string.buy_likeoneway_title, R.color.buy_credits_color,
        R.drawable.paywall_shape_messenger, R.string.buy_likeoneway_paywall_title, R.string.buy_likeoneway_paywall_text),

    LIKEPOPULAR(false, 34, R.string.buy_likepopular, R.string.buy_likepopular_title, R.color.buy_credits_color,
        R.drawable.paywall_shape_messenger, R.string.buy_likepopular_paywall_title, R.string.buy_likepopular_paywall_text),

    LIKEMOREPEOPLE(false, 35, R.string.buy_likemorepeople, R.string.buy_likemorepeople_title, R.color.buy_credits_color,
        R.drawable.paywall_shape_messenger, R.string.buy_likemorepeople_paywall_title, R.string.buy_likemorepeople_paywall_text),

    STICKERPACK(false, 47, 0, R.string.buy_credits_title, R.color.buy_spotlight_color,
            R.drawable.paywall_shape_insertphoto, R.string.credits_page_stickerpack,
            R.string.credits_page_stickerpack_body);

    /**
     * This is the numeric product id matched by getById. Every declared constant uses a distinct
     * id, so each id maps to exactly one constant.
     */
    private final int id;

    private final boolean mShowInCarroussel;
    private final int mPaywallColorRes;
    private final int mPaywallIconRes;
    private final int mPaywallTitleRes;
    private final int mPaywallBodyRes;
    private final int mBuyStringRes;
    private final int mBuyTitleStringRes;

    /**
     * Each argument is stored unchanged. The parameter order differs from the field order: the buy
     * string resources come third and fourth, even though their fields are declared last.
     */
    private SupportedProduct(boolean showInCarroussel, int id, int buyStringRes, int buyTitleStringRes,
            int paywallColorRes, int paywallIconRes, int paywallTitleRes, int paywallBodyRes)
    {
        this.id = id;
        this.mShowInCarroussel = showInCarroussel;
        this.mPaywallColorRes = paywallColorRes;
        this.mPaywallIconRes = paywallIconRes;
        this.mPaywallTitleRes = paywallTitleRes;
        this.mPaywallBodyRes = paywallBodyRes;
        this.mBuyStringRes = buyStringRes;
        this.mBuyTitleStringRes = buyTitleStringRes;
    }

    public int getId()
    {
        return id;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose id equals the
     * argument. For example, getById(25) returns BOOST and getById(99) returns DEFAULT. If a later
     * constant reused an existing id, this lookup would never return it.
     */
    public static SupportedProduct getById(int id)
    {
        for (SupportedProduct p : SupportedProduct.values())
        {
            if (p.id == id)
            {
                return p;
            }
        }
        return DEFAULT;
    }

    public int getBuyStringRes()
    {
        return mBuyStringRes;
    }

    public int getBuyTitleStringRes()
    {
        return mBuyTitleStringRes;
    }

    public int getPaywallColorRes()
    {
        return mPaywallColorRes;
    }

    public int getPaywallIconRes()
    {
        return mPaywallIconRes;
    }

    public int getPaywallTitleRes()
    {
        return mPaywallTitleRes;
    }

    public int getPaywallBodyRes()
    {
        return mPaywallBodyRes;
    }

    /**
     * Returns true only for GIFT, SPOTLIGHT, PICKME, FIS, BOOST and PRIOMESSAGE.
     */
    public boolean showInCarroussel()
    {
        return mShowInCarroussel;
    }
}
