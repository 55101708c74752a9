/*
 * Declares an empty class with no members or behaviour.
 */
package app.live.bulletin;

public class BulletinStub {

}
