/*
 * Pairs a tip's click id with its title string resource.
 */
package com.cmcm.letter.view.chat;

public class LetterTipItem {
    public int id;
    public int titleResId;
}
