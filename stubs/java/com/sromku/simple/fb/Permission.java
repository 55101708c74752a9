/* Stand-in for the simple-fb library (com.sromku:simple-fb, not served): Facebook sign-in can not be had here. */
package com.sromku.simple.fb;

public enum Permission {
    USER_BIRTHDAY, USER_RELATIONSHIPS, USER_RELATIONSHIP_DETAILS, USER_LOCATION, EMAIL, USER_PHOTOS
}
