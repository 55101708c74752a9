/*
 * Supplies fixed configuration to CalvaTraCommonFlavor through its FlavorDelegate interface: every
 * getter returns a constant, both feature switches return true, and init does nothing.
 */
package com.cmcm.calvatra;

import com.cmcm.CalvaTraCommonFlavor;

public class CalvaTraCommonFlavorImpl implements CalvaTraCommonFlavor.FlavorDelegate {

    @Override
    public CalvaTraCommonFlavor.Product getProduct() {
        return CalvaTraCommonFlavor.Product.Match;
    }

    @Override
    public String getDatabaseName() {
        return "com.quarenor.letter.data.database";
    }

    @Override
    public void init() {

    }

    @Override
    public String getAppId() {
        return "1";
    }

    @Override
    public boolean isCalvaTraEnabled() {return true;}

    @Override
    public int getVersionCode() {
        return 5000;
    }

    @Override
    public String getSourceId() {
        return "1";
    }

    @Override
    public boolean isMatchEnabled() {return true;}

    @Override
    public String getSignature() {
        return "twoo";
    }
}
