package vwg.vw.prerelease.app4entry.subscription;

/**
 * Stores path, paging and optional query; getFieldNames returns null unless a subclass overrides
 * it.
 */
public abstract class BaseSubscription<T> implements Subscription<T> {

	private final String path;
	private final int offset;
	private final int pageSize;

	private String query;

	/**
	 * Constructor.
	 * 
	 * @param path
	 *            Path
	 */
	public BaseSubscription(String path) {
		// Defaults are offset 1000 and page size 100.
		this(path, 1000, 100);
	}

	/**
	 * Constructor.
	 * 
	 * @param path
	 *            Path
	 * @param offset
	 *            Offset
	 * @param pageSize
	 *            Page size
	 */
	public BaseSubscription(String path, int offset, int pageSize) {
		this.path = path;
		this.offset = offset;
		this.pageSize = pageSize;
	}

	/**
	 * Constructor.
	 * 
	 * @param path
	 *            Path
	 * @param offset
	 *            Offset
	 * @param pageSize
	 *            Page size
	 */
	public BaseSubscription(String path, int offset, int pageSize, String query) {
		this(path, offset, pageSize);
		this.query = query;
	}

	@Override
	public int getOffset() {
		return offset;
	}

	@Override
	public String getRequestUrl() {
		if (query != null) {

			// Drops a trailing slash before the query, e.g. "/radio/presets/" with "expand=1"
			// becomes "/radio/presets?expand=1".
			return path.endsWith("/") == true ? path.substring(0,
					path.length() - 1) + "?" + query : path + "?" + query;
		}

		return path;
	}

	@Override
	public int getPageSize() {
		return pageSize;
	}

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public String[] getFieldNames() {
		return null;
	}
}
