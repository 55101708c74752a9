/*
 * Serializable bag of settings for one photo upload: the target album, a PhotoOrigin, a file path,
 * and two flags for avatar and verification use. Every field starts unset, as null or false, and
 * is read back exactly as set. Nothing here checks the path or whether the album and the flags
 * agree.
 */
package com.quarenor.model.data;

import com.quarenor.model.constant.PhotoAlbum;
import com.quarenor.model.constant.PhotoOrigin;

import java.io.Serializable;

public class PhotoUploadParams implements Serializable
{
    private static final long serialVersionUID = -1178978570890320182L;

    private PhotoAlbum album;
    private PhotoOrigin mPhotoOrigin;
    private String filePath;
    private boolean isAvatar;
    private boolean isForVerfication;

    public PhotoAlbum getAlbum()
    {
        return album;
    }

    public void setAlbum(PhotoAlbum album)
    {
        this.album = album;
    }

    public PhotoOrigin getPhotoOrigin()
    {
        return mPhotoOrigin;
    }

    public void setPhotoOrigin(PhotoOrigin photoOrigin)
    {
        mPhotoOrigin = photoOrigin;
    }

    public String getFilePath()
    {
        return filePath;
    }

    public void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }

    public boolean isAvatar()
    {
        return isAvatar;
    }

    public void setAvatar(boolean isAvatar)
    {
        this.isAvatar = isAvatar;
    }

    public boolean isForVerfication()
    {
        return isForVerfication;
    }

    public void setForVerfication(boolean forVerfication)
    {
        isForVerfication = forVerfication;
    }
}
