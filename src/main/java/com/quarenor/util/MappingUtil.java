package com.quarenor.util;

import com.quarenor.R;
import com.quarenor.proto.ErrorCodeEnum;

import java.util.HashMap;
import java.util.Map;

public class MappingUtil {

    /**
     * Keyed by getValue(). If two constants share a value, the later one in declaration order
     * wins.
     */
    private static Map<Integer, ErrorCodeEnum> map = new HashMap<>();

    static {
        // fill the map with values
        for (ErrorCodeEnum errorCode : ErrorCodeEnum.values()){
            map.put(errorCode.getValue(), errorCode);
        }
    }

    /**
     * This never returns null, because unknown codes map to ERROR_UNKNOWN_CODE.
     */
    public static ErrorCodeEnum getErrorCodeFrom(int code){
        ErrorCodeEnum errorCode = map.get(code);

        if (errorCode == null){
            errorCode = ErrorCodeEnum.ERROR_UNKNOWN_CODE;
        }

        return errorCode;
    }

    /**
     * Profile detail ids (categories and entries) that are shown with an icon.
     */
    private static Map<String, Integer> profileOptionIcons = new HashMap<>();

    static {
        profileOptionIcons.put("smartmatch", R.drawable.ic_smartmatch_green);
    }

    /**
     * The icon of a profile detail id, or null when it has none.
     */
    public static Integer getMappingProfileOptionToIcon(String id) {
        return profileOptionIcons.get(id);
    }
}
