/*
 * Declares GlUtil as a public class with no fields or methods.
 */
package sensetime.senseme.com.effects.glutils;

public class GlUtil {

}
