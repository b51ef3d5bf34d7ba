/*
 * A dialog fragment that adds nothing to the behaviour it inherits from BaseDialogFragment.
 */
package vwg.vw.prerelease.app4entry.dialog2;

public class LegalNoticeFragment extends BaseDialogFragment {

}
