/*
 * Holds a contact's display name and URI together with its PhoneContact; the values are set in the
 * constructor and there are no setters.
 */
package vwg.vw.prerelease.app4entry.data;

import vwg.vw.prerelease.app4entry.model.phone.PhoneContact;

public class ContactEntry {
    private String name;
    private String uri;
    private PhoneContact contact;

    public ContactEntry(String name, String uri, PhoneContact contact) {
        this.name = name;
        this.uri = uri;
        this.contact = contact;
    }

    public PhoneContact getContact() {
        return contact;
    }

    public String getName() {
        return name;
    }

    public String getUri() {
        return uri;
    }
}
