package com.app.kinfoc;

import java.nio.charset.StandardCharsets;

/*
 * Stand-in for the infoc reporting library's record builder (its binary format is the native
 * module's, which isn't had): a record is one text line, "product=<id>&table=<name>", the common
 * params and the event's data, joined by '&'. No table name builds no record.
 */
public class InfocDataBuilder {

    public static byte[] build(String tableName, String dataString, String commonParams, int productId,
            String filesPath) {
        if (tableName == null || tableName.length() == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("product=").append(productId).append("&table=").append(tableName);
        if (commonParams != null && commonParams.length() > 0) {
            sb.append('&').append(commonParams);
        }
        if (dataString != null && dataString.length() > 0) {
            sb.append('&').append(dataString);
        }
        sb.append('\n');
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }
}
