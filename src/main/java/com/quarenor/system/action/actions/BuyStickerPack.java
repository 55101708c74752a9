/*
 * Sticker-pack purchase action. It builds its product from the pack's product id and price, the
 * price becoming the product's credits, and always uses the chat code as its trigger.
 */
package com.quarenor.system.action.actions;

import com.quarenor.model.data.Pack;
import com.quarenor.model.data.Product;

public class BuyStickerPack extends Action {

    private final Pack pack;

    public BuyStickerPack(Pack pack){
        super(Name.BUYSTICKERPACK);
        this.pack = pack;
        this.mProduct = new Product();
        this.mProduct.setId(pack.getProductId());
        this.mProduct.setCredits(pack.getPrice());
        setTrigger(Name.CHAT.getCode());
    }

    public Pack getPack() {
        return pack;
    }
}
