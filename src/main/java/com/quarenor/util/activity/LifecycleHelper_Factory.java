/*
 * Dagger factory whose single enum constant builds a new LifecycleHelper on each get call.
 */
package com.quarenor.util.activity;

import dagger.internal.Factory;

public enum LifecycleHelper_Factory implements Factory<LifecycleHelper> {
  INSTANCE;

  @Override
  public LifecycleHelper get() {
    return new LifecycleHelper();
  }

  public static Factory<LifecycleHelper> create() {
    return INSTANCE;
  }
}
