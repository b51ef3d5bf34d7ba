/*
 * Holds one phone number's text and type, plus a Comparator that decides whether two numbers
 * match. BASIC_COMPARATOR needs identical strings, so "030 123" and "030123" differ; callers such
 * as the contacts loader can pass another comparator. isSameNumber always uses the receiver's
 * comparator. The copy constructor carries over all three fields; given null, it leaves text and
 * type null and the comparator at BASIC_COMPARATOR.
 */
package vwg.vw.prerelease.app4entry.model.phone;

public class PhoneNumber
{
    public enum PhoneType
    {
        MOBILE,
        PRIVATE,
        BUSINESS,
        OTHER,
        UNDEFINED
    }

    public interface Comparator
    {
        boolean isEqual(String leftNumber, String rightNumber);
    }

    private static final Comparator BASIC_COMPARATOR = new Comparator() {
        @Override
        public boolean isEqual(String left, String right) {
            return left.equals(right);
        }
    };

    public String phoneNumber;
    public PhoneType phoneType;
    private Comparator comparator = BASIC_COMPARATOR;

    public PhoneNumber(String phoneNumber)
    {
        this(phoneNumber, PhoneType.MOBILE);
    }

    public PhoneNumber(String phoneNumber, PhoneType phoneType)
    {
        this(phoneNumber, phoneType, BASIC_COMPARATOR);
    }

    public PhoneNumber(String phoneNumber, PhoneType phoneType, Comparator comparator)
    {
        this.phoneNumber = phoneNumber;
        this.phoneType = phoneType;
        this.comparator = comparator;
    }

    public PhoneNumber(PhoneNumber phoneNumber)
    {
        if (phoneNumber == null)
        {
            return;
        }

        this.phoneNumber = phoneNumber.phoneNumber;
        this.phoneType = phoneNumber.phoneType;
        this.comparator = phoneNumber.comparator;
    }

    public boolean isSameNumber(PhoneNumber other)
    {
        return comparator.isEqual(phoneNumber, other.phoneNumber);
    }

    public String getPhoneNumber()
    {
        return phoneNumber;
    }

    public String toTelUri()
    {
        // Prefixes the stored text as it is, for example "+4912" gives "tel:+4912"; no characters
        // are stripped or escaped.
        return "tel:" + phoneNumber;
    }

    @Override
    public String toString()
    {
        return getPhoneNumber();
    }
}
