/*
 * Base class for settings stored as JSON in preferences, keyed by the subclass's class name. get
 * parses the stored JSON into that subclass, or returns init's defaults when nothing is stored,
 * and save writes this object back.
 */
package com.talsavex.translate.bean;

import android.text.TextUtils;

import com.talsavex.translate.App;
import com.google.gson.Gson;

public abstract class Config {

    public abstract <T> T init();

    public <T> T get(){
        String config = App.getInstance().getPrefString(getClass().getName(),"");
        if (!TextUtils.isEmpty(config)){
            return (T) new Gson().fromJson(config,getClass());
        }
        return init();
    }

    public void save(){
        String config=new Gson().toJson(this);
        App.getInstance().putPrefString(getClass().getName(),config);
    }
}
