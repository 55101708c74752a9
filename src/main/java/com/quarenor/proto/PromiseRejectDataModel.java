/*
 * Collects what travels with a rejected promise: an error code, a message, a list of error code
 * strings, product and item ids, and free-form data.
 */
package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PromiseRejectDataModel implements Serializable {

  /**
   * Because data is typed Object, Gson writes it using its runtime type. Reading JSON back yields
   * generic maps, lists, strings, booleans or Double numbers instead. Java serialization also
   * needs the stored value to be Serializable.
   */
  @Expose private Object data;
  @Expose private ErrorCodeEnum code;
  @Expose private String message;
  @Expose private String[] errorCodes;
  @Expose private int productId;
  /**
   * Unlike productId, itemId is a long, so it holds ids above 2147483647.
   */
  @Expose private long itemId;

  public ErrorCodeEnum getCode() {
    return code;
  }

  public void setCode(ErrorCodeEnum newCode) {
    code = newCode;
  }

  public String[] getErrorCodes() {
    return errorCodes;
  }

  public void setErrorCodes(String[] newErrorCodes) {
    errorCodes = newErrorCodes;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String newMessage) {
    message = newMessage;
  }

  public Object getData() {
    return data;
  }

  public void setData(Object newData) {
    data = newData;
  }

  public int getProductId() {
    return productId;
  }

  public void setProductId(int newProductId) {
    productId = newProductId;
  }

  public long getItemId() {
    return itemId;
  }

  public void setItemId(long newItemId) {
    itemId = newItemId;
  }
}
