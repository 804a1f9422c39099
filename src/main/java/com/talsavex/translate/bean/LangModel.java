/*
 * Stores translation records in the LitePal database and uses the type column to tell plain
 * history (0) from favourites (1). The history list returns every row, newest id first, while the
 * favourite list keeps only type 1. Clearing favourites just resets them to 0, and clearing
 * history deletes only rows still at 0, so a favourite survives a history wipe. updateFav writes
 * this object's current type back to its row, so callers must set type before calling it.
 */
package com.talsavex.translate.bean;

import android.content.ContentValues;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

public class LangModel extends LitePalSupport implements Serializable {
    private String fromLang;
    private String toLang;
    private String toLangStr;
    private String fromText;
    private String toText;
    private int type;
    private Date time;
    private long id;

    public static List<LangModel> GetLangHisList(){
        return LitePal.where("1=1")
                .order("id desc")
                .find(LangModel.class);
    }

    public static LangModel GetLastModel(){
        // Returns the last row by id, or null when the table is empty.
        return LitePal.findLast(LangModel.class);
    }

    public static List<LangModel> GetLangFavList(){
        return LitePal.where("type=" + 1)
                .order("id desc")
                .find(LangModel.class);
    }

    public static void DeleteHisAll(){
        // Rows with type 1 are kept; only rows still at type 0 are removed.
        LitePal.deleteAll(LangModel.class,"type=" + 0);
    }

    public static void DeleteFavAll(){
        ContentValues values=new ContentValues();
        values.put("type",0);
        LitePal.updateAll(LangModel.class,values,"type=" + 1);
    }

    public void updateFav(){
        ContentValues values=new ContentValues();
        values.put("type",type);
        // Matches on id, so id must already hold the stored row's id or no row changes.
        LitePal.updateAll(LangModel.class,values,"id=" + id);
    }

    public String getFromLang() {
        return fromLang;
    }

    public String getToLang() {
        return toLang;
    }

    public String getToLangStr() {
        return toLangStr;
    }

    public Date getTime() {
        return time;
    }

    public String getFromText() {
        return fromText;
    }

    public String getToText() {
        return toText;
    }

    public int getType() {
        return type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }


    public void setFromLang(String fromLang) {
        this.fromLang = fromLang;
    }

    public void setFromText(String fromText) {
        this.fromText = fromText;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public void setToLang(String toLang) {
        this.toLang = toLang;
    }

    public void setToLangStr(String toLangStr) {
        this.toLangStr = toLangStr;
    }

    public void setToText(String toText) {
        this.toText = toText;
    }

    public void setType(int type) {
        this.type = type;
    }
}
