/*
 * Plain holder for a token reply: type, token, id and url, each empty by default.
 */
package com.cmcm.shortvideo.presenter;

public class TokenBO {
    public String type = "";
    public String token = "";
    public String id = "";
    public String url = "";
}
