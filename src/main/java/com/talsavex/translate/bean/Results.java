/*
 * Carries one feedback entry as plain fields with getters and setters: an aid, an app name, c_name
 * and c_number, the content, a creation time, a device, an image, an ip and a type. FeedBacks
 * holds a list of these, and nothing here checks or changes the values.
 */
package com.talsavex.translate.bean;

import java.util.Date;

public class Results {
    /**
     * aid is an int here, unlike the String aid in ArticaleMainModel.
     */
    private int aid;
    private String appName;
    private String c_name;
    private String c_number;
    private String content;
    /**
     * Kept as a java.util.Date; how it is filled from text depends on the deserializer, which this
     * class does not configure.
     */
    private Date createTime;
    private String device;
    private String img;
    private String ip;
    private int type;

    public int getAid() {
        return aid;
    }

    public String getAppName() {
        return appName;
    }

    public String getC_name() {
        return c_name;
    }

    public String getC_number() {
        return c_number;
    }

    public String getContent() {
        return content;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getDevice() {
        return device;
    }

    public String getImg() {
        return img;
    }

    public String getIp() {
        return ip;
    }

    public int getType() {
        return type;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public void setC_number(String c_number) {
        this.c_number = c_number;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setType(int type) {
        this.type = type;
    }
}
