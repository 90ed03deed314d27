/*
 * Holds one analytics event unchanged from track to the worker thread, where
 * WorkerHandler.buildEventJson turns it into the stored JSON.
 */
package com.braroto.lumberjack;

import com.braroto.lumberjack.session.Session;

import org.json.JSONObject;

class TrackedEvent {
    private final String type;
    private final String name;
    private final String parent;
    /**
     * May be null; otherwise each key is copied to the top level of the event JSON.
     */
    private final JSONObject properties;
    /**
     * Must not be null: buildEventJson reads its id and creation time.
     */
    private final Session session;

    public TrackedEvent(String type, String name, String parent, JSONObject properties, Session session) {
        this.type = type;
        this.name = name;
        this.parent = parent;
        this.properties = properties;
        this.session = session;
    }

    public String getType() {
        return this.type;
    }
    public String getName() {
        return this.name;
    }
    public String getParent() {
        return this.parent;
    }
    public JSONObject getProperties() {
        return this.properties;
    }

    public Session getSession() {
        return session;
    }
}
