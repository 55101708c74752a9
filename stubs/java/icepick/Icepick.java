// Stand-in for Icepick 2.3 (frankiesardo:icepick, not served by the registry): finds the generated
// <Class>$$Icicle helper of the target (or of its nearest superclass that has one) and lets it
// save or restore the annotated fields in the Bundle.
package icepick;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Icepick {

    private static final Map<Class<?>, StateHelper<Bundle>> HELPERS = new LinkedHashMap<>();

    private Icepick() {
    }

    public static <T> void restoreInstanceState(T target, Bundle state) {
        if (state == null) {
            return;
        }
        helperFor(target.getClass()).restoreInstanceState(target, state);
    }

    public static <T> void saveInstanceState(T target, Bundle state) {
        helperFor(target.getClass()).saveInstanceState(target, state);
    }

    @SuppressWarnings("unchecked")
    private static synchronized StateHelper<Bundle> helperFor(Class<?> cls) {
        StateHelper<Bundle> helper = HELPERS.get(cls);
        if (helper != null) {
            return helper;
        }
        String name = cls.getName();
        if (name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")) {
            helper = (StateHelper<Bundle>) StateHelper.NO_OP;
        } else {
            try {
                helper = (StateHelper<Bundle>) Class.forName(name + "$$Icicle").getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                helper = cls.getSuperclass() == null
                        ? (StateHelper<Bundle>) StateHelper.NO_OP : helperFor(cls.getSuperclass());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to create the state helper of " + name, e);
            }
        }
        HELPERS.put(cls, helper);
        return helper;
    }
}
