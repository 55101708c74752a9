/*
 * Declares an empty class with no constants, fields or methods.
 */
package com.live.imutil;

public class LMConstants
{
}
