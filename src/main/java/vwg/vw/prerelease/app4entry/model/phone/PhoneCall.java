package vwg.vw.prerelease.app4entry.model.phone;

import java.util.Date;

import vwg.vw.prerelease.app4entry.model.Searchable;
import vwg.vw.prerelease.app4entry.model.SortableContact;

/**
 * A call record that joins a call type and time with the contact and number involved.
 */
public class PhoneCall implements Searchable, SortableContact
{
    public enum CallType
    {
        INCOMING,
        OUTGOING,
        MISSED,
        FAILED
    }

    public CallType type;
    public Date date;
    public PhoneContact contact;
    public PhoneNumber number;

    @Override
    public boolean equals(Object obj)
    {
        if (obj == null || !(obj instanceof PhoneCall))
        {
            return false;
        }

        if (obj == this)
        {
            return true;
        }

        PhoneCall other = (PhoneCall)obj;

        // Equality depends only on the number, compared with this call's own comparator; a null
        // number here throws.
        return this.number.isSameNumber(other.number);
    }

    @Override
    public int hashCode()
    {
        // The hash is constant, since equality rests on the number's own comparison, which has no
        // matching hash that can be relied on here.
        return 0;
    }

    @Override
    public String toString()
    {
        return String.format("PhoneCall[type:%s phone:%s]", type, number);
    }
}
