/*
 * Page wrapper: page number and size, total count, page count and the items on this page.
 */
package com.bellarex.mp.model.bean;

import java.util.List;

import lombok.Data;

/**
 * 分页数据
 */
@Data
public class Page<T> {

    private int pageNum;
    private int pageSize;
    private long total;
    private int pages;
    private List<T> list;
}
