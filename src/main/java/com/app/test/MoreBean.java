/*
 * Plain holder for a name and a value, exposed through getters.
 */
package com.app.test;

public class MoreBean {

    public String name;
    public String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
