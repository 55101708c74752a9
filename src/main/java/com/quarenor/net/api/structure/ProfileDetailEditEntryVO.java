package com.quarenor.net.api.structure;

import java.io.Serializable;
import java.util.Map;

public class ProfileDetailEditEntryVO implements Serializable {

    private String id;
    private Integer maxSelectedOptions;
    private Map<String, String> possibleOptions;
    private Map<String, String> selectedOptions;
    private String type;
    private String label;
    private Object value;
    private String optionClearsAllElse;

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

    public String getOptionClearsAllElse() {
        return optionClearsAllElse;
    }

    public void setOptionClearsAllElse(String optionClearsAllElse) {
        this.optionClearsAllElse = optionClearsAllElse;
    }
}
