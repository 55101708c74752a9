/*
 * Declares a class that has no fields or methods.
 */
package com.cmcm.user.global.presenter.bo;

public class GlobalCountry3BO {
}
