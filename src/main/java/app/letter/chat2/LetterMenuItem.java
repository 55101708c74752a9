/*
 * Plain holder that pairs a menu action id with its label string resource.
 */
package app.letter.chat2;

public class LetterMenuItem {

    public int   id;
    public int   labelRes;

}
