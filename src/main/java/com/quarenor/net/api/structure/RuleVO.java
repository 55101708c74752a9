package com.quarenor.net.api.structure;

import java.io.Serializable;
import java.util.Map;

public class RuleVO implements Serializable {

    private int ruleId;
    private String action;
    private Map<String, Object> translationParams;

    public int getRuleId() {
        return ruleId;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Map<String, Object> getTranslationParams() {
        return translationParams;
    }

    public void setTranslationParams(Map<String, Object> translationParams) {
        this.translationParams = translationParams;
    }
}
