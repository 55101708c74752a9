/*
 * Maps a relationship-status name to one of three constants, each carrying the string resource id
 * of its display text; a null or unrecognised name falls back to SINGLE.
 */
package com.quarenor.model.constant;

import com.quarenor.R;

/**
 * <p>
 * Relationshipstatus for a user
 * </p>
 * 
 */
public enum RelationShipStatusEnum
{
    SINGLE(R.string.relationshipstatus_single), TAKEN_HERE_FOR_FRIENDS(R.string.relationshipstatus_taken), MARRIED_HERE_FOR_FRIENDS(
            R.string.relationshipstatus_married);

    private int descriptionId;

    private RelationShipStatusEnum(int description)
    {
        this.descriptionId = description;
    }

    public int getDescriptionId()
    {
        return descriptionId;
    }
    
    /**
     * The match is on the exact, case-sensitive constant name, such as "TAKEN_HERE_FOR_FRIENDS",
     * not on the display text, so "taken" and null both yield SINGLE.
     */
    public static RelationShipStatusEnum getRelationShipStatusByName(String name)
    {
        if (name == null)
        {
            return RelationShipStatusEnum.SINGLE;
        }
        for (RelationShipStatusEnum relation : values())
        {
            if (relation.name().equals(name))
            {
                return relation;
            }
        }
        return RelationShipStatusEnum.SINGLE;

    }
}
