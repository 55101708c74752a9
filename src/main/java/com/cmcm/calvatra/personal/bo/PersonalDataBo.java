/*
 * Declares a type with no fields or methods.
 */
package com.cmcm.calvatra.personal.bo;

public class PersonalDataBo {
}
