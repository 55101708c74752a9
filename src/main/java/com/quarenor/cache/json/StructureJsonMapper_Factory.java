package com.quarenor.cache.json;

import dagger.internal.Factory;

public enum StructureJsonMapper_Factory implements Factory<StructureJsonMapper> {
  INSTANCE;

  @Override
  public StructureJsonMapper get() {
    return new StructureJsonMapper();
  }

  public static Factory<StructureJsonMapper> create() {
    return INSTANCE;
  }
}
