package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Map;

/**
 * A rule the host's API sends to start a flow (a prompt, a paywall) for the user.
 */
public class RuleModel implements Serializable {

    @Expose
    private int ruleId;
    @Expose
    private String action;
    @Expose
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
