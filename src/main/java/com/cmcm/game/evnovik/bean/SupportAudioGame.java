/*
 * Plain holder for a game's type number, code and name.
 */
package com.cmcm.game.evnovik.bean;

public class SupportAudioGame {


    public int gameType;
    public String gameCode;
    public String gameName;
    public SupportAudioGame(){

    }

}
