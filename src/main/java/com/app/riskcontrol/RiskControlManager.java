/*
 * Implements RiskControl by delegating every call to the TMXManager singleton or to the static
 * TDManger methods, and keeps no state of its own.
 */
package com.app.riskcontrol;

public class RiskControlManager implements RiskControl {

    @Override
    public void initTMXManager() {
        TMXManager.getInstance().init();
    }

    @Override
    public void initTDManger() {
        TDManger.init();
    }

    /**
     * Session ids come only from TMXManager, while TDManger supplies just the black box.
     */
    @Override
    public void buildRiskControlKey() {
        TMXManager.getInstance().buildRiskControlKey();
    }

    @Override
    public String getSessionId() {
        return TMXManager.getInstance().getSessionId();
    }

    @Override
    public String getBlackBox() {
        return TDManger.getBlackBox();
    }

    @Override
    public void setSessionId(String sessionId) {
        TMXManager.getInstance().setSessionId(sessionId);
    }
}
