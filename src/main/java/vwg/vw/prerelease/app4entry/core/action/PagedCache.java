/*
 * Base for JSON actions that fetch a list in pages of 100 and gather the items into one cached
 * list. After each response, onAfter appends that page's items. It then either submits a copy of
 * itself, which carries the listener, to the queued executor for the next page, or calls
 * onPagingComplete. A "paging" object in the response, when present, decides whether more pages
 * exist and gives the next URL.
 */
package vwg.vw.prerelease.app4entry.core.action;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.json.ModelParser;
import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.model.Paging;

public abstract class PagedCache<T> extends JsonAction<T> {

    protected static final int PAGE_SIZE = 100;

    protected Paging paging;
    private List<T> pageItems = new ArrayList<T>();

    public PagedCache(String path, ModelParser<T> converter) {
        super(path, converter);
    }

    public PagedCache(String path, ModelParser<T> converter, List<T> existingItems) {
        super(path, converter);
        // Lets a new instance go on filling a list gathered by earlier pages; the list is kept by
        // reference.
        pageItems = existingItems;
    }

    @SuppressLint("DefaultLocale")
    protected static String pagingQuery(String path, int offset) {
        // Example: path "items" and offset 200 give "/?fields=items(offset:200,limit:100)".
        return String.format("/?fields=%s(offset:%d,limit:%d)", path, offset, PAGE_SIZE);
    }

    @SuppressLint("DefaultLocale")
    protected static String pageQuery(int offset) {
        return String.format("offset=%d&limit=%d", offset, PAGE_SIZE);
    }

    private boolean ignorePaging = false;

    /***
     * @return true if paging indicates the next page exists
     * */
    private boolean hasNextPage() {
        // Without paging data, more pages are assumed while the cached count is a multiple of 100
        // and the last response had items. For example, 200 cached after a full page goes on, and
        // 230 stops.
        if(paging==null || ignorePaging) {
            return getCachedCount() % PAGE_SIZE == 0 && getResponseCount() != 0;
        }
        // With paging data it goes on until the number of full pages equals totalPages: 300 cached
        // stops if totalPages is 3 and goes on if it is 4.
        return getCachedCount() % PAGE_SIZE == 0 && paging != null && getCachedCount() / PAGE_SIZE != paging.totalPages;
    }

    public abstract void onPagingComplete();

    @Override
    public void onResponse(HttpResponse resp, String entityData) {
        super.onResponse(resp, entityData);
        try {
            if (json != null && json.has("paging")) {
                JSONObject jspag = json.getJSONObject("paging");
                paging = converter.parsePaging(jspag);
            }
        } catch (JSONException e) {
        }
    }


    protected void mergeItems(List<T> items) {
        pageItems.addAll(items);
    }

    public List<T> getCachedItems() {
        return pageItems;
    }

    protected int getCachedCount() {
        return pageItems.size();
    }

    protected int getResponseCount() {
        return getItems().size();
    }

    protected String getUrl() {
        String offsetUrl = getUri().toString();
        // Once paging data has been parsed, the server's next link replaces the URI built from the
        // path.
        return paging != null ? paging.next : offsetUrl;
    }

    public abstract PagedCache<T> copy();

    protected void setIgnorePaging(boolean ignorePaging){
        this.ignorePaging = ignorePaging;
    }

    protected Listener listener;
    public void setListener(Listener l){
        listener = l;
    }

    @Override
    public void onAfter() {
        super.onAfter();
        if (getItems() != null) {
            mergeItems(getItems());
        }

        // This runs after the merge, so the current page already counts toward the total.
        if (hasNextPage()) {
            String message = "taken elements: " + getCachedCount();
            PagedCache<T> next = copy();
            if(next!=null){
                next.setListener(listener);
            }
            if (next != null) {
                ServiceLocator.get(ActionExecutor.class).submitQueued(next);
            }
        } else {
            onPagingComplete();
        }
    }

    public interface Listener{
        void onPageChanged();
    }
}
