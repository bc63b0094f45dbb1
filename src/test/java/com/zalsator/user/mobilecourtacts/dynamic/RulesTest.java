package com.zalsator.user.mobilecourtacts.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Act;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Category;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.SearchResult;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.DataProcessing;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.DbConnection;

import org.junit.Test;

import java.util.ArrayList;

/**
 * The rules the jobs rest on: what the parsers keep of bad JSON, and how the store's queries
 * filter, order and count.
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
}
