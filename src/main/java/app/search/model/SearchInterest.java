/*
 * Model for the interest section header; it carries only a type.
 */
package app.search.model;

public class SearchInterest {
    public int type;
}
