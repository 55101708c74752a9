/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.app.live.personal.bo;

public class PersonalDataBo {
}
