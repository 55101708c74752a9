/*
 * Fixed set of dialog kinds; each constant stores a name equal to its own identifier and a value
 * equal to its declaration position, 0 through 10.
 */
package com.quarenor.proto;

public enum DialogTypeEnum {

    DEFAULTDIALOG( "DEFAULTDIALOG", 0),
    PREMIUM( "PREMIUM", 1),
    BOOST( "BOOST", 2),
    SPOTLIGHT( "SPOTLIGHT", 3),
    FIS( "FIS", 4),
    PICKME( "PICKME", 5),
    INPUT_TEXT( "INPUT_TEXT", 6),
    CLIP_REPLAY( "CLIP_REPLAY", 7),
    NOTINTERESTED( "NOTINTERESTED", 8),
    VIP( "VIP", 9),
    SUPERLIKE( "SUPERLIKE", 10),;

    /**
     * VALUES
     */
    private final int value;
    private final String name;

    /**
     * PRIVATE CONSTRUCTOR
     */
    DialogTypeEnum(String name, int value) {
        this.value = value;
        this.name = name;
    }

    /**
     * GETTERS
     */
    public int getValue() {
        return value;
    }
    public String getName() {
        return name;
    }
    /**
     * Returns the name with everything up to and including its last underscore removed.
     */
    public String getNameWithoutPrefix(){
        // \\w also matches underscores and + is greedy, so INPUT_TEXT becomes TEXT, while PREMIUM,
        // with no underscore, comes back unchanged.
        return name.replaceAll("^\\w+_","");
    }
}
