/*
 * Declares an empty helper class with no members.
 */
package com.app.live.otherperson;

public class BeanUtil {

}
