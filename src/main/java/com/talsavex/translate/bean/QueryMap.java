/*
 * Builds request parameter maps. getExpressQueryMap collects device details and app version
 * details. getTmKey adds the package name, a time in seconds and an MD5 key over a fixed salt, the
 * given enc and that same time, then merges in the device details.
 */
package com.talsavex.translate.bean;

import android.content.Context;
import android.os.Build;

import com.talsavex.translate.App;
import com.talsavex.translate.utils.DeviceInfo;
import com.talsavex.translate.utils.Md5Util;

import java.util.HashMap;

public class QueryMap {

    public static HashMap<String, String> getExpressQueryMap( ) {
        HashMap<String, String> map = new HashMap<>();
        map.put("newudid", DeviceInfo.getUniqueId());//存储唯一识别用户
        map.put("device_model",DeviceInfo.getModel());//设备型号
        map.put("device_brand",DeviceInfo.getBrand());//设备品牌
        map.put("os",Build.VERSION.SDK_INT+"");//系统版本
        map.put("vercode", App.getInstance().getVersionCode()+"");//版本号
        map.put("ver", App.getInstance().getVersionName()+"");//版本名
        return  map;
    }

    public static HashMap<String,String> getTmKey(String enc,Context context){
        // Computed once so that tm is exactly the value that went into the key.
        String now=(System.currentTimeMillis()/1000)+"";
        String key=Md5Util.md5("YOUR_SIGN_SALT"+enc+now);
        HashMap<String,String> map=new HashMap<>();
        map.put("pkg",context.getPackageName());
        map.put("tm",now);
        map.put("key",key);
        map.putAll(getExpressQueryMap());
        return map;
    }
}
