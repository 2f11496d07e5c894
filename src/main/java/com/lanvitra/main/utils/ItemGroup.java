package com.lanvitra.main.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Named group of option items with an identifier
 */
public class ItemGroup {

    public final String name;

    /**
     * Starts empty and is filled by callers. The reference is final, but the list contents are
     * not.
     */
    public final List<OptionItem> items = new ArrayList<OptionItem>();

    public final Integer categoryId;

    /**
     * Constructs an object
     */
    public ItemGroup(Integer categoryId, String name) {
        this.name = name;
        this.categoryId = categoryId;
    }


}
