/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.cmcm.calvatra.otherperson;

public class BeanUtil
{
}
