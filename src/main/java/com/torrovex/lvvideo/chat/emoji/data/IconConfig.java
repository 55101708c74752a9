/*
 * Builds a fixed list of two index ranges when constructed, each entry holding a start and end
 * index exactly as given.
 */
package com.torrovex.lvvideo.chat.emoji.data;

import java.util.ArrayList;

public class IconConfig {

    public ArrayList<EmojPageConfigData> arrayList=new ArrayList<EmojPageConfigData>();

    public IconConfig(){
        // Ranges 0 to 5 and 6 to 7 are added in that order and share no index.
        arrayList.add(new IconConfig.EmojPageConfigData(0,5));
        arrayList.add(new IconConfig.EmojPageConfigData(6,7));
    }


    public static class EmojPageConfigData{
        public int startIndex;
        public int endIndex;
        public EmojPageConfigData(int startIndex,int endIndex){
            this.startIndex=startIndex;
            this.endIndex=endIndex;
        }
    }
}
