/*
 * Simple XML model of the champ element. The @Element root child is required by default, so
 * parsing fails when it is missing.
 */
package com.dorletra.xmlpojo;

import org.simpleframework.xml.Element;

/**
 * The outer element of a server answer, {@code <champ><root>...</root></champ>}; MainRoot wraps it.
 */
public class Champ {

    @Element
    private Root root;

    public Root getRoot() {
        return root;
    }

    public void setRoot(Root root) {
        this.root = root;
    }

    @Override
    public String toString() {
        return "ClassPojo [root = " + root + "]";
    }
}
