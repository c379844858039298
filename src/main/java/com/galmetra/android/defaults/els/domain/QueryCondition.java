/*
 * Filled through its setters and sent as one text value.
 */
package com.galmetra.android.defaults.els.domain;

import com.blankj.utilcode.util.GsonUtils;

/**
 * Filter of the course list; it travels as JSON text in the request's "condition" parameter.
 */
public class QueryCondition {

    private String categoryId;
    private String terminal;

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    @Override
    public String toString() {
        // Gson output, so a condition with categoryId "c1" and terminal "t" becomes
        // {"categoryId":"c1","terminal":"t"}.
        return GsonUtils.toJson(this);
    }
}
