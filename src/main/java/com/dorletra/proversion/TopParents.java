/*
 * Holds a name and a detail fixed by the constructor; only the name has a getter, so the detail is
 * never read here.
 */
package com.dorletra.proversion;

/**
 * Child row of a ChildPro group: a name and a detail text (shown nowhere).
 */
public class TopParents {

    private String name;
    private String detail;

    public TopParents(String name, String detail) {
        this.name = name;
        this.detail = detail;
    }

    public String getName() {
        return name;
    }
}
