package org.litepal;

import java.util.List;

/**
 * Stand-in for LitePal's FluentQuery: where(...) -> order(...) -> find(Class) (stubs/, not the real library).
 */
public class FluentQuery {
    private final String[] conditions;
    private String order;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** SQL ORDER BY text, e.g. "id desc". */
    public FluentQuery order(String order) {
        this.order = order;
        return this;
    }

    /** The matching rows as new model instances. */
    public <T> List<T> find(Class<T> modelClass) {
        return LitePal.find(modelClass, conditions, order, null);
    }
}
