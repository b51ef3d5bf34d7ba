/*
 * Holds paging data from a list response: the next reference, the total entry count and the page
 * count, plus a limit of 100 entries per page and a readable toString.
 */
package vwg.vw.prerelease.app4entry.model;

public class Paging {
    public static final int ENTRIES_LIMIT_PER_PAGE = 100;

    public String next;
    public int total;
    public int totalPages;

    @Override
    public String toString() {
        return "Paging[next: " + next + ", total: " + total + ", totalPages: " + totalPages + "]";
    }
}
