package com.quarenor.util.toolbar;

import dagger.internal.Factory;

public enum ToolbarHelper_Factory implements Factory<ToolbarHelper> {
  INSTANCE;

  @Override
  public ToolbarHelper get() {
    return new ToolbarHelper();
  }

  public static Factory<ToolbarHelper> create() {
    return INSTANCE;
  }
}
