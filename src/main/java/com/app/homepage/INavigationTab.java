/*
 * Interface without members; implementing it requires no methods.
 */
package com.app.homepage;

public interface INavigationTab {
}
