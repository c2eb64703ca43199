// Stand-in written for this project for the unserved com.zhy okhttputils library (not its code).
package com.zhy.http.okhttp;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the url, the form fields (in the order added) and the tag of one POST.
 */
public class PostFormBuilder {

    private String url;
    private Object tag;
    private final Map<String, String> params = new LinkedHashMap<>();

    PostFormBuilder() {
    }

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PostFormBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(url, new LinkedHashMap<>(params), tag);
    }
}
