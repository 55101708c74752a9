package com.quarenor.system.storage.sql.locationsuggestion;

import androidx.annotation.Nullable;

import com.quarenor.system.storage.sql.base.BaseModel;

/**
 * Model class for table locationsuggestion
 */
public interface LocationsuggestionModel extends BaseModel {

    /**
     * The name suggestion.
     */
    @Nullable
    String getName();

    /**
     * The country of the location.
     */
    @Nullable
    String getCountry();

    /**
     * The lattitude of the location.
     */
    @Nullable
    Float getLattitude();

    /**
     * The longitude of the location.
     */
    @Nullable
    Float getLongitude();

    /**
     * The array index of the return list.
     */
    int getLid();

    /**
     * The accuracy of the return geo coordinate.
     */
    @Nullable
    Float getAccuracy();

}
