package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Map;

public class ProfileDetailEditEntryModel implements Serializable {

    @Expose
    private String id;
    @Expose
    private Integer maxSelectedOptions;
    @Expose
    private Map<String, String> possibleOptions;
    @Expose
    private Map<String, String> selectedOptions;
    @Expose
    private String type;
    @Expose
    private String label;
    @Expose
    private Object value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getMaxSelectedOptions() {
        return maxSelectedOptions;
    }

    public void setMaxSelectedOptions(Integer maxSelectedOptions) {
        this.maxSelectedOptions = maxSelectedOptions;
    }

    public Map<String, String> getPossibleOptions() {
        return possibleOptions;
    }

    public void setPossibleOptions(Map<String, String> possibleOptions) {
        this.possibleOptions = possibleOptions;
    }

    public Map<String, String> getSelectedOptions() {
        return selectedOptions;
    }

    public void setSelectedOptions(Map<String, String> selectedOptions) {
        this.selectedOptions = selectedOptions;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
