/*
 * Read-only row shape for a stored purchase record; every accessor returns a string that may be
 * null, including the order and item ids.
 */
package com.quarenor.system.storage.sql.purchase;

import androidx.annotation.Nullable;

import com.quarenor.system.storage.sql.base.BaseModel;

public interface PurchaseModel extends BaseModel {

    @Nullable
    String getOrderid();


    @Nullable
    String getItemid();


    @Nullable
    String getState();


    @Nullable
    String getData();


    @Nullable
    String getSignature();


    @Nullable
    String getToken();
}
