/*
 * Exercises CollectionHelper against the local database. Two goods of types 1 and 4 and one brand
 * are added, their rows are checked and read back as the upload JSON. They are then removed again
 * through the edit-mode batch call and the brand unfollow. Every helper call reports through one
 * StatusListener, which records the outcomes in order.
 */
package com.cytetor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cytetor.app.CytetorApplication;
import com.cytetor.bean.http.collection.protocol.Collection;
import com.cytetor.database.DatabaseManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Favourites and followed brands while logged out: they live in t_collection, ready for the
 * upload after the next login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CollectionHelperTest {

    /**
     * Collects one word per callback, so the final assertion checks both how many calls reported
     * and that every one of them succeeded.
     */
    private final StringBuilder outcomes = new StringBuilder();

    private final StatusListener recorder = new StatusListener() {
        @Override
        public void onSuccess() {
            outcomes.append("ok ");
        }

        @Override
        public void onNoNetwork() {
            outcomes.append("no-net ");
        }

        @Override
        public void onFailure() {
            outcomes.append("fail ");
        }
    };

    @Test
    public void collectAndUncollectWhileLoggedOut() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CytetorApplication.appContext = context;
        DatabaseManager db = DatabaseManager.getInstance();

        CollectionHelper.addCollectionByType(context, "g1", "1", System.currentTimeMillis(), recorder);
        CollectionHelper.addCollectionByType(context, "g2", "4", System.currentTimeMillis(), recorder);
        // addItemCollection stores the brand under BRAND_TYPE, which is why the check below looks
        // up b9 with that type rather than a goods type.
        CollectionHelper.addItemCollection(context, "b9", System.currentTimeMillis(), recorder);
        assertTrue(db.existCollection("1", "g1"));
        assertTrue(db.existCollection("4", "g2"));
        assertTrue(db.existCollection(CollectionHelper.BRAND_TYPE, "b9"));

        // the upload after login sends each favourite with its own type
        JSONArray upload = new JSONArray(db.getAllCollectionJson());
        // One entry per stored row, goods and brand alike, gives three.
        assertEquals(3, upload.length());

        // My collection's edit mode removes goods of both types at once
        ArrayList<Collection> picked = new ArrayList<Collection>();
        for (String[] row : new String[][] {{"g1", "1"}, {"g2", "4"}}) {
            Collection item = new Collection();
            item.setId(row[0]);
            item.setType(row[1]);
            picked.add(item);
        }
        // addCollections2 removes items that are already stored, each looked up by its own type
        // and id.
        CollectionHelper.addCollections2(context, picked, recorder);
        assertFalse(db.existCollection("1", "g1"));
        assertFalse(db.existCollection("4", "g2"));

        CollectionHelper.deleteAttentions(context, new ArrayList<String>(Arrays.asList("b9")), recorder);
        assertFalse(db.existCollection(CollectionHelper.BRAND_TYPE, "b9"));
        // With the table empty, getAllCollectionJson gives an empty string, not an empty JSON
        // array.
        assertEquals("", db.getAllCollectionJson());
        // Five helper calls give five successes, in call order; no call reported onNoNetwork or
        // onFailure.
        assertEquals("ok ok ok ok ok ", outcomes.toString());
    }
}
