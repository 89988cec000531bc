/*
 * Carries the data for one share request as public mutable fields. Each field can be read
 * directly, and most can also be read or written through plain getters and setters that do no
 * checks. Unset fields stay null, 0 or false. Every field type is a String, int, boolean or String
 * array, so the whole object serializes with default Java serialization. With no serialVersionUID
 * declared, the runtime computes one from the class shape.
 */
package com.alneren.youyou.share;

import java.io.Serializable;

/**
 * Serializable so it can travel in Intent extras. ShareToWeiboFragment reads it with
 * getSerializable under SHARE_PARAMS.
 */
public class ShareParams implements Serializable
{
    public String title;
    public String content;
    public String imageURL;
    public String imageLocalPath;
    public String shareURL;
    public String shareInfo;
    /**
     * Uses ShareManager codes 1 to 5. Code 3, Sina Weibo, is sent without an image.
     */
    public int    shareTo;
    public int    shareType;
    public boolean isQRCode;
    /**
     * Filled in by ShareManager.share from the time and user id, replacing any earlier value.
     */
    public String linkId;
    /**
     * The fields from here to goods_id have no accessors, so callers must set and read them
     * directly.
     */
    public String urlWithLinkId;
    public String[] imageArray;
    public String object_type;
    public String goods_id;

    public String getContent()
    {
        return content;
    }

    public String getImageLocalPath()
    {
        return imageLocalPath;
    }

    public String getImageURL()
    {
        return imageURL;
    }

    public String getLinkId()
    {
        return linkId;
    }

    public String getShareInfo()
    {
        return shareInfo;
    }

    public int getShareTo()
    {
        return shareTo;
    }

    public int getShareType()
    {
        return shareType;
    }

    public String getShareURL()
    {
        return shareURL;
    }

    public String getTitle()
    {
        return title;
    }

    /**
     * This getter and the setQRCode setter follow the JavaBeans boolean pattern, so bean-based
     * tools see one property named QRCode.
     */
    public boolean isQRCode()
    {
        return isQRCode;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setImageLocalPath(String imageLocalPath)
    {
        this.imageLocalPath = imageLocalPath;
    }

    public void setImageURL(String imageURL)
    {
        this.imageURL = imageURL;
    }

    /**
     * Overwrites any earlier value without checks, and null is accepted.
     */
    public void setLinkId(String linkId)
    {
        this.linkId = linkId;
    }

    public void setQRCode(boolean isQRCode)
    {
        this.isQRCode = isQRCode;
    }

    public void setShareInfo(String shareInfo)
    {
        this.shareInfo = shareInfo;
    }

    public void setShareTo(int shareTo)
    {
        this.shareTo = shareTo;
    }

    public void setShareType(int shareType)
    {
        this.shareType = shareType;
    }

    public void setShareURL(String shareURL)
    {
        this.shareURL = shareURL;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }
}
