/*
 * Groups a total count, a list of Results and a total_pages count. It has plain getters and
 * setters and no logic of its own.
 */
package com.talsavex.translate.bean;

import java.util.List;

public class FeedBacks {
    private int total;
    private List<Results> results;
    private int total_pages;

    public List<Results> getResults() {
        return results;
    }

    public int getTotal() {
        return total;
    }

    public int getTotal_pages() {
        return total_pages;
    }

    public void setResults(List<Results> results) {
        this.results = results;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotal_pages(int total_pages) {
        this.total_pages = total_pages;
    }
}
