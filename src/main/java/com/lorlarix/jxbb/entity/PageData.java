package com.lorlarix.jxbb.entity;

import java.util.List;

/**
 * Generic container with two item lists, list and rows; either may be null when not filled.
 */
public class PageData<T> {

    private List<T> list;
    private List<T> rows;

    public List<T> getList() {
        return list;
    }

    public List<T> getRows() {
        return rows;
    }
}
