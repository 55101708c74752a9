/*
 * Declares an empty class with no fields or methods.
 */
package com.torrovex.video.chat.bulletin;

public class BulletinUnableInfo {
}
