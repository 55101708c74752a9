/*
 * Shop delegate that keeps every no-op answer of its base unchanged.
 */
package com.app.live;

public class CalvaTraLMShopFlavorImpl extends AbstractCalvaTraLMShopFlavor {

}
