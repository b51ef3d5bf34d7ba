package vwg.vw.prerelease.app4entry.hookipa.ui.views.charts;

/**
 * Specifies how pages are laid out on the X axis.
 *
 */
public interface PagedAxis {


	/**
	 * Specifies how many pages exist associated with the data.
	 */
	int getNumberOfPages();


	/**
	 * Calculates the offset to apply to the chart origin to display centered the given page.
	 */
	float calculatePageOffset(float currentOffset, float viewWidth);


}
