package com.lanvitra.main.utils;

/**
 * Option item with a value, a label and a description
 */
public class OptionItem {
    /**
     * label is public and also exposed through getLabel; value can only be read through getValue.
     */
    public final String label;

    public final String description;

    private final Integer value;

    /**
     * Constructs an object
     */
    public OptionItem(Integer value, String label, String description) {
        this.label = label;
        this.value = value;
        this.description = description;
    }

    /**
     * Gets the label of the item
     */
    public String getLabel() {
        return this.label;
    }

    /**
     * Gets the identifier associated with the item
     */
    public Integer getValue() {
        return this.value;
    }

}
