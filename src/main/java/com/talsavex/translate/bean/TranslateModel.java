/*
 * Mirrors the translation JSON field for field: names such as trans_result must match the reply's
 * keys for Gson to fill them. Each Trans_result pairs one source line with its translation.
 */
package com.talsavex.translate.bean;

import java.util.List;

/**
 * A translation reply as parsed by Gson: one trans_result per translated line.
 */
public class TranslateModel {
    private String from;
    private String to;
    private List<Trans_result> trans_result;

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public List<Trans_result> getTrans_result() {
        return trans_result;
    }

    public static class Trans_result {
        private String src;
        private String dst;

        public String getSrc() {
            return src;
        }

        public String getDst() {
            return dst;
        }
    }
}
