/*
 * Declares an empty class with no fields, constants or methods.
 */
package com.app.live.pay;

public class VideoTypeConstants {
}
