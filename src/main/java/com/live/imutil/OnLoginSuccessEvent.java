/*
 * Plain event holder with one public string field and no behaviour.
 */
package com.live.imutil;

public class OnLoginSuccessEvent {


    public String LoginSuccess;
}
