package com.galmetra.android.mc.comp.listview;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a paged list, sent as the request's page (number, size, sort) and answered with its
 * rows (empty until a page is read), the total and whether another page follows.
 */
public class Page<T> {

    private int pageNo = 1;
    private int pageSize = 10;
    private String sortName;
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

    public int getPageSize() {
        return pageSize;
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
