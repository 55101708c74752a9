/*
 * An empty interface that declares no methods to implement.
 */
package com.app.game.evnovik;

public interface IEvnoVikInternalControl {
}
