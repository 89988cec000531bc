/*
 * Gson fills these fields from one entry of the share configuration map.
 */
package com.alneren.youyou.components.share;

/**
 * 分享页面GridView item的数据定义
 */
public class ShareItemModel
{
    public int      shareId;
    public String   image;
    public String   title;
}
