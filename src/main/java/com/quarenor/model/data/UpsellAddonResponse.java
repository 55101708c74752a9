package com.quarenor.model.data;


/**
 * The answer to an upsell request: the add-on offered.
 */
public class UpsellAddonResponse extends SuccessResponse {

    private static final long serialVersionUID = 1L;

    private UpsellAddon addon;

    public UpsellAddon getAddon() {
        return addon;
    }
}
