/*
 * Makes a random 32-character hex token from a UUID with its dashes removed.
 */
package ralbevel.myhome.utils;

import java.util.UUID;

/**
 * 随机标识（上传图片的 token）
 */
public class RandomDataUtil {

    public static String getRandomTagStr() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
