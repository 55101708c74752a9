/*
 * An empty class with no fields or methods of its own.
 */
package com.app.user.BO;

public class TopPayHistoryBo {
}
