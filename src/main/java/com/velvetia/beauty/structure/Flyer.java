/*
 * Serializable flyer record whose id, title and pics_no are all Strings.
 */
package com.velvetia.beauty.structure;

import java.io.Serializable;

public class Flyer implements Serializable {
    public String id;
    public String title;
    public String pics_no;
}
