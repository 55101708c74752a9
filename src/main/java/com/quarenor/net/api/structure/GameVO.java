package com.quarenor.net.api.structure;

import java.io.Serializable;

public class GameVO implements Serializable {

    private String gameid;
    private String gametext;
    private SmartMatchVO smartmatch;
    private String type;
    private PersonVO userone;
    private String uuid;
    private String votetext;

    public String getGameid() {
        return gameid;
    }

    public String getGametext() {
        return gametext;
    }

    public SmartMatchVO getSmartmatch() {
        return smartmatch;
    }

    public String getType() {
        return type;
    }

    public PersonVO getUserone() {
        return userone;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVotetext() {
        return votetext;
    }
}
