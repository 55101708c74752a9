/*
 * Immutable pair of a title and a subtitle, fixed at construction with no null checks.
 */
package com.quarenor.model.data;

public class DoubleLineRow {
    public final String title;
    public final String subtitle;


    public DoubleLineRow(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }
}
