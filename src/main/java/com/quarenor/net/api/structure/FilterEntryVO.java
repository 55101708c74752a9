package com.quarenor.net.api.structure;

import java.io.Serializable;
import java.util.ArrayList;

public class FilterEntryVO implements Serializable {

    private String id;
    private String label;
    private String type;
    private String name;
    private ArrayList<String> selectedOptions;
    private ArrayList<FilterPairVO> possibleOptions;
    private int maxSelectedOptions;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getSelectedOptions() {
        return selectedOptions;
    }

    public void setSelectedOptions(ArrayList<String> selectedOptions) {
        this.selectedOptions = selectedOptions;
    }

    public ArrayList<FilterPairVO> getPossibleOptions() {
        return possibleOptions;
    }

    public void setPossibleOptions(ArrayList<FilterPairVO> possibleOptions) {
        this.possibleOptions = possibleOptions;
    }

    public int getMaxSelectedOptions() {
        return maxSelectedOptions;
    }

    public void setMaxSelectedOptions(int maxSelectedOptions) {
        this.maxSelectedOptions = maxSelectedOptions;
    }
}
