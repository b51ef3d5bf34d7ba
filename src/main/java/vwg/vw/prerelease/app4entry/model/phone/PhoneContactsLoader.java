/*
 * Reads the device contacts through a ContentResolver and turns them into PhoneContact objects.
 * loadContacts first builds a SparseArray keyed by contact id from the non-deleted raw contacts,
 * each entry holding an empty PhoneContact. The address, phone and name loaders then each run one
 * query on the contacts data table, filtered by their MIME type, and fill only contacts already in
 * that array. All three share the ContactDataLoader skeleton: query, walk the rows, look up each
 * contact by id, and call readContact. Finally, contacts that received no phone number are dropped
 * and the rest are returned as a list.
 */
package vwg.vw.prerelease.app4entry.model.phone;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import vwg.vw.prerelease.app4entry.model.navigation.MapPoint;
import vwg.vw.prerelease.app4entry.model2.Poi;

public class PhoneContactsLoader
{
    /**
     * All three data loaders query this table; each narrows it to one kind of row through its MIME
     * type selection.
     */
    private static final Uri URI = ContactsContract.Data.CONTENT_URI;
    /**
     * Selection for structured-name rows; the '?' is bound from the loader's where parameters.
     */
    private static final String WHERE_MIME_TYPE = ContactsContract.CommonDataKinds.StructuredName.MIMETYPE + " = ?";

    private final ContentResolver contentResolver;
    /**
     * Only each raw contact's contact id and deleted flag are needed to seed the contact map.
     */
    private final String[] IDS_PROJECTION = { ContactsContract.RawContacts.CONTACT_ID,
                                              ContactsContract.RawContacts.DELETED
                                            };
    private static class PhoneLoader extends ContactDataLoader
    {
        private static final String[] PHONE_PROJECTION = { ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                                                           ContactsContract.CommonDataKinds.Phone.MIMETYPE,
                                                           ContactsContract.CommonDataKinds.Phone.NUMBER,
                                                           ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER,
                                                           ContactsContract.CommonDataKinds.Phone.TYPE
                                                         };
        private static final String PHONE_WHERE_MIME_TYPE = ContactsContract.CommonDataKinds.Phone.MIMETYPE + " = ?";
        private static final String[] PHONE_WHERE_PARAMS = { ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE };

        /**
         * Passed into every PhoneNumber this loader creates, so later isSameNumber calls on loaded
         * numbers use it instead of exact text equality.
         */
        private PhoneNumber.Comparator phoneNumberComparator;

        public PhoneLoader(ContentResolver contentResolver, PhoneNumber.Comparator comparator)
        {
            super(contentResolver, URI, ContactsContract.CommonDataKinds.Phone.CONTACT_ID, PHONE_PROJECTION, PHONE_WHERE_MIME_TYPE, PHONE_WHERE_PARAMS);

            this.phoneNumberComparator = comparator;
        }

        /**
         * Folds the platform phone type codes into the app's coarser types: home and main become
         * PRIVATE, while work, company main and work mobile become BUSINESS. Any code not listed,
         * such as fax or pager, becomes UNDEFINED.
         */
        private PhoneNumber.PhoneType phoneTypeOf(int code)
        {
            final PhoneNumber.PhoneType type;

            if (code == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
            {
                type = PhoneNumber.PhoneType.MOBILE;
            }
            else if (code == ContactsContract.CommonDataKinds.Phone.TYPE_HOME || code == ContactsContract.CommonDataKinds.Phone.TYPE_MAIN)
            {
                type = PhoneNumber.PhoneType.PRIVATE;
            }
            else if (code == ContactsContract.CommonDataKinds.Phone.TYPE_WORK || code == ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN || code == ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE)
            {
                type = PhoneNumber.PhoneType.BUSINESS;
            }
            else if (code == ContactsContract.CommonDataKinds.Phone.TYPE_OTHER)
            {
                type = PhoneNumber.PhoneType.OTHER;
            }
            else
            {
                type = PhoneNumber.PhoneType.UNDEFINED;
            }

            return type;
        }

        @Override
        protected void readContact(Cursor cursor, PhoneContact contact)
        {
            int idxNumberDigits = cursor.getColumnIndex( ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER);
            int idxNumber = cursor.getColumnIndex( ContactsContract.CommonDataKinds.Phone.NUMBER);
            int idxType = cursor.getColumnIndex( ContactsContract.CommonDataKinds.Phone.TYPE);

            String digits = cursor.getString(idxNumberDigits);
            // Prefers the normalized number column and falls back to the number as typed when the
            // normalized value is null or empty. A contact with several phone rows gets one
            // PhoneNumber per row, repeats included.
            String number = (digits != null && !digits.isEmpty()) ? digits : cursor.getString(idxNumber);

            PhoneNumber.PhoneType type = phoneTypeOf(cursor.getInt(idxType));

            contact.phoneNumbers.add(new PhoneNumber(number, type, this.phoneNumberComparator));
        }
    }

