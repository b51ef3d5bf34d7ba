/*
 * Declares nine public constant arrays of Long identifiers, groups A through I, each holding
 * between one and five values. Callers read them by static reference. No instances or methods are
 * involved.
 */
package vwg.vw.prerelease.app4entry.model2;

public class EventIds {
    public static final Long[] idGroupA = new Long[]{7311L};
    public static final Long[] idGroupB = new Long[]{7309L};
    public static final Long[] idGroupC = new Long[]{7395L, 7315L, 9376L};
    public static final Long[] idGroupD = new Long[]{7369L, 7313L};
    public static final Long[] idGroupE = new Long[]{7397L};
    public static final Long[] idGroupF = new Long[]{7337L, 7316L, 7317L, 7376L, 9362L};
    public static final Long[] idGroupG = new Long[]{7314L, 7360L};
    public static final Long[] idGroupH = new Long[]{7380L};
    public static final Long[] idGroupI = new Long[]{7373L, 9361L};
}
