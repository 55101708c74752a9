/*
 * Unchecked exception for an item class with no binder. Example: for Foo.class the message reads "
 * Registered the binder for Foo.class in the adapter/pool?".
 */
package app.recycler.binder;

import androidx.annotation.NonNull;

public class UnregisteredBinderException extends RuntimeException {

    private static final String MESSAGE = " Registered the binder for {className}.class in the adapter/pool?";

    public UnregisteredBinderException(@NonNull Class<?> itemClass) {
        super(MESSAGE.replace("{className}", itemClass.getSimpleName()));
    }
}
