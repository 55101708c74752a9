package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Map;

public class ProfileDetailsEditModel implements Serializable {

    @Expose
    private String category;
    @Expose
    private Map<String, ProfileDetailEditEntryModel> details;
    @Expose
    private String id;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Map<String, ProfileDetailEditEntryModel> getDetails() {
        return details;
    }

    public void setDetails(Map<String, ProfileDetailEditEntryModel> details) {
        this.details = details;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
