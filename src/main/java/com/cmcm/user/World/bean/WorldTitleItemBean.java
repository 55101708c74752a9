/*
 * Wraps a single integer type for a title item, set through the constructor.
 */
package com.cmcm.user.World.bean;

public class WorldTitleItemBean
{
    public int mType = 0;
    
    public WorldTitleItemBean(int type)
    {
        this.mType = type;
    }
}
