package org.litepal.crud;

import org.litepal.LitePal;

/**
 * Stand-in for LitePal's LitePalSupport: base class of stored models (stubs/, not the real library).
 * The row id lives in the model's own "id" field when it has one, and always in baseObjId
 * (transient, so Gson and Serializable leave it out).
 */
public class LitePalSupport {
    transient long baseObjId;

    /** Inserts this model (and sets its id) or, when already saved, updates its row. */
    public boolean save() {
        return LitePal.saveModel(this);
    }

    /** Deletes this model's row; returns the number of rows deleted. */
    public int delete() {
        return LitePal.deleteModel(this);
    }
}
