package com.quarenor.system.storage.sql.groupedinbox;

import com.quarenor.system.storage.sql.base.BaseModel;

/**
 * Model class for table groupedinbox
 */
public interface GroupedinboxModel extends BaseModel {

    /**
     * The group category id.
     */
    int getGroupid();

    /**
     * The message count of the category.
     */
    int getCount();

    /**
     * The new message count of the category.
     */
    int getNewcount();

}
