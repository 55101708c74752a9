/*
 * Declares an empty class with no fields or methods.
 */
package com.torrovex.lvvideo.chat.view;

public class PraiseAnimationSet {
}
