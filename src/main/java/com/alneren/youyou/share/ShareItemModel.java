/*
 * Gson target for one entry of the share configuration JSON, holding an id, an image reference
 * passed to `FilesUtil.getDrawable`, and the title shown in the grid.
 */
package com.alneren.youyou.share;

public class ShareItemModel {
    public int shareId;
    public String image;
    public String title;
}
