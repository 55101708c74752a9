package com.quarenor.net.api.structure;

import java.io.Serializable;
import java.util.Map;

public class ProfileEditDetailCategoryVO implements Serializable {

    private String category;
    private Map<String, ProfileDetailEditEntryVO> details;
    private String id;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Map<String, ProfileDetailEditEntryVO> getDetails() {
        return details;
    }

    public void setDetails(Map<String, ProfileDetailEditEntryVO> details) {
        this.details = details;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
