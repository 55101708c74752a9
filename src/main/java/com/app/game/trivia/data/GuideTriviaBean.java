/*
 * Holds one guide entry's title, text, image and link, filled by TriviaConfigureBo.parse.
 */
package com.app.game.trivia.data;

public class GuideTriviaBean {
    public String title;
    public String content;
    public String imgUrl;
    public String url;

}
