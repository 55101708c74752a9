/*
 * Declares a public class with no fields, methods or constructors.
 */
package com.app.homepage.view.card;

public class BannerCardStaticUtil {

}
