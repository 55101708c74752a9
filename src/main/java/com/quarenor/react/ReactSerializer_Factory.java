package com.quarenor.react;

import dagger.internal.Factory;

public enum ReactSerializer_Factory implements Factory<ReactSerializer> {
  INSTANCE;

  @Override
  public ReactSerializer get() {
    return new ReactSerializer();
  }

  public static Factory<ReactSerializer> create() {
    return INSTANCE;
  }
}
