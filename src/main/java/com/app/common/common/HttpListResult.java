/*
 * Serializable response envelope for paged lists: status and msg, has_more and last_id for paging,
 * and the items in data; toString formats them for logging.
 */
package com.app.common.common;

import java.io.Serializable;
import java.util.List;

/**
 * http访问服务器返回的实体
 */
public class HttpListResult<T> implements Serializable {
    public String status;
    public String msg;
    public int has_more;
    public String last_id;
    public List<T> data;

    @Override
    public String toString() {
        return "HttpResult{"
                + "status=" + status
                + ", msg='" + msg + '\''
                + ", has_more='" + has_more + ',' +
                        "" +
                        " last_id='" + last_id
                + ", data=" + data + '}';
    }
}
