package com.zalsator.user.mobilecourtacts.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Act;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Category;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.SearchResult;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.DataProcessing;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.DbConnection;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.RealmListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules the screens and syncs rest on: what the parsers keep of bad JSON, how the store's queries filter,
 * order and count, and how a refused save is reported.
 */
public class RulesTest extends AppTestBase {

    @Test
    public void parsersKeepWhatCameBeforeBadJson() {
        DataProcessing parser = DataProcessing.getInstance();

        ArrayList<Act> acts = parser.processActList("{\"data\":[{\"id\":7,\"is_child\":true},{\"id\":8,\"is_child\":\"yes\"},{\"id\":9}]}");
        assertEquals(1, acts.size());
        assertEquals(7, acts.get(0).getId());
        assertTrue(parser.processCategoriList("<html>502 Bad Gateway</html>").isEmpty());
        assertTrue(parser.getDevelopersInfo("{\"data\":[]}").isEmpty());
    }

    @Test
    public void storeQueriesKeepToActiveRowsOfTheCategoryAndIgnoreCase() {
        launchApp();
        DbConnection db = db();
        Category criminal = db.getCategories().get(1);

        assertEquals(2, db.getFilteredActs("", criminal).size());
        assertTrue(db.getFilteredActs("সংবিধান", criminal).isEmpty());
        // "penal" stands in one active text, only as "Penal"
        ArrayList<SearchResult> hits = db.getSearchResult("penal");
        assertEquals(1, hits.size());
        assertEquals("1", hits.get(0).getLawNumber());
        assertEquals(3, hits.get(0).getAct().getId());
    }

    @Test
    public void aSaveThatTheStoreRefusesReportsOnlyItsError() {
        // an object of a class outside the store's schema: the store can't copy it
        ArrayList<Category> categories = new ArrayList<>(List.of(new Category() {
        }));
        List<String> reported = new ArrayList<>();
        boolean saved = db().saveCategories(categories, new RealmListener() {
            public void onSuccess(String text) {
                reported.add(text);
            }

            public void onError(String text) {
                reported.add("error");
            }
        });

        assertFalse(saved);
        assertEquals(List.of("error"), reported);
    }
}
