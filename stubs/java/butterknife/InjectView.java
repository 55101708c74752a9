// Stand-in for ButterKnife 6's @InjectView (ButterKnife 6 is served, but its classes share their
// names with the ButterKnife 7 the build uses): marks a field that the class's $$ViewInjector
// fills, which the callers run with ButterKnife 7's Finder.
package butterknife;

import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.RetentionPolicy.CLASS;

@Retention(CLASS) @Target(FIELD)
public @interface InjectView {
  int value();
}
