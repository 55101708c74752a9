/*
 * Empty class with no fields or methods; nothing here runs.
 */
package com.cmcm.user.vip.dialog;

public class Get1000CoinDialog {
}
