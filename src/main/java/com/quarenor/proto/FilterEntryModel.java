package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class FilterEntryModel implements Serializable {

    @Expose
    private int id;
    @Expose
    private String label;
    @Expose
    private String type;
    @Expose
    private String name;
    @Expose
    private String[] selectedOptions;
    @Expose
    private FilterPairModel[] possibleOptions;
    @Expose
    private int maxSelectedOptions;

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public String[] getSelectedOptions() {
        return selectedOptions;
    }

    public void setSelectedOptions(String[] selectedOptions) {
        this.selectedOptions = selectedOptions;
    }

    public FilterPairModel[] getPossibleOptions() {
        return possibleOptions;
    }

    public void setPossibleOptions(FilterPairModel[] possibleOptions) {
        this.possibleOptions = possibleOptions;
    }

    public int getMaxSelectedOptions() {
        return maxSelectedOptions;
    }

    public void setMaxSelectedOptions(int maxSelectedOptions) {
        this.maxSelectedOptions = maxSelectedOptions;
    }
}
