/*
 * Dagger subcomponent under UserScope, built from UserModule, exposing no bindings.
 */
package com.quarenor.di.user;

import dagger.Subcomponent;

@UserScope
@Subcomponent(modules = {
        UserModule.class
})
public interface UserComponent {
}
