package com.quarenor.model.data;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * A category of another user's profile details (e.g. "personality", "favorites"): its id, its
 * title and its details by id.
 */
public class ProfileDetailCategory implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String category;
    private LinkedHashMap<String, ProfileDetailEntry> details;

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public LinkedHashMap<String, ProfileDetailEntry> getDetails() {
        return details;
    }

    /**
     * Sets the value of the detail with that id, if this category has it; true when it did.
     */
    public boolean updateProfileDetailEntry(String detailId, String detailValue) {
        if (details == null || !details.containsKey(detailId)) {
            return false;
        }
        details.get(detailId).setValue(detailValue);
        return true;
    }
}
