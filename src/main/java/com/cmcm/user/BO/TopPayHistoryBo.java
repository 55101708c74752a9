/*
 * Declares an empty class with no fields, methods or explicit supertype.
 */
package com.cmcm.user.BO;

public class TopPayHistoryBo {
}
