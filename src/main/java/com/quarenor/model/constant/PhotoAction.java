/*
 * Lists the actions that can be applied to a single photo.
 */
package com.quarenor.model.constant;

public enum PhotoAction {
	PUTINSPOTLIGHT, SETASAVATAR, MOVETO_PROFILE, MOVETO_PUBLIC, MOVETO_PRIVATE, DELETE
}
