/*
 * Holds a seller's id, mobile, name and whats as public Strings.
 */
package com.velvetia.beauty.structure;

public class Seller {
    public String id;
    public String mobile;
    public String name;
    public String whats;
}
