/*
 * One yes-or-no test, evaluated each time check() is called.
 */
package app.homepage.card;

public interface CardCondition {
    boolean check();
}
