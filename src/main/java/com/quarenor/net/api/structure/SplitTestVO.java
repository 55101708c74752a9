package com.quarenor.net.api.structure;

import java.io.Serializable;

public class SplitTestVO implements Serializable {

    private String name;
    private String variation;
    private int testId;
    private int variationId;

    public String getName() {
        return name;
    }

    public String getVariation() {
        return variation;
    }

    public int getTestId() {
        return testId;
    }

    public int getVariationId() {
        return variationId;
    }
}
