package com.quarenor.net.api.structure;

import java.io.Serializable;
import java.util.Map;

public class SettingsAlertDataVO implements Serializable {

    private String promoCode;
    private Map<String, Object> templateData;

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public Map<String, Object> getTemplateData() {
        return templateData;
    }

    public void setTemplateData(Map<String, Object> templateData) {
        this.templateData = templateData;
    }
}
