/*
 * Contract a risk-control backend fulfils: initialize, build a key, report status.
 */
package com.app.riskcontrol;

public interface LMRiskControlBaseManger {

    void init();

    void buildRiskControlKey();

    String getRiskControlKey();

    boolean getCloudConfig();

    boolean getInitStatus();

}
