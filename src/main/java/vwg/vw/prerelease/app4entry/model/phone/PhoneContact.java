/*
 * Holds one contact's names, phone numbers, home and work places and favourite flag as public
 * fields, filled either directly by a loader or through the nested Builder. removeDuplicateNumbers
 * swaps in a new filtered list that keeps the first valid number for each trimmed text. It relies
 * on helper predicates that compare trimmed text against a list of trimmed strings already kept.
 * The Builder creates its contact up front and mutates it on each setter. build hands out that
 * same object, so setter calls made after build still change the returned contact.
 */
package vwg.vw.prerelease.app4entry.model.phone;

import java.util.ArrayList;
import java.util.List;

import vwg.vw.prerelease.app4entry.model.Searchable;
import vwg.vw.prerelease.app4entry.model.SortableContact;
import vwg.vw.prerelease.app4entry.model.navigation.MapPoint;

public class PhoneContact implements Searchable, SortableContact
{
    public long id;
    public String lookupKey;
    public String name;
    public String givenName;
    public String familyName;
    /**
     * Starts as an empty list so that loaders can add to it directly; the Builder constructor
     * replaces it with another empty list.
     */
    public List<PhoneNumber> phoneNumbers = new ArrayList<>(4);
    public MapPoint homeAddress;
    public MapPoint workAddress;
    public boolean isFavourite;
    
    /**
     * Rejects a null entry, a null text, and text that is empty or only whitespace after trimming.
     */
    private boolean isValidNumber(PhoneNumber p)
    {
        return p != null
               && p.phoneNumber != null
               && !p.phoneNumber.trim().isEmpty();
    }
    
    /**
     * True when the two trimmed texts differ and p1's trimmed text is not already in
     * storedNumbers; storedNumbers must hold trimmed strings for the lookup to match.
     */
    protected boolean isDistinctFrom(PhoneNumber p1, PhoneNumber p2, List<String> storedNumbers)
    {
        return !p1.phoneNumber.trim().equals(p2.phoneNumber.trim()) && !storedNumbers.contains(p1.phoneNumber.trim());
    }

    /**
     * The lookup uses String.equals on trimmed text, so " 123 " counts as a duplicate of a stored
     * "123" but "0123" does not; the PhoneNumber comparator plays no part here.
     */
    protected boolean isNotDuplicate(PhoneNumber p, List<String> storedNumbers)
    {
        return !storedNumbers.contains(p.phoneNumber.trim()); 
    }

    /**
     * Drops invalid numbers and numbers whose trimmed text was already kept.
     */
    public void removeDuplicateNumbers()
    {
        // Holds the trimmed texts kept so far, while filteredList holds the matching original,
        // untrimmed objects in first-seen order.
        List<String> storedPhoneNumbers = new ArrayList<>();
        List<PhoneNumber> filteredList = new ArrayList<PhoneNumber>();
        for (int i = 0; i < phoneNumbers.size(); i++)
        {
            if(!isValidNumber(phoneNumbers.get(i)))
            {
                continue; 
            }

            // Both branches keep number i exactly when its trimmed text is not stored yet, because
            // number i is itself valid and the inner loop therefore always meets a valid entry.
            // Example: ["123", " 123 ", "", "456"] keeps i=0, skips i=1 as a duplicate and i=2 as
            // blank, and keeps i=3 in this branch, giving ["123", "456"].
            if (i == phoneNumbers.size() - 1)
            {
                if (isNotDuplicate(phoneNumbers.get(i), storedPhoneNumbers))
                {
                    storedPhoneNumbers.add(phoneNumbers.get(i).phoneNumber.trim());
                    filteredList.add(phoneNumbers.get(i));
                }
            }
            else
            {
                // Adds number i at the first valid entry when its text is not kept yet; once it is
                // stored, later passes of this loop find it and add nothing.
                for (int j = 0; j < phoneNumbers.size(); j++)
                {
                    if (isValidNumber(phoneNumbers.get(j))
                            && isNotDuplicate(phoneNumbers.get(i), storedPhoneNumbers))
                    {
                        storedPhoneNumbers.add(phoneNumbers.get(i).phoneNumber.trim());
                        filteredList.add(phoneNumbers.get(i));
                    }
                }
            }
        }
        
        // Assigns a new list instead of editing the old one, so a list handed in earlier through
        // setPhoneNumbers keeps all its entries.
        this.phoneNumbers = filteredList;
    }

