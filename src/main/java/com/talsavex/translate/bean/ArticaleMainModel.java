/*
 * Keeps a click history of viewed articles in the LitePal database, one row per aid, and lets
 * callers list it, clear it or delete single entries. saveData is the write path. It stamps the
 * current click time in seconds, then either inserts the row or, if that aid is already stored,
 * refreshes only clicktime. A repeat visit therefore moves an article to the top of
 * GetArticaleHisList without adding a duplicate row.
 */
package com.talsavex.translate.bean;

import android.content.ContentValues;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

public class ArticaleMainModel extends LitePalSupport implements Serializable {
    String title;
    String description;
    String image;
    /**
     * Gson reads the JSON key id into aid, and aid is the column that every lookup, delete and
     * update here filters on.
     */
    @SerializedName("id")
    String aid;//文章ID
    String updatedate;//更新时间
    String site;
    long clicktime;//点击时间

    /**
     * Returns every stored row, most recent click first, because it sorts by clicktime descending.
     */
    public static List<ArticaleMainModel> GetArticaleHisList(){
        return LitePal.where("1=1")
                .order("clicktime desc")
                .find(ArticaleMainModel.class);
    }

    public static void DeleteAll(){
        LitePal.deleteAll(ArticaleMainModel.class,"1=1");
    }

    @Override
    public int delete(){
        return LitePal.deleteAll(ArticaleMainModel.class, "aid=?", String.valueOf(aid));
    }

    public String getAid() {
        return aid;
    }

    public long getClicktime() {
        return clicktime;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getSite() {
        return site;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatedate() {
        return updatedate;
    }

    public boolean isExist(){
        return LitePal.isExist(ArticaleMainModel.class,"aid=?", String.valueOf(aid));
    }

    public void saveData(){
        // Stored in seconds, not milliseconds: a clock reading of 12345678 ms stores 12345.
        clicktime=System.currentTimeMillis()/1000;
        if (!LitePal.isExist(ArticaleMainModel.class,"aid=?", String.valueOf(aid))){
            this.save();
        }else {
            ContentValues values=new ContentValues();
            values.put("clicktime",clicktime);
            LitePal.updateAll(ArticaleMainModel.class,values,"aid=?", String.valueOf(aid));
        }
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setClicktime(long clicktime) {
        this.clicktime = clicktime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatedate(String updatedate) {
        this.updatedate = updatedate;
    }
}
