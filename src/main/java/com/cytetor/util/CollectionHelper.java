/*
 * Public entry points build a chain of callbacks and pass it to add or remove. These send one
 * request through CollectionRequest, or, when logged out, report success at once with an empty
 * reply. SavingCallback changes the local table only on success and forwards every outcome to the
 * next callback. StatusCounter folds one or more such outcomes into a single StatusListener call.
 * resetAndUpload sends the locally kept rows to the server, and on success clearUploaded deletes
 * exactly those rows.
 */
package com.cytetor.util;

import android.content.Context;

import com.cytetor.api.DataCallback;
import com.cytetor.app.CytetorApplication;
import com.cytetor.bean.http.collection.CollectionRequest;
import com.cytetor.bean.http.collection.protocol.Collection;
import com.cytetor.database.DatabaseManager;
import com.cytetor.f.LoginSession;
import com.cytetor.http.BaseResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Favourites (goods, brand sales) and followed brands. Logged in, each change goes to the server
 * and, once it succeeds there, to the local table t_collection; logged out, it goes to the local
 * table only, which resetAndUpload hands to the server after the next login. A row's type is the
 * item's own type, as the server knows it.
 */
public class CollectionHelper {

    /** Type of a followed brand. */
    public static final String BRAND_TYPE = "3";

    public static void addCollectionByType(Context context, String id, String type, long time,
            StatusListener listener) {
        // The type goes to the server as given and to the callback as a number, e.g. "1" becomes
        // 1.
        add(context, id, type, new ListResultCallback(id, toInt(type), listener));
    }

    public static void addCollectionWithFlag(Context context, String id, String type, long time,
            BaseResponseHandler handler) {
        // On success the id is also saved locally under the type, including when logged out, where
        // add reports success without sending a request.
        add(context, id, type, new SavingCallback(Arrays.asList(id), type, true, handler));
    }

    /** Follows a brand. */
    public static void addItemCollection(Context context, String brandId, long time,
            StatusListener listener) {
        add(context, brandId, BRAND_TYPE, new ListResultCallback(brandId, toInt(BRAND_TYPE), listener));
    }

    /** Removes the given favourites (My collection's edit mode), one request per type. */
    public static void addCollections2(Context context, ArrayList<Collection> items,
            StatusListener listener) {
        // LinkedHashMap keeps the types in the order they first appear, so requests go out in that
        // order. For example, items of types 1, 3, 1 give two requests, with both ids of type 1 in
        // the first.
        Map<String, List<String>> byType = new LinkedHashMap<String, List<String>>();
        for (Collection item : items) {
            List<String> ids = byType.get(item.type);
            if (ids == null) {
                ids = new ArrayList<String>();
                byType.put(item.type, ids);
            }
            ids.add(item.id);
        }
        // There is one part per type. An empty list gives zero parts and no requests, so the
        // listener is never called.
        StatusCounter counter = new StatusCounter(byType.size(), listener);
        for (Map.Entry<String, List<String>> entry : byType.entrySet()) {
            remove(context, entry.getValue(), entry.getKey(),
                    new SavingCallback(entry.getValue(), entry.getKey(), false, counter));
        }
    }

    public static void deleteCollection(Context context, String id, String type,
            StatusListener listener) {
        deleteCollectionsByList(context, Arrays.asList(id), type, listener);
    }

    public static void deleteCollectionOfType(Context context, String id, String type,
            BaseResponseHandler handler) {
        remove(context, Arrays.asList(id), type,
                new SavingCallback(Arrays.asList(id), type, false, handler));
    }

    public static void deleteCollectionsByList(Context context, List<String> ids, String type,
            StatusListener listener) {
        // A counter of one part turns the single reply into exactly one listener call: success,
        // failure or no network.
        remove(context, ids, type, new SavingCallback(ids, type, false,
                new StatusCounter(1, listener)));
    }

    /** Unfollows brands. */
    public static void deleteAttentions(Context context, List<String> brandIds,
            StatusListener listener) {
        deleteCollectionsByList(context, brandIds, BRAND_TYPE, listener);
    }

    /** Keeps ids in the local table under type. */
    public static void saveCollections(List<String> ids, int type) {
        // All ids of one call share one timestamp, and the type is stored as the decimal text of
        // the int.
        String typeText = String.valueOf(type);
        long now = System.currentTimeMillis();
        for (String id : ids) {
            DatabaseManager.getInstance().addCollection(typeText, id, "", now, typeText);
        }
    }