    private static class AddressLoader extends ContactDataLoader
    {
        private static final String[] ADDRESS_PROJECTION =  {   ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID,
                                                                ContactsContract.CommonDataKinds.StructuredPostal.MIMETYPE,
                                                                ContactsContract.CommonDataKinds.StructuredPostal.CITY,
                                                                ContactsContract.CommonDataKinds.StructuredPostal.STREET,
                                                                ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,
                                                                ContactsContract.CommonDataKinds.StructuredPostal.TYPE
                                                            };
        private static final String ADDRESS_WHERE_MIME_TYPE = ContactsContract.CommonDataKinds.StructuredPostal.MIMETYPE + " = ?";
        private static final String[] ADDRESS_WHERE_PARAMS = {ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE};

        public AddressLoader(ContentResolver contentResolver)
        {
            super(contentResolver, URI, ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID, ADDRESS_PROJECTION, ADDRESS_WHERE_MIME_TYPE, ADDRESS_WHERE_PARAMS);
        }

        @Override
        protected void readContact(Cursor cursor, PhoneContact contact)
        {
            if(contact == null)
            {
                return;
            }

            int idxCity = cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY);
            int idxStreet = cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET);
            int idxPostalCode = cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE);
            int addressType = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE));

            // Only home and work addresses are kept; rows of any other postal type are ignored.
            if(addressType != ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK &&
                    addressType != ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME)
            {
                return;
            }

            String city = cursor.getString(idxCity);
            String street = cursor.getString(idxStreet) ;
            String postalCode = cursor.getString(idxPostalCode);

            // A row with neither city nor street is skipped. If only one is present, the missing
            // one becomes an empty string, while a null postal code is passed on as null.
            if(city == null && street == null)
            {
                return;
            }

            Poi address = new Poi.Builder()
                    .setCity(city != null ? city : "")
                    .setStreet(street != null ? street : "")
                    .setPostalCode(postalCode)
                    .setLatitude(-1)  // no coordinates are known for a contact address
                    .setLongitude(-1)
                    .build();

            // A later home or work row for the same contact overwrites the earlier one, so the
            // last matching row the cursor returns wins.
            if(addressType == ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME)
            {
                contact.homeAddress = new MapPoint(address);
            }
            else
            {
                contact.workAddress = new MapPoint(address);
            }
        }
    }

    private static class NameLoader extends ContactDataLoader
    {
        private static final String[] NAME_PROJECTION = { ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID,
                                                          ContactsContract.CommonDataKinds.StructuredName.MIMETYPE,
                                                          ContactsContract.Contacts.DISPLAY_NAME,
                                                          ContactsContract.CommonDataKinds.StructuredName.LOOKUP_KEY,
                                                          ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                                                          ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
                                                          ContactsContract.CommonDataKinds.StructuredName.STARRED
                                                        };

        private static final String[] NAME_WHERE_PARAMS = { ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE };

        public NameLoader(ContentResolver contentResolver)
        {
            // Uses the outer WHERE_MIME_TYPE selection, whose '?' is bound to the structured-name
            // MIME type in NAME_WHERE_PARAMS.
            super(contentResolver, URI, ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID, NAME_PROJECTION, WHERE_MIME_TYPE, NAME_WHERE_PARAMS);
        }

        @Override
        protected void readContact(Cursor cursor, PhoneContact contact)
        {
            int idxContactId = cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID);
            long contactId = cursor.getLong(idxContactId);
            int idxName = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            int idxGivenName = cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME);
            int idxFamilyName = cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME);
            int idxLookupKey = cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.LOOKUP_KEY);

            // Each name row overwrites the id and all four name fields, so when a contact has
            // several name rows, the last one read wins.
            contact.id = contactId;
            contact.name = cursor.getString(idxName);
            contact.givenName = cursor.getString(idxGivenName);
            contact.familyName = cursor.getString(idxFamilyName);
            contact.lookupKey = cursor.getString(idxLookupKey);
        }
    }

    /**
     * Subclasses fix the query parts in their constructor and implement readContact for a single
     * row, while loadInto does the querying and the id matching.
     */
    private abstract static class ContactDataLoader
    {
        private final ContentResolver contentResolver;
        private final Uri uri;
        private final String idColumnName;
        private final String[] projection;
        private final String where;
        private final String[] whereParams;

        public ContactDataLoader(ContentResolver contentResolver, Uri uri, String idColumnName, String[] projection, String where, String[] whereParams)
        {
            this.contentResolver = contentResolver;
            this.uri = uri;
            this.idColumnName = idColumnName;
            this.projection = projection;
            this.where = where;
            this.whereParams = whereParams;
        }

        /**
         * Only mutates contacts already in the map; rows whose contact id has no entry are skipped
         * and never added.
         */
        public void loadInto(SparseArray<PhoneContact> contacts)
        {

            // A null cursor from the resolver leaves the contacts unchanged.
            Cursor cursor = query(contentResolver, uri, projection, where, whereParams);

            if (cursor != null)
            {
                while (cursor.moveToNext())
                {
                    // The id is read as an int to match the SparseArray keys, and the column index
                    // is looked up again on every row.
                    int contactId = cursor.getInt(cursor.getColumnIndex(this.idColumnName));
                    PhoneContact contact = contacts.get(contactId);
                    if (contact != null)
                    {
                        readContact(cursor, contact);
                    }
                }

                cursor.close();
            }
        }

        protected abstract void readContact(Cursor cursor, PhoneContact contact);
    }

    /**
     * loadContacts runs these in insertion order. The order does not change the result, because
     * each loader writes different fields: addresses, phone numbers, or the id and names.
     */
    private final List<ContactDataLoader> phoneContactDataLoaders = new ArrayList<ContactDataLoader>();

    public PhoneContactsLoader(ContentResolver contentResolver, PhoneNumber.Comparator comparator)
    {
        this.contentResolver = contentResolver;
        phoneContactDataLoaders.add(new AddressLoader(contentResolver));
        phoneContactDataLoaders.add(new PhoneLoader(contentResolver, comparator));
        phoneContactDataLoaders.add(new NameLoader(contentResolver));
    }

    /**
     * SparseArray.valueAt walks entries in ascending key order, so the list comes out ordered by
     * contact id.
     */
    private List<PhoneContact> toList(SparseArray<PhoneContact> contacts)
    {
        List<PhoneContact> contactList = new ArrayList<PhoneContact>();
        for (int i = 0, size = contacts.size(); i < size; i++)
        {
            contactList.add(contacts.valueAt(i));
        }

        return contactList;
    }

    private static Cursor query(ContentResolver contentResolver, Uri uri, String[] projection, String where, String[] whereParams)
    {
        // the caller closes the returned cursor
        return contentResolver.query(uri, projection, where, whereParams, null);
    }

    /**
     * Removes through the iterator so the list can shrink while it is walked. A contact that had
     * no phone rows in the data table still has an empty list at this point.
     */
    private void removeEmptyContacts(List<PhoneContact> contactList)
    {
        Iterator<PhoneContact> it = contactList.listIterator();
        while (it.hasNext()) {
            if (it.next().phoneNumbers.isEmpty())
            {
                it.remove();
            }
        }
    }

    /**
     * Several raw contacts can share one contact id. Each put for that id replaces the entry with
     * another empty PhoneContact, which loses nothing because no loader has run yet.
     */
    SparseArray<PhoneContact> loadRawContacts()
    {
        SparseArray<PhoneContact> contacts = new SparseArray<PhoneContact>();
        Cursor cursor = query(contentResolver, ContactsContract.RawContacts.CONTENT_URI, IDS_PROJECTION, null, null);
        if (cursor != null)
        {
            int idxContactId = cursor.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID);
            int idxDeleted = cursor.getColumnIndex(ContactsContract.RawContacts.DELETED);
            while (cursor.moveToNext())
            {
                // Raw contacts flagged as deleted do not seed an entry, so their data rows are
                // later skipped by the loaders.
                if (cursor.getInt(idxDeleted) == 1)
                {
                    continue;
                }

                int contactId = cursor.getInt(idxContactId);
                contacts.put(contactId, new PhoneContact());
            }

            cursor.close();
        }

        return contacts;
    }

    /**
     * Loads all non-deleted contacts, fills them by running the data loaders in order
     * and drops contacts without phone numbers.
     */
    public List<PhoneContact> loadContacts()
    {
        // The map must be built before the loaders run, since they only fill ids it already holds.
        SparseArray<PhoneContact> contacts = loadRawContacts();
        for (ContactDataLoader loader: this.phoneContactDataLoaders)
        {
            loader.loadInto(contacts);
        }

        List<PhoneContact> contactList = toList(contacts);
        // Contacts are dropped only for having no numbers; a name or address alone does not keep a
        // contact in the list.
        removeEmptyContacts(contactList);

        return contactList;
    }
}
