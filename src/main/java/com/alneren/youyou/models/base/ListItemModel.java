package com.alneren.youyou.models.base;

/**
 * One row of a multi-type list: the row's view type and the object it shows.
 */
public class ListItemModel {
    private int viewType;
    private Object data;

    public ListItemModel() {
    }

    public ListItemModel(int viewType, Object data) {
        this.viewType = viewType;
        this.data = data;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
