package com.quarenor.di.application;

import com.quarenor.l18n.TranslationStorage;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationModule_ProvideTranslationsFactory implements Factory<TranslationStorage> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideTranslationsFactory(
      ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public TranslationStorage get() {
    return Preconditions.checkNotNull(
        module.provideTranslations(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TranslationStorage> create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideTranslationsFactory(module);
  }
}
