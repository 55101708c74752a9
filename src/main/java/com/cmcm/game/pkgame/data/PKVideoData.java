/*
 * Holds a score and a URL list for each of a left and a right side, plus a status and a label.
 */
package com.cmcm.game.pkgame.data;

import java.util.ArrayList;

public class PKVideoData {

    public int leftScore;
    public int rightScore;
    public ArrayList<String> leftUrls = new ArrayList<String>();
    public ArrayList<String> rightUrls = new ArrayList<String>();
    public int status;
    public String label = "";

    /**
     * Only the scores and list references are exchanged, while status and label stay as they are.
     * For example, left 3 and right 5 become left 5 and right 3.
     */
    public void swap(){
        int tempScore = leftScore;
        leftScore = rightScore;
        rightScore = tempScore;

        ArrayList<String> tempUrls = leftUrls;
        leftUrls = rightUrls;
        rightUrls = tempUrls;
    }
}
