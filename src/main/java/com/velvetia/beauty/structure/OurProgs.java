/*
 * Minimal holder pairing a public id with a link string.
 */
package com.velvetia.beauty.structure;

public class OurProgs {
    public String id;
    public String link;
}