    /**
     * After a login: sends the local favourites to the user's account, then empties the local
     * table so they are not sent again for another account.
     */
    public static void resetAndUpload() {
        // The snapshot is final so that clearUploaded later deletes just the rows that were sent,
        // not rows added while the request was running.
        final String json = DatabaseManager.getInstance().getAllCollectionJson();
        // isEmpty also counts the text "null" as empty, so no request is made then.
        if (CommonUtils.isEmpty(json)) {
            return;
        }
        CollectionRequest request = CollectionRequest.getInastance();
        request.initRequestQueue(CytetorApplication.getAppContext());
        request.addCollections(json, new DataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                clearUploaded(json);
            }

            // On any failure the rows stay in the table for a later resetAndUpload.
            @Override
            public void onError(String error) {
            }

            @Override
            public void onDataEmpty() {
            }

            @Override
            public void onNoNetConnection() {
            }
        });
    }

    /**
     * Expects a JSON array of objects with "type" and "id", and deletes one row at a time. An
     * exception stops the loop, and the rows before it stay deleted.
     */
    static void clearUploaded(String json) {
        try {
            JSONArray rows = new JSONArray(json);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                DatabaseManager.getInstance().deleteCollection(row.optString("type"),
                        Arrays.asList(row.optString("id")));
            }
        } catch (Exception e) {
            TemaiLog.logErrorWithTag("CollectionHelper", "clearUploaded " + e);
        }
    }

    private static void add(Context context, String id, String type, DataCallback<String> callback) {
        // When logged out, the callback hears success with an empty reply and no request is made.
        // A SavingCallback then changes only the local table.
        if (!LoginSession.isLoggedIn(context)) {
            callback.onSuccess("");
            return;
        }
        Collection item = new Collection();
        item.setId(id);
        item.setType(type);
        ArrayList<Collection> items = new ArrayList<Collection>();
        items.add(item);
        CollectionRequest request = CollectionRequest.getInastance();
        request.initRequestQueue(context.getApplicationContext());
        request.addCollections(items, callback);
    }

    private static void remove(Context context, List<String> ids, String type,
            DataCallback<String> callback) {
        if (!LoginSession.isLoggedIn(context)) {
            callback.onSuccess("");
            return;
        }
        // Ids are sent as one comma-separated string, e.g. [a, b] becomes "a,b". An empty list
        // sends an empty string.
        StringBuilder joined = new StringBuilder();
        for (String id : ids) {
            if (joined.length() > 0) {
                joined.append(',');
            }
            joined.append(id);
        }
        CollectionRequest request = CollectionRequest.getInastance();
        request.initRequestQueue(context.getApplicationContext());
        request.delCollections(type, joined.toString(), callback);
    }

    /**
     * Surrounding spaces are ignored, and null or non-numeric text gives 0. For example, " 3 "
     * gives 3 and "x" gives 0.
     */
    private static int toInt(String type) {
        try {
            return Integer.parseInt(type.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Mirrors a successful change in the local table, then hands the reply on. */
    static class SavingCallback implements DataCallback<String> {
        final List<String> ids;
        final String type;
        final boolean added;
        final DataCallback<String> next;

        SavingCallback(List<String> ids, String type, boolean added, DataCallback<String> next) {
            this.ids = ids;
            this.type = type;
            this.added = added;
            this.next = next;
        }

        @Override
        public void onSuccess(String result) {
            // Both branches use the type normalised through toInt, so adds and deletes match the
            // same stored text, e.g. "03" becomes "3".
            if (added) {
                saveCollections(ids, toInt(type));
            } else {
                DatabaseManager.getInstance().deleteCollection(String.valueOf(toInt(type)), ids);
            }
            if (next != null) {
                next.onSuccess(result);
            }
        }

        @Override
        public void onError(String error) {
            if (next != null) {
                next.onError(error);
            }
        }

        @Override
        public void onDataEmpty() {
            if (next != null) {
                next.onDataEmpty();
            }
        }

        @Override
        public void onNoNetConnection() {
            if (next != null) {
                next.onNoNetConnection();
            }
        }
    }

    /** Reports success once every part succeeded, or the first failure. */
    static class StatusCounter implements DataCallback<String> {
        /**
         * Counts down from the number of parts; only successes decrement it.
         */
        int remaining;
        boolean failed;
        final StatusListener listener;

        StatusCounter(int parts, StatusListener listener) {
            this.remaining = parts;
            this.listener = listener;
        }

        @Override
        public void onSuccess(String result) {
            remaining--;
            // A failure blocks the success report even after the count reaches zero. With two
            // parts, an error and then a success give onFailure once and no onSuccess.
            if (remaining == 0 && !failed && listener != null) {
                listener.onSuccess();
            }
        }

        @Override
        public void onError(String error) {
            fail(false);
        }

        @Override
        public void onDataEmpty() {
            fail(false);
        }

        @Override
        public void onNoNetConnection() {
            fail(true);
        }

        private void fail(boolean noNetwork) {
            // Later failures are ignored, so the listener hears at most one failure however many
            // parts fail.
            if (failed) {
                return;
            }
            failed = true;
            if (listener == null) {
                return;
            }
            // A missing connection maps to onNoNetwork, and both errors and empty replies map to
            // onFailure.
            if (noNetwork) {
                listener.onNoNetwork();
            } else {
                listener.onFailure();
            }
        }
    }
}
