/*
 * Plain data holder for the add-on listing. Each Content entry describes one add-on with its
 * LatestChanges, and the status codes and entitlement flag sit alongside them. There is no logic
 * beyond getters, setters and toString.
 */
package vwg.vw.app4entry.mapmanager.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level add-on response: content entries, product list, status codes and an entitlement flag,
 * each mapped by its SerializedName.
 */
public class Addons {
    @SerializedName("Content")
    private List<Content> content = new ArrayList<>();
    @SerializedName("HasEntitlements")
    private boolean hasEntitlements;
    @SerializedName("Products")
    private List<Object> products = new ArrayList<>();
    @SerializedName("StatusCode")
    private List<String> statusCode = new ArrayList<>();

    public List<Content> getContent() {
        return content;
    }

    public List<Object> getProducts() {
        return products;
    }

    public List<String> getStatusCode() {
        return statusCode;
    }

    /**
     * Returns false until it is set.
     */
    public boolean isHasEntitlements() {
        return hasEntitlements;
    }

    public void setContent(List<Content> content) {
        this.content = content;
    }

    public void setHasEntitlements(boolean hasEntitlements) {
        this.hasEntitlements = hasEntitlements;
    }

    public void setProducts(List<Object> products) {
        this.products = products;
    }

    public void setStatusCode(List<String> statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        return "Addons{" +
                "content=" + content +
                ", statusCode=" + statusCode +
                ", products=" + products +
                ", hasEntitlements=" + hasEntitlements +
                '}';
    }
}
