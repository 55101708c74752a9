/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.app.homepage.block;

public interface IFunCheck {
}
