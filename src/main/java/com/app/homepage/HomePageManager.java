/*
 * Class with no members; instances carry no state or behavior.
 */
package com.app.homepage;

public class HomePageManager {
}
