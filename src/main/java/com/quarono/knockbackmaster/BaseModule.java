package com.quarono.knockbackmaster;

import org.json.simple.JSONObject;

/**
 * A chart of the usage statistics: its id and its data.
 */
public abstract class BaseModule {

    /**
     * Reporter writes this id into each non-null toJson() result under the key chartId.
     */
    private final String id;

    public BaseModule(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * @return the chart's data, or null if it has nothing to report.
     */
    public abstract JSONObject toJson();
}
