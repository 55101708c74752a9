/*
 * Risk-control contract covering two profiling backends, their initialization, and the session id
 * and black box they produce.
 */
package com.app.riskcontrol;

public interface RiskControl {

    String LIVE_RISKCONTROL_KEY = "tmx_session_id";
    String TD_BLACK_BOX = "zenbedex_black_box";

    void initTMXManager();

    void initTDManger();

    void buildRiskControlKey();

    String getSessionId();

    String getBlackBox();

    void setSessionId(String sessionId);

}
