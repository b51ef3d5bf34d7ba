/*
 * Orders phone contacts by a sort name chosen from the configured sorting. It uses a collator with
 * its own letter order that places accented Latin forms after their plain letter, each upper case
 * before its lower case. If the collator rules cannot be built, a plain string comparison takes
 * over.
 */
package vwg.vw.prerelease.app4entry.platformglue;

import java.text.RuleBasedCollator;
import java.util.Comparator;

import vwg.vw.prerelease.app4entry.model.DefaultValues;
import vwg.vw.prerelease.app4entry.model.phone.PhoneContact;
import vwg.vw.prerelease.app4entry.model.settings.ContactSorting;

public class PhoneContactComparator implements Comparator<PhoneContact> {

    private final static String TAG = PhoneContactComparator.class.getSimpleName();
    private final ContactSorting sorting;
    /**
     * Null when the rules failed to parse. compare checks it on every call.
     */
    private RuleBasedCollator collator;

    public PhoneContactComparator(ContactSorting sorting) {
        this.sorting = sorting;
        try {
            collator = new RuleBasedCollator("&" +
                    "A<a<À<à<Á<á<Â<â<Ã<ã<Ä<ä<Å<å<Æ<æ" +
                    "<B<b<C<c<Ç<ç<D<d<E<e<È<è<É<é<Ê<ê<Ë<ë" +
                    "<F<f<G<g<H<h<I<i<Ì<ì<Í<í<Î<î<Ï<ï" +
                    "<J<j<K<k<L<l<M<m" +
                    "<Ð<ð<N<n<Ñ<ñ" +
                    "<O<o<Ò<ò<Ó<ó<Ô<ô<Õ<õ<Ö<ö<Ø<ø" +
                    "<P<p<Q<q<R<r<S<s<T<t<U<u<Ù<ù<Ú<ú<Û<û<Ü<ü<V<v<W<w<X<x<Y<y<Ý<ý<Þ<þ<ß<ÿ" +
                    "<Z<z");
        } catch (Exception e) {
            // compareNames is used instead
        }
    }

    private int compareNames(String lhsName, String rhsName) {
        // Example: "anna" and "Anna" tie when case is ignored, then the case-sensitive step puts
        // "Anna" first, since 'A' is below 'a'.
        int result = lhsName.compareToIgnoreCase(rhsName);

        if (result == 0) {
            result = lhsName.compareTo(rhsName);
        }

        return result;
    }

    /**
     * Uses the given name for FIRST_NAME sorting and the family name for any other. It then falls
     * back to the display name, the first phone number and finally DefaultValues.NOT_AVAILABLE, so
     * contacts without names still get a sort key.
     */
    private String getSortName(PhoneContact contact) {
        String sortName;
        if (sorting == ContactSorting.FIRST_NAME) {
            sortName = contact.givenName;
        } else {
            sortName = contact.familyName;
        }

        if (sortName == null) {
            sortName = contact.name;
        }

        if (sortName == null) {
            if (!contact.phoneNumbers.isEmpty()) {
                sortName = contact.phoneNumbers.get(0).getPhoneNumber();
            }
        }

        if (sortName == null) {
            sortName = DefaultValues.NOT_AVAILABLE;
        }

        return sortName;
    }

    @Override
    public int compare(PhoneContact lhs, PhoneContact rhs) {
        int result = 0;
        String lhsSortName = getSortName(lhs);
        String rhsSortName = getSortName(rhs);

        if (collator != null) {
            result = collator.compare(lhsSortName, rhsSortName);
        } else {
            result = compareNames(lhsSortName, rhsSortName);
        }
        return result;
    }
}
