/*
 * Plain holder of a country's id, name and cover_thumb string, filled directly or through the
 * three-argument constructor.
 */
package com.velvetia.beauty.structure;

public class Country {
    public String id;
    public String name;
    public String cover_thumb;

    public Country() {
    }

    public Country(String id, String name, String cover_thumb) {
        this.id = id;
        this.name = name;
        this.cover_thumb = cover_thumb;
    }
}
