/*
 * Answers false for every type; the constructor refills FunBlockList first.
 */
package com.app.homepage.block;

public class FunImpl implements IFunCheck {

    public FunImpl() {
        FunBlockList.init();
    }

    public boolean isBlocked(int type) {
        return  false;
    }
}
