package com.quarenor.model.data;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A category of the user's own editable profile details: its id, its title and its editable
 * details by id.
 */
public class ProfileEditDetailCategory implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String category;
    private LinkedHashMap<String, ProfileDetailEditEntry> details;

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public LinkedHashMap<String, ProfileDetailEditEntry> getDetails() {
        return details;
    }

    /**
     * True when one of the details was changed on this device and not yet sent.
     */
    public boolean hasAnEditedField() {
        if (details != null) {
            for (ProfileDetailEditEntry entry : details.values()) {
                if (entry.isEditedLocally()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The share of the details filled in, in percent: all details with a string representation
     * count as completed.
     */
    public int calculateCompleteness() {
        int filledin = 0;
        for (Map.Entry<String, ProfileDetailEditEntry> entry : details.entrySet()) {
            if (!TextUtils.isEmpty(entry.getValue().getValueAsString())) {
                filledin++;
            }
        }
        return (int) Math.round(100 / ((double) details.size()) * filledin);
    }
}
