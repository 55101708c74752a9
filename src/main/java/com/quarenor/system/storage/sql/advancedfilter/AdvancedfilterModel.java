package com.quarenor.system.storage.sql.advancedfilter;

import androidx.annotation.Nullable;

import com.quarenor.system.storage.sql.base.BaseModel;

/**
 * Model class for table advancedfilter
 */
public interface AdvancedfilterModel extends BaseModel {

    /**
     * The name of the filter.
     */
    @Nullable
    String getName();

    /**
     * label of the filter.
     */
    @Nullable
    String getLabel();

    /**
     * The filter id.
     */
    @Nullable
    String getFilterid();

    /**
     * The type of the filter.
     */
    @Nullable
    String getType();

    /**
     * The maximum number of options a user can select.
     */
    int getMaxSelectedOptions();

    /**
     * The possible options a user can select from.
     */
    @Nullable
    String getPossibleOptions();

    /**
     * The options the user has selected.
     */
    @Nullable
    String getSelectedOptions();

}
