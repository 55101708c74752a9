// Stand-in for ButterKnife 8's Unbinder (see BindView): what a _ViewBinding hands back to clear
// its bindings.
package butterknife;

public interface Unbinder {
    void unbind();

    Unbinder EMPTY = new Unbinder() {
        @Override
        public void unbind() {
        }
    };
}
