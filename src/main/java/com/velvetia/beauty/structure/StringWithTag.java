package com.velvetia.beauty.structure;

/**
 * A spinner item: the spinner shows string, and tag carries the id behind it.
 */
public class StringWithTag {
    public String string;
    public Object tag;

    public StringWithTag(String string, Object tag) {
        this.string = string;
        this.tag = tag;
    }

    @Override
    public String toString() {
        return string;
    }
}
