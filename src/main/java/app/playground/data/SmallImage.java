/*
 * Holds a small preview image URL. Of the five constructor arguments, only img is kept.
 */
package app.playground.data;

public class SmallImage {

    public String getImg() {
        return img;
    }

    public String img;
    public SmallImage(){

    }

    public SmallImage(String vid,String uid,String title,String img,String streamurl){
        this.img=img;
    }
}
