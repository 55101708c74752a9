/*
 * Serializable connection details for a message server: the server address, chat and event
 * sequence ids, the last message id, and url, uid and sig as plain strings. getCompleteUrl builds
 * a request address from the server, the two chat values and the event sequence id. url, uid and
 * sig are not used in it.
 */
package com.quarenor.model.data;

import java.io.Serializable;

public class LoppyServerDetails implements Serializable {

    private static final long serialVersionUID = -5062317777308557944L;
    private String url;
    private String server;
    private String chatsequenceid;
    private String uid;
    private String lastmessageid;
    private String eventsequenceid;
    private String sig;

    public String getCompleteUrl() {
        // Example: server "s?x=1", lastmessageid "5", chatsequenceid "9" and eventsequenceid "3"
        // give "s?x=1&chat=5%7C9&event=3". %7C is the percent-encoded vertical bar joining the
        // last message id and the chat sequence id. A null part appears as the text null.
        return server + "&chat=" + lastmessageid + "%7C" + chatsequenceid + "&event=" + eventsequenceid;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String pServerUrl) {
        server = pServerUrl;
    }

    public String getLastmessageid() {
        return lastmessageid;
    }

    public void setLastmessageid(String pLastmessageid) {
        lastmessageid = pLastmessageid;
    }

    public String getChatsequenceid() {
        return chatsequenceid;
    }

    public void setChatsequenceid(String pChatsequenceid) {
        chatsequenceid = pChatsequenceid;
    }

    public String getEventsequenceid() {
        return eventsequenceid;
    }

    public void setEventsequenceid(String pEventsequenceid) {
        eventsequenceid = pEventsequenceid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String pUrl) {
        url = pUrl;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String pUid) {
        uid = pUid;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String pSig) {
        sig = pSig;
    }




}