    @Override
    public String toString()
    {
        return String.format("PhoneContact[name:%s givenName: %s familyName: %s phones:%s isFav:%b home address:%s work address:%s]", name, givenName, familyName, phoneNumbers.toString(), isFavourite, homeAddress, workAddress);
    }

    public static class Builder
    {
        private PhoneContact contact;

        public Builder()
        {
            // Each builder owns one contact from the start; setters write into it and build
            // returns that same instance without copying.
            contact = new PhoneContact();
            contact.phoneNumbers = new ArrayList<PhoneNumber>();
        }

        public PhoneContact build()
        {
            return contact;
        }

        /**
         * Returns a new builder rather than this one, so the receiver's contact is left untouched;
         * a null source gives a builder holding an empty contact.
         */
        public Builder copyOf(PhoneContact other)
        {
            Builder builder = new Builder();

            if (other == null)
            {
                return builder;
            }

            builder.setId(other.id)
                    .setLookupKey(other.lookupKey)
                    .setGivenName(other.givenName)
                    .setFamilyName(other.familyName)
                    .setName(other.name)
                    .setFavourite(other.isFavourite);
            if (other.workAddress != null)
            {
                // Addresses are wrapped in new MapPoint objects, so the copy does not hold the
                // source's MapPoint instances.
                builder.setWorkAddress(new MapPoint(other.workAddress));
            }
            if (other.homeAddress != null)
            {
                builder.setHomeAddress(new MapPoint(other.homeAddress));
            }

            // Each number goes through the PhoneNumber copy constructor, which carries over text,
            // type and comparator; a null entry becomes a PhoneNumber with null text.
            List<PhoneNumber> list = new ArrayList<>();
            for (PhoneNumber phoneNumber : other.phoneNumbers)
            {
                list.add(new PhoneNumber(phoneNumber));
            }

            builder.setPhoneNumbers(list);

            return builder;
        }

        /**
         * Numbers added this way compare by exact text, since the two-argument constructor passes
         * BASIC_COMPARATOR.
         */
        public Builder addPhone(String number, PhoneNumber.PhoneType type)
        {
            return addPhoneNumber(new PhoneNumber(number, type));
        }

        public Builder addPhoneNumber(PhoneNumber phoneNumber)
        {
            contact.phoneNumbers.add(phoneNumber);

            return this;
        }

        public Builder setId(long id)
        {
            contact.id = id;

            return this;
        }

        public Builder setLookupKey(String lookupKey)
        {
            contact.lookupKey = lookupKey;

            return this;
        }

        public Builder setName(String name)
        {
            contact.name = name;

            return this;
        }

        public Builder setGivenName(String givenName)
        {
            contact.givenName = givenName;

            return this;
        }

        public Builder setFamilyName(String familyName)
        {
            contact.familyName = familyName;

            return this;
        }

        public Builder setHomeAddress(MapPoint address)
        {
            contact.homeAddress = address;

            return this;
        }

        public Builder setWorkAddress(MapPoint address)
        {
            contact.workAddress = address;

            return this;
        }

        public Builder setFavourite(boolean isFavourite)
        {
            contact.isFavourite = isFavourite;

            return this;
        }

        /**
         * Stores the given list itself, so later changes to that list show up in the contact.
         */
        public Builder setPhoneNumbers(List<PhoneNumber> phoneNumbers)
        {
            contact.phoneNumbers = phoneNumbers;

            return this;
        }
    }
}
