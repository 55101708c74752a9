/*
 * Empty Dagger module installed by UserComponent; it contributes no bindings.
 */
package com.quarenor.di.user;

import dagger.Module;

@Module
public class UserModule {
}
