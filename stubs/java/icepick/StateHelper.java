// Stand-in for Icepick 2.3 (frankiesardo:icepick, not served by the registry): the interface that
// the generated $$Icicle classes implement.
package icepick;

public interface StateHelper<T> {

    @SuppressWarnings("rawtypes")
    StateHelper NO_OP = new StateHelper<Object>() {
        @Override public Object restoreInstanceState(Object target, Object state) {
            return state;
        }

        @Override public Object saveInstanceState(Object target, Object state) {
            return state;
        }
    };

    T restoreInstanceState(Object target, T state);

    T saveInstanceState(Object target, T state);
}
