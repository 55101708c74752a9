/*
 * Serializable envelope for a single-object response with the same status, msg and paging fields
 * as the list variant; toString prints them labelled "HttpResult".
 */
package com.app.common.common;

import java.io.Serializable;

/**
 * http访问服务器返回的实体
 */
public class HttpResult<T> implements Serializable {


    public String status;
    public String msg;
    public int has_more;
    public String last_id;
    public T data;

    @Override
    public String toString() {
        return "HttpResult{"
                + "status=" + status
                + ", msg='" + msg + '\''
                + ", has_more='" + has_more + ',' +
                " last_id='" + last_id
                + ", data=" + data + '}';
    }
}
