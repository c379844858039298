/*
 * Mutable paging state. The request side (pageNo, pageSize, sortName) has setters, while total and
 * hasNext have only getters and stay 0 and false unless filled from outside. BaseListViewAdapter
 * reads hasNext to decide whether to offer another page.
 */
package com.galmetra.android.mc.comp.listview;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a list: sent to the legacy services as the request (number, size, sort) and read back
 * from them with its rows (empty until read), the total and whether more follow.
 */
public class Page<T> {

    /**
     * Pages count from 1.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private String sortName;
    /**
     * Starts as an empty list. setRows may replace it with null, which BaseListViewAdapter checks
     * before adding rows.
     */
    private List<T> rows = new ArrayList<>();
    private long total;
    private boolean hasNext;

    public Page() {
    }

    public Page(int pageNo, int pageSize) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public List<T> getRows() {
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
    }

    public long getTotal() {
        return total;
    }

    public boolean isHasNext() {
        return hasNext;
    }
}
