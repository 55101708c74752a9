/*
 * Declares an empty class with no fields or methods.
 */
package com.app.vcall.dimensutils;

public class Beam7DimensUtils
{
}
