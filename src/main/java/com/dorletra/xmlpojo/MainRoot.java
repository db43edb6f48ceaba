/*
 * Wraps a single Champ reference with plain accessors and carries no Simple XML annotations of its
 * own.
 */
package com.dorletra.xmlpojo;

public class MainRoot {
    private Champ champ;

    public Champ getChamp ()
    {
        return champ;
    }

    public void setChamp (Champ champ)
    {
        this.champ = champ;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [champ = "+champ+"]";
    }
}
