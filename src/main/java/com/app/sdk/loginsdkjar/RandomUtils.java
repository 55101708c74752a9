/*
 * Produces short random alphanumeric strings using a lazily created, shared Random.
 */
package com.app.sdk.loginsdkjar;

import java.util.Random;

public class RandomUtils {
    private static final String text_random = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static Random random;
 
    public static String getRandomString() {
        // 获取长度为6~10的随机字符数
        int count = random(6,10);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
        	//text_random 有62个元素，随机获取其中元素
            char a = text_random.charAt(random(0, 61));
            sb.append(a);
        }
        return sb.toString();
    }
 
    /* 随机生成个数
     * 
     * @param min
     * @param max
     * @return
     * min<=number <=max
     */
    public static int random(int min, int max) {
        if (random == null) {
            random = new Random();
        }
        // nextInt(max - min + 1) yields 0 to max - min, so random(6, 10) returns 6 to 10 inclusive
        // and random(0, 61) covers every index of the 62-character alphabet.
        return min + random.nextInt(max - min + 1);
    }
}
