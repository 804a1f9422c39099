/*
 * Saves chat translation messages in the LitePal database. Each message holds source and target
 * language, source and target text, a type, a time and an id. GetAllList returns every row in
 * ascending id order, and DeleteAll empties the table.
 */
package com.talsavex.translate.bean;

import java.util.Date;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

public class ChatModel extends LitePalSupport {
    private String fromLang;
    private String toLang;
    private String toLangstr;
    private String fromText;
    private String toText;
    /**
     * type is stored exactly as given; this class gives its values no meaning of its own.
     */
    private int type;
    private Date time;
    /**
     * A long field named id is the column LitePal uses as the row identifier, so ordering by id
     * follows the order in which rows were saved.
     */
    private long id;

    public static List<ChatModel> GetAllList(){
        return LitePal.where("1=1")
                .order("id asc")
                .find(ChatModel.class);
    }

    public static void DeleteAll(){
        // The where clause 1=1 matches every row, so this clears the whole table.
        LitePal.deleteAll(ChatModel.class,"1=1");
    }

    public String getFromLang() {
        return fromLang;
    }

    public String getFromText() {
        return fromText;
    }

    public long getId() {
        return id;
    }

    public Date getTime() {
        return time;
    }

    public String getToLang() {
        return toLang;
    }

    public String getToLangstr() {
        return toLangstr;
    }

    public String getToText() {
        return toText;
    }

    public int getType() {
        return type;
    }

    public void setFromLang(String fromLang) {
        this.fromLang = fromLang;
    }

    public void setFromText(String fromText) {
        this.fromText = fromText;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public void setToLang(String toLang) {
        this.toLang = toLang;
    }

    public void setToLangstr(String toLangstr) {
        this.toLangstr = toLangstr;
    }

    public void setToText(String toText) {
        this.toText = toText;
    }

    public void setType(int type) {
        this.type = type;
    }
}
