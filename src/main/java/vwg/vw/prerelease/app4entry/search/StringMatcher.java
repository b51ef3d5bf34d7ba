/*
 * Tests whether a word appears in a text at the start of a word boundary, ignoring case and
 * optionally accents.
 */
package vwg.vw.prerelease.app4entry.search;

import java.text.Normalizer;
import java.util.regex.Pattern;

public class StringMatcher {

    public static boolean matchesWord(String searchedString, String word) {
        return matchesWordOptionalAccents(searchedString, word, false);
    }

    public static boolean matchesWordOptionalAccents(String searchedString, String word, boolean shouldStripAccents) {
        if (searchedString == null || word == null) {
            return false;
        }

        if (word.equals("")) {
            return false;
        }

        String pattern = null;
        if (shouldStripAccents) {
            pattern = stripAccents(searchedString);
            word = stripAccents(word);
        } else {
            pattern = searchedString;
        }

        // \Q..\E makes the word literal, and matches() must cover the whole text, so .*? and .*
        // let the word sit anywhere: "Main Street" matches "str" but "Mainstreet" does not. Case
        // folding covers ASCII letters only.
        Pattern pat = Pattern.compile(String.format(".*?\\b(\\Q%s\\E).*", word),
                Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

        // Match it against param and return
        return pat.matcher(pattern).matches();
    }

    private static String stripAccents(String input) {
        // NFD splits accented letters into a base letter plus a mark, and then every non-ASCII
        // character is dropped, so "Café" becomes "Cafe".
        String nfdNormalizedString = Normalizer.normalize(input, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("[^\\p{ASCII}]");
        return pattern.matcher(nfdNormalizedString).replaceAll("");
    }

}
