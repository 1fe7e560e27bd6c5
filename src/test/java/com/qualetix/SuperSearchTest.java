/*
 * Tests the designer search list and its filter screen against designers stored with a state, city
 * and locality. results waits until the list adapter holds the expected count, name reads the text
 * of one row, and pick fires the suggestion-click listener of a filter field. Applying a filter
 * finishes the old search screen and starts a new one, so each round reads its results from the
 * freshly started activity.
 */
package com.qualetix;

import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qualetix.activity.supersearch.ActivitySuperSearch;
import com.qualetix.activity.supersearch.ActivitySuperSearchFilter;

import org.junit.Test;

import backend.Store;

import static com.qualetix.ProfileTest.fromSideMenu;
import static com.qualetix.ProfileTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SuperSearchTest extends ServerTest {

    private Store.User designer(String name, String state, String city, String locality) {
        // Each designer gets an email built from the lower-cased name, no mobile number and the
        // designer role "d".
        Store.User designer = store.addUser(name, name.toLowerCase() + "@example.com", null, "secret", "d");
        designer.state = state;
        designer.city = city;
        designer.locality = locality;
        return designer;
    }

    private static ListView results(ActivitySuperSearch search, int count) {
        ListView list = search.findViewById(R.id.designer_list);
        // Waits on the adapter count rather than on child views, so the rows need not be laid out
        // yet.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    private static String name(ListView list, int position) {
        // Builds the row with no recycled view and reads it as a TextView.
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    /**
     * Picks the entry at the position of the field's suggestions once they have come.
     */
    private static void pick(AutoCompleteTextView field, int position) {
        waitFor(() -> field.getAdapter() != null);
        // The throwaway ListView only carries the field's adapter, so a listener that reads the
        // picked item from its parent sees the same suggestions. The view passed is null and the
        // id is 0.
        ListView suggestions = new ListView(field.getContext());
        suggestions.setAdapter(field.getAdapter());
        field.getOnItemClickListener().onItemClick(suggestions, null, position, 0);
    }

    @Test
    public void filterByRegionAndNameListsMatchingDesigners() {
        designer("Asha", "Maharashtra", "Mumbai", "Bandra");
        designer("Ashok", "Maharashtra", "Mumbai", "Colaba");
        designer("Ravi", "Karnataka", "Bengaluru", "Indiranagar");
        logIn(designer("Dana", "Maharashtra", "Mumbai", "Bandra"));
        ActivitySuperSearch search = fromSideMenu(R.id.super_search, ActivitySuperSearch.class);
        // Four designers are stored but three rows show, because the signed-in designer is not
        // listed.
        assertEquals("Asha", name(results(search, 3), 0));
        search.findViewById(R.id.btn_filter).performClick();
        ActivitySuperSearchFilter filter = next(search, ActivitySuperSearchFilter.class);
        pick(filter.findViewById(R.id.spinner_stateList), 0);
        pick(filter.findViewById(R.id.spinner_cityList), 0);
        pick(filter.findViewById(R.id.spinner_locality), 1);
        ((EditText) filter.findViewById(R.id.filterbyname)).setText("ash");
        filter.findViewById(R.id.btn_superSearchFilter).performClick();
        // Applying the filter finishes the screen it was opened from.
        assertTrue(search.isFinishing());
        ActivitySuperSearch filtered = next(filter, ActivitySuperSearch.class);
        assertEquals("Asha", name(results(filtered, 1), 0));
        filtered.findViewById(R.id.btn_filter).performClick();
        ActivitySuperSearchFilter another = next(filtered, ActivitySuperSearchFilter.class);
        pick(another.findViewById(R.id.spinner_stateList), 0);
        pick(another.findViewById(R.id.spinner_cityList), 0);
        // Picking a state again after a city leaves only the designer of that other state, so the
        // earlier city no longer narrows the list.
        pick(another.findViewById(R.id.spinner_stateList), 1);
        another.findViewById(R.id.btn_superSearchFilter).performClick();
        assertEquals("Ravi", name(results(next(another, ActivitySuperSearch.class), 1), 0));
    }

    @Test
    public void anotherCityDropsTheOldLocality() {
        designer("Asha", "Maharashtra", "Mumbai", "Bandra");
        designer("Priya", "Maharashtra", "Pune", "Kothrud");
        logIn(designer("Dana", "Karnataka", "Bengaluru", "Indiranagar"));
        ActivitySuperSearch search = fromSideMenu(R.id.super_search, ActivitySuperSearch.class);
        results(search, 2);
        search.findViewById(R.id.btn_filter).performClick();
        ActivitySuperSearchFilter filter = next(search, ActivitySuperSearchFilter.class);
        pick(filter.findViewById(R.id.spinner_stateList), 0);
        pick(filter.findViewById(R.id.spinner_cityList), 0);
        pick(filter.findViewById(R.id.spinner_locality), 1);
        // The later city pick replaces the earlier one and drops the locality chosen under it,
        // leaving only the designer in the new city.
        pick(filter.findViewById(R.id.spinner_cityList), 1);
        filter.findViewById(R.id.btn_superSearchFilter).performClick();
        assertEquals("Priya", name(results(next(filter, ActivitySuperSearch.class), 1), 0));
    }
}
