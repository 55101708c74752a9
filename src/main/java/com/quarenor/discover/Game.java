package com.quarenor.discover;

import com.quarenor.proto.PersonModel;

import java.io.Serializable;

public class Game implements Serializable {

    private String gameid;
    private String gametext;
    private SmartMatch smartmatch;
    private String type;
    private PersonModel userone;
    private String uuid;
    private String votetext;

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public void setGametext(String gametext) {
        this.gametext = gametext;
    }

    public void setSmartmatch(SmartMatch smartmatch) {
        this.smartmatch = smartmatch;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserone(PersonModel userone) {
        this.userone = userone;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVotetext(String votetext) {
        this.votetext = votetext;
    }
}
