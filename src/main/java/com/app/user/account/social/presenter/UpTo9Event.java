/*
 * An empty class with no fields or methods, so an instance carries only its type.
 */
package com.app.user.account.social.presenter;

public class UpTo9Event {

}
