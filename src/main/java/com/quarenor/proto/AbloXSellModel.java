/*
 * Serializable holder, mapped by Gson through @Expose, of a consent flag, a game index and a
 * with-cards flag, each with a plain getter and setter. Fields absent from the JSON keep the Java
 * defaults of false and 0.
 */
package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class AbloXSellModel implements Serializable {

    @Expose
    private boolean hasGivenConsent;

    @Expose
    private int gameIndex;

    @Expose
    private boolean withCards;

    public boolean isHasGivenConsent() {
        return hasGivenConsent;
    }

    public void setHasGivenConsent(boolean hasGivenConsent) {
        this.hasGivenConsent = hasGivenConsent;
    }

    public int getGameIndex() {
        return gameIndex;
    }

    public void setGameIndex(int gameIndex) {
        this.gameIndex = gameIndex;
    }

    public boolean isWithCards() {
        return withCards;
    }

    public void setWithCards(boolean withCards) {
        this.withCards = withCards;
    }
}
