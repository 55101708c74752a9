/*
 * Plain holder of an entry's image, title, video id, cover, link, subtitle and type, with every
 * string starting empty.
 */
package com.app.game.trivia.data;

public class TriviaTwoLevelData {
    public String img = "";//封面
    public String title = "";//标题
    public String vid = "";//视频ID
    public String coverUrl = "";
    public String url = "";
    public String subtitle = "";
    public int type = 0;
}
