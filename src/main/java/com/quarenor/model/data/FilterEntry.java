package com.quarenor.model.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An advanced search filter: its id, name, label, type, options and the options selected.
 */
public class FilterEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String label;
    private String type;
    private ArrayList<FilterPair> possibleOptions;
    private ArrayList<String> selectedOptions;
    private int maxSelectedOptions;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public ArrayList<FilterPair> getPossibleOptions() {
        return possibleOptions;
    }

    public void setPossibleOptions(ArrayList<FilterPair> possibleOptions) {
        this.possibleOptions = possibleOptions;
    }

    public ArrayList<String> getSelectedOptions() {
        return selectedOptions;
    }

    public void setSelectedOptions(ArrayList<String> selectedOptions) {
        this.selectedOptions = selectedOptions;
    }

    public int getMaxSelectedOptions() {
        return maxSelectedOptions;
    }

    public void setMaxSelectedOptions(int maxSelectedOptions) {
        this.maxSelectedOptions = maxSelectedOptions;
    }
}
