/*
 * Reports whether the array holds the exact, case-sensitive entry "othersuperlike"; a null array
 * throws.
 */
package com.quarenor.people;

import java.util.Arrays;

public class RelationshipTypes {
    static public boolean isSuperLikeMeRelation(String[] relation) {
        return Arrays.asList(relation).contains("othersuperlike");
    }
}
