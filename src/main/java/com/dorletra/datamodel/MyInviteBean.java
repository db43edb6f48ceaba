/*
 * Single-field holder for an invite message string, null until setInvite_message is called.
 */
package com.dorletra.datamodel;

public class MyInviteBean {
    String invite_message;

    public String getInvite_message() {
        return invite_message;
    }

    public void setInvite_message(String invite_message) {
        this.invite_message = invite_message;
    }
}
