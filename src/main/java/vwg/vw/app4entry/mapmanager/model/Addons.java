package vwg.vw.app4entry.mapmanager.model;

import d.c.b.y.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level add-on response: content entries, product list, status codes and an entitlement flag,
 * each mapped by its c_2 name.
 */
public class Addons {
    @c_2("Content")
    private List<Content> content = new ArrayList<>();
    @c_2("HasEntitlements")
    private boolean hasEntitlements;
    /**
     * Products are kept as untyped objects; no structure is assumed for them.
     */
    @c_2("Products")
    private List<Object> products = new ArrayList<>();
    /**
     * Every list starts empty, so it is not null unless the parser or a setter replaces it with
     * null.
     */
    @c_2("StatusCode")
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
