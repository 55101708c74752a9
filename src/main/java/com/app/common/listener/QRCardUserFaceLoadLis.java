/*
 * Declares an interface with no methods that only nests a three-value enum of card template kinds.
 */
package com.app.common.listener;

public interface QRCardUserFaceLoadLis {

    enum QRCardType {

        NORMAL, // 正常模板
        SQUEAR, // 正方形模板
        OBLATE // 扁平图片模板

    }
}
