/*
 * Keeps an app's unsent analytics events in an in-memory list and persists them as a single JSON
 * array through an AtomicFile. load replaces the list with the file's contents, while add, remove,
 * clear and trim change only memory. Nothing reaches disk until save writes the whole list again.
 * Each Entry turns itself into one JSON object and back, and a failed save leaves the previously
 * saved file readable.
 */
package com.melneza.webkit.internal.analytics;

import android.util.AtomicFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The events an app has logged and that are not sent yet, kept in one file so that they outlive
 * the process. Only the analytics client's background thread touches it.
 */
final class EventLog {
    /**
     * These are the keys of each entry's JSON object. fromJson requires id, name, params and time,
     * so renaming one of those makes load throw on files written before the change.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_PARAMS = "params";
    private static final String KEY_TIME = "time";
    private static final String KEY_SESSION = "session";
    private static final String KEY_SEQUENCE = "sequence";
    private static final String KEY_TAG = "tag";

    /** One logged event. Its session fields are set when AnalyticsClient records it. */
    static final class Entry {
        final String id;
        final String name;
        final JSONObject params;
        final long time;
        /**
         * These three fields stay mutable because they are filled in after construction, once the
         * event is assigned to a session.
         */
        String sessionId;
        int sequence;
        String tag;

        Entry(String id, String name, JSONObject params, long time) {
            this.id = id;
            this.name = name;
            this.params = params;
            this.time = time;
        }

        JSONObject toJson() throws JSONException {
            // JSONObject.put with a null value removes the key, so an entry without a session or
            // tag is saved without those keys.
            return new JSONObject().put(KEY_ID, id).put(KEY_NAME, name).put(KEY_PARAMS, params)
                    .put(KEY_TIME, time).put(KEY_SESSION, sessionId).put(KEY_SEQUENCE, sequence)
                    .put(KEY_TAG, tag);
        }

        static Entry fromJson(JSONObject json) throws JSONException {
            Entry entry = new Entry(json.getString(KEY_ID), json.getString(KEY_NAME),
                    json.getJSONObject(KEY_PARAMS), json.getLong(KEY_TIME));
            // optString with a null fallback turns a missing session or tag back into null, and
            // optInt makes a missing sequence 0, matching what toJson writes.
            entry.sessionId = json.optString(KEY_SESSION, null);
            entry.sequence = json.optInt(KEY_SEQUENCE);
            entry.tag = json.optString(KEY_TAG, null);
            return entry;
        }
    }

    private final AtomicFile file;
    private final List<Entry> entries = new ArrayList<>();

    EventLog(File file) {
        this.file = new AtomicFile(file);
    }

    /** Replaces what is held with what the file holds; no file means no entries. */
    void load() throws IOException, JSONException {
        // Clearing first means a missing file yields an empty log rather than whatever was held
        // before.
        entries.clear();
        byte[] bytes;
        try {
            bytes = file.readFully();
        } catch (FileNotFoundException e) {
            return;
        }
        JSONArray array = new JSONArray(new String(bytes, StandardCharsets.UTF_8));
        for (int i = 0; i < array.length(); i++) {
            entries.add(Entry.fromJson(array.getJSONObject(i)));
        }
    }

    void save() throws IOException {
        JSONArray array = new JSONArray();
        try {
            for (Entry entry : entries) {
                array.put(entry.toJson());
            }
        } catch (JSONException e) {
            // Wrapping lets callers handle a single exception type, and because it is thrown
            // before startWrite, the file on disk is untouched.
            throw new IOException(e);
        }
        FileOutputStream out = file.startWrite();
        try {
            out.write(array.toString().getBytes(StandardCharsets.UTF_8));
            file.finishWrite(out);
        } catch (IOException e) {
            // failWrite discards the partial write, so readFully keeps returning the last
            // committed contents.
            file.failWrite(out);
            throw e;
        }
    }

    void add(Entry entry) {
        entries.add(entry);
    }

    List<Entry> pending() {
        // Returning a copy lets callers iterate it and call remove for each sent entry without
        // modifying the list they are iterating.
        return new ArrayList<>(entries);
    }

    void remove(Entry entry) {
        // Entry does not override equals, so only the same object, such as one taken from pending,
        // is removed.
        entries.remove(entry);
    }

    void clear() {
        entries.clear();
    }

    /**
     * Drops the entries logged before oldestTime, then the oldest ones beyond maxEntries.
     * @return how many were dropped
     */
    int trim(int maxEntries, long oldestTime) {
        int before = entries.size();
        // The age filter runs before the size cap. For example, with five entries, maxEntries 3
        // and two entries older than oldestTime, the filter leaves three, the cap drops none, and
        // trim returns 2.
        for (Iterator<Entry> it = entries.iterator(); it.hasNext(); ) {
            if (it.next().time < oldestTime) {
                it.remove();
            }
        }
        if (entries.size() > maxEntries) {
            // The list keeps insertion order, so this clears the earliest-added entries. For
            // example, five entries with maxEntries 3 clears the range 0 to 2, dropping the first
            // two.
            entries.subList(0, entries.size() - maxEntries).clear();
        }
        return before - entries.size();
    }
}
