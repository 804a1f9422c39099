/*
 * Keeps the app configuration as one cached object parsed from a JSON string in preferences under
 * PrefKeys.BASE_CONFIG. getInstance parses it on first use, or again when refresh is true. On
 * every call it then recomputes needGood from hprat, fills in a default package name and message,
 * and writes ad-related flags back into preferences. Callers therefore trigger preference writes
 * on each access, and must store new JSON under that key before asking for a refresh.
 */
package com.talsavex.translate.bean;

import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.talsavex.translate.App;
import com.talsavex.translate.utils.RuleMatcher;
import com.google.gson.Gson;

import constant.PrefKeys;

public class BaseConfig {
    private boolean ad;
    private boolean needGood;
    private String hprat;
    private String hpstr;
    /**
     * These initial values apply when no JSON is stored. Gson builds the object through the no-arg
     * constructor, so they also hold for keys the JSON leaves out.
     */
    private int backTime=30;
    private String goodMessge;
    private String packgeName;
    private boolean clickarea=true;
    private int sp_csj=1;
    private int sp_gdt=1;
    private int bn_csj1=1;
    private int bn_gdt1=1;
    private int bn_csj2=1;
    private int bn_gdt2=1;

    private int inter_csj=1;
    private int inter_gdt=1;

    private boolean ad_down=true;

    public static BaseConfig getInstance(){
        return getInstance(false);
    }

    /**
     * Shared cache filled by getInstance; it is null until the first call.
     */
    private static BaseConfig baseConfig;

    public static BaseConfig getInstance(boolean refresh){
        // Reparses only on the first call or when refresh is true. Otherwise the cached object is
        // reused, and only the steps below run again.
        if (baseConfig==null||refresh){
            String json= App.getInstance().getPrefString(PrefKeys.BASE_CONFIG,"");
            // An empty or missing preference gives a plain object with the field defaults, for
            // example backTime 30 and clickarea true.
            if (TextUtils.isEmpty(json)){
                baseConfig=new BaseConfig();
            }else {
                baseConfig=new Gson().fromJson(json, BaseConfig.class);
            }
        }

        // needGood is always derived here, whatever the JSON held. It is true only when hprat is
        // non-empty and RuleMatcher.matches accepts it, and it is reset on every call.
        if (!TextUtils.isEmpty(baseConfig.getHprat())&&RuleMatcher.matches(baseConfig.getHprat())){
            baseConfig.setNeedGood(true);
        }else {
            baseConfig.setNeedGood(false);
        }

        // Falls back to this app's own package name when the config gives none.
        if (StringUtils.isEmpty(baseConfig.getPackgeName())){
            baseConfig.setPackgeName(App.getInstance().getPackageName());
        }

        if (StringUtils.isEmpty(baseConfig.getGoodMessge())){
            baseConfig.setGoodMessge("前往商店评论");
        }

        // Sets banner to true only when ad is on and realuser is already true. This code never
        // sets banner back to false.
        if (baseConfig.isAd()&&App.getInstance().getPrefBoolean("realuser",false)){
            App.getInstance().putPrefBoolean("banner",true);
        }

        // The addown and isclickarea flags are only ever switched off from here; a config value of
        // true leaves the stored preference as it was.
        if (!baseConfig.isAd_down()){
            App.getInstance().putPrefBoolean("addown",false);
        }

        if (!baseConfig.isClickarea()){
            App.getInstance().putPrefBoolean("isclickarea",false);
        }

        return baseConfig;
    }

    public int getBackTime() {
        return backTime;
    }

    public int getBn_csj1() {
        return bn_csj1;
    }

    public int getBn_csj2() {
        return bn_csj2;
    }

    public int getBn_gdt1() {
        return bn_gdt1;
    }

    public int getBn_gdt2() {
        return bn_gdt2;
    }

    public String getGoodMessge() {
        return goodMessge;
    }

    public String getHprat() {
        return hprat;
    }

    public String getHpstr() {
        return hpstr;
    }

    public int getInter_csj() {
        return inter_csj;
    }

    public int getInter_gdt() {
        return inter_gdt;
    }

    public String getPackgeName() {
        return packgeName;
    }

    public int getSp_csj() {
        return sp_csj;
    }

    public int getSp_gdt() {
        return sp_gdt;
    }

    public boolean isAd() {
        return ad;
    }

    public boolean isAd_down() {
        return ad_down;
    }

    public boolean isClickarea() {
        return clickarea;
    }

    public boolean isNeedGood() {
        return needGood;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public void setAd_down(boolean ad_down) {
        this.ad_down = ad_down;
    }

    public void setBackTime(int backTime) {
        this.backTime = backTime;
    }

    public void setBn_csj1(int bn_csj1) {
        this.bn_csj1 = bn_csj1;
    }

    public void setBn_csj2(int bn_csj2) {
        this.bn_csj2 = bn_csj2;
    }

    public void setBn_gdt1(int bn_gdt1) {
        this.bn_gdt1 = bn_gdt1;
    }

    public void setBn_gdt2(int bn_gdt2) {
        this.bn_gdt2 = bn_gdt2;
    }

    public void setClickarea(boolean clickarea) {
        this.clickarea = clickarea;
    }

    public void setGoodMessge(String goodMessge) {
        this.goodMessge = goodMessge;
    }

    public void setHprat(String hprat) {
        this.hprat = hprat;
    }

    public void setHpstr(String hpstr) {
        this.hpstr = hpstr;
    }

    public void setInter_csj(int inter_csj) {
        this.inter_csj = inter_csj;
    }

    public void setInter_gdt(int inter_gdt) {
        this.inter_gdt = inter_gdt;
    }

    public void setNeedGood(boolean needGood) {
        this.needGood = needGood;
    }

    public void setPackgeName(String packgeName) {
        this.packgeName = packgeName;
    }

    public void setSp_csj(int sp_csj) {
        this.sp_csj = sp_csj;
    }

    public void setSp_gdt(int sp_gdt) {
        this.sp_gdt = sp_gdt;
    }
}
