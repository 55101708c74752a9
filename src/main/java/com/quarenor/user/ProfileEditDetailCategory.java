package com.quarenor.user;

import java.io.Serializable;
import java.util.Map;

public class ProfileEditDetailCategory implements Serializable {

    private String category;
    private Map<String, ProfileDetailEditEntry> details;
    private String id;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDetails(Map<String, ProfileDetailEditEntry> details) {
        this.details = details;
    }

    public void setId(String id) {
        this.id = id;
    }
}
