/*
 * Each constant carries a URL parameter name that toString returns instead of the constant's name.
 */
package com.quarenor.model.constant;

public enum ExternalURLParameters {
    ID("id"),
    PHOTO_ID("photoid");
    
    private String value;
    
    private ExternalURLParameters(String value) {
        this.value = value;
    }
    
    @Override
    public String toString() {
        return value;
    }
    
}
