// Stand-in for ButterKnife 8's @BindView: the pom serves ButterKnife 7 (host D's binders), whose
// classes share ButterKnife 8's names, so ButterKnife 8 itself can't be added. Marks a field bound
// by its class's _ViewBinding.
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface BindView {
    int value();
}
