/*
 * Plain holder for two text fields, primaryText and secondaryText, with no behaviour.
 */
package com.cmcm.user.welvilio.model;

public class JoinSuccessInfo {
    public String primaryText;
    public String secondaryText;
}
