package com.quarenor.system.storage.sql.jobsuggestion;

import androidx.annotation.Nullable;

import com.quarenor.system.storage.sql.base.BaseModel;

/**
 * Model class for table jobsuggestion
 */
public interface JobsuggestionModel extends BaseModel {

    /**
     * The job id.
     */
    long getJid();

    /**
     * The name of the job.
     */
    @Nullable
    String getName();

}
