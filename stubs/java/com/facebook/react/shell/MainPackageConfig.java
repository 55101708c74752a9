// Stand-in for React Native (no JS engine here): settings for MainReactPackage. It only keeps the
// Fresco config it is given (typed Object so this stand-in needs no Fresco classes).
package com.facebook.react.shell;

public class MainPackageConfig {

  private final Object frescoConfig;

  private MainPackageConfig(Builder builder) {
    this.frescoConfig = builder.frescoConfig;
  }

  public Object getFrescoConfig() {
    return frescoConfig;
  }

  public static class Builder {

    private Object frescoConfig;

    public Builder setFrescoConfig(Object frescoConfig) {
      this.frescoConfig = frescoConfig;
      return this;
    }

    public MainPackageConfig build() {
      return new MainPackageConfig(this);
    }
  }
}
