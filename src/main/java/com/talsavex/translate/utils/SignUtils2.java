/*
 * Builds signing parameters. "tm" is the current Unix time in seconds, and "key" is the MD5 of
 * signtye followed by "feedback" and tm; for example, signtye "a" with tm 1000 hashes
 * "afeedback1000".
 */
package com.talsavex.translate.utils;

import java.util.HashMap;
import java.util.Map;

public class SignUtils2 {

    public static Map<String, String> buildSignParams(String signtye) {
        Map<String, String> res = new HashMap<>();
        int tm = (int) (System.currentTimeMillis() / 1000);
        String key = "feedback" + tm;
        String sign = signtye + key;
        res.put("tm", String.valueOf(tm));
        res.put("key", Md5Util.md5(sign));

        return res;
    }

}
