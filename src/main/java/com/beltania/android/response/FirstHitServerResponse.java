package com.beltania.android.response;

import com.beltania.android.ClientConfig;
import com.beltania.android.products.DirectBillingProduct;
import com.beltania.android.products.MOBillingProduct;
import com.beltania.android.products.MTBillingProduct;

import java.util.List;
import java.util.Map;

public class FirstHitServerResponse extends ServerResponse {

    private ClientConfig config;
    private List<DirectBillingProduct> directBillingProducts;
    private Map<String, String> translations;

    private List<MTBillingProduct> mTBillingProducts;
    private List<MOBillingProduct> mOBillingProducts;

    /**
     * Method setmTBillingProducts.
     * @param mTBillingProducts List<MTBillingProduct>
     */
    public void setmTBillingProducts(List<MTBillingProduct> mTBillingProducts) {
        this.mTBillingProducts = mTBillingProducts;
    }

    /**
     * Method setDirectBillingProducts.
     * @param directBillingProducts List<DirectBillingProduct>
     */
    public void setDirectBillingProducts(List<DirectBillingProduct> directBillingProducts) {
        this.directBillingProducts = directBillingProducts;
    }

    /**
     * Method setTranslations.
     * @param translations Map<String,String>
     */
    public void setTranslations(Map<String, String> translations) {
        this.translations = translations;
    }

    /**
     * Method getmOBillingProducts.
     * @return List<MOBillingProduct>
     */
    public List<MOBillingProduct> getmOBillingProducts() {
        return mOBillingProducts;
    }

    /**
     * Method setmOBillingProducts.
     * @param mOBillingProducts List<MOBillingProduct>
     */
    public void setmOBillingProducts(List<MOBillingProduct> mOBillingProducts) {
        this.mOBillingProducts = mOBillingProducts;
    }

    /**
     * Method getClientConfig.
     * @return ClientConfig
     */
    public ClientConfig getClientConfig() {
        return config;
    }

    /**
     * Method getmTBillingProducts.
     * @return List<MTBillingProduct>
     */
    public List<MTBillingProduct> getmTBillingProducts() {
        return mTBillingProducts;
    }

    /**
     * Method setClientConfig.
     * @param config ClientConfig
     */
    public void setClientConfig(ClientConfig config) {
        this.config = config;
    }

    /**
     * Method setConfig.
     * @param config ClientConfig
     */
    public void setConfig(ClientConfig config) {
        this.config = config;
    }

    /**
     * Method getConfig.
     * @return ClientConfig
     */
    public ClientConfig getConfig() {
        return config;
    }

    /**
     * Method getDirectBillingProducts.
     * @return List<DirectBillingProduct>
     */
    public List<DirectBillingProduct> getDirectBillingProducts() {
        return directBillingProducts;
    }

    /**
     * Method getTranslations.
     * @return Map<String,String>
     */
    public Map<String, String> getTranslations() {
        return translations;
    }
}
