/*
 * Tests the public-bus screens under Robolectric: searching a route by typed text, the suggestion
 * filter on its own, browsing lines down to a route's stops, and picking a route on the bus-number
 * screen. Stop lists and suggestions arrive asynchronously, so the tests poll with waitFor before
 * reading rows. pickRoute drives the AutoCompleteTextView the way a user would, and rows waits for
 * an exact row count.
 */
package com.syroria.transportbn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syroria.transportbn.Activities.BusNumber;
import com.syroria.transportbn.Activities.BusSearch;
import com.syroria.transportbn.Activities.Bus_Information;
import com.syroria.transportbn.Activities.MainActivity;
import com.syroria.transportbn.Activities.PublicBus;
import com.syroria.transportbn.Activities.UMap_next;
import com.syroria.transportbn.Adapter.SuggestionAdapter;

import org.junit.Test;

import java.util.concurrent.Callable;

public class BusTest extends AppTestBase {

    /**
     * Waits until exactly count rows are laid out, then returns the same list so a caller can wrap
     * a findViewById in it.
     */
    private static RecyclerView rows(final RecyclerView list, final int count) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == count;
            }
        });
        return list;
    }

    /** Types text into the search field and picks the first route it offers. */
    private static void pickRoute(final AutoCompleteTextView search, String typed) {
        // An AutoCompleteTextView shows its popup only while it has focus, so focus is taken
        // before typing.
        search.requestFocus();
        search.setText(typed);
        // Filtering runs off the main thread, so the test waits until the popup is showing with at
        // least one suggestion.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return search.isPopupShowing() && search.getAdapter().getCount() > 0;
            }
        });
        // Selecting row 0 and completing writes that suggestion into the field and fires the
        // item-click handling, as a tap would.
        search.setListSelection(0);
        search.performCompletion();
        idle();
    }

    @Test
    public void busSearchOffersMatchingRoutesAndListsThePickedRoutesStops() {
        PublicBus bus = launch(PublicBus.class, new Intent());
        click(bus, R.id.iv_umap);
        BusSearch search = next(bus, BusSearch.class);
        AutoCompleteTextView field = search.findViewById(R.id.auto_search);
        pickRoute(field, "mabohai");
        // Part of a name is enough to type; the picked suggestion replaces it with the route's
        // full label.
        assertEquals("01A Mabohai To Mall Gadong", field.getText().toString());

        RecyclerView stops = search.findViewById(R.id.recycler_view);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return stops.getChildCount() > 1;
            }
        });
        // The first row carries the route number and its first time.
        View first = stops.getChildAt(0);
        assertEquals("01A", text(first, R.id.tv_buslineNo));
        assertEquals("06:30", text(first, R.id.tv_acctime));
        // The stops come through the shared client, over TLS.
        assertTrue(MainActivity.getClient().baseUrl().isHttps());
    }

    @Test
    public void suggestionsAreEmptyWhenNoRouteMatches() {
        BusSearch search = launch(BusSearch.class, new Intent());
        // The adapter is built directly, apart from any field, so only its filter is under test.
        final SuggestionAdapter adapter = new SuggestionAdapter(search, "");
        adapter.getFilter().filter("mabohai");
        // Waiting for the one match first proves that the later empty result clears existing items
        // rather than just starting empty.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return adapter.getCount() == 1;
            }
        });
        final boolean[] done = {false};
        // A count of zero can't be told apart from a filter that hasn't run, so the listener marks
        // when filtering is done.
        adapter.getFilter().filter("no such route", new android.widget.Filter.FilterListener() {
            public void onFilterComplete(int count) {
                done[0] = true;
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return done[0];
            }
        });
        assertEquals(0, adapter.getCount());
    }

    @Test
    public void aLinesRouteShowsThatRoutesStops() {
        PublicBus bus = launch(PublicBus.class, new Intent());
        click(bus, R.id.iv_secadule);
        Bus_Information lines = next(bus, Bus_Information.class);
        ListView list = lines.findViewById(R.id.lv_lines);
        // Six lines are listed; the item at position 2 opens a line screen titled with that line's
        // name.
        assertEquals(6, list.getAdapter().getCount());
        list.performItemClick(null, 2, 2);
        UMap_next line = next(lines, UMap_next.class);
        assertEquals("NORTHERN LINE", ((TextView) line.findViewById(R.id.tv_classname)).getText().toString());

        // Four route rows are expected. Tapping the card of the second row opens the bus-number
        // screen, which carries the line name as its title.
        RecyclerView routes = rows(line.findViewById(R.id.place_order_recycler_view), 4);
        click(routes.getChildAt(1).findViewById(R.id.card_view));
        BusNumber route = next(line, BusNumber.class);
        assertEquals("NORTHERN LINE", ((TextView) route.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView stops = route.findViewById(R.id.recycler_view);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return stops.getChildCount() > 1;
            }
        });
        assertEquals("22", text(stops.getChildAt(0), R.id.tv_buslineNo));
    }

    @Test
    public void busNumberWithoutARouteLetsTheUserPickOne() {
        // Opened without a route, the bus-number screen shows a generic title and no stops until
        // the user picks one.
        PublicBus bus = launch(PublicBus.class, new Intent());
        click(bus, R.id.iv_bus_number);
        BusNumber number = next(bus, BusNumber.class);
        assertEquals("BUS ROUTE CODE", ((TextView) number.findViewById(R.id.tv_title)).getText().toString());
        final RecyclerView stops = number.findViewById(R.id.recycler_view);
        assertEquals(0, stops.getChildCount());
        // Typing 20 picks the first suggestion, and its stops then load into the same list.
        pickRoute((AutoCompleteTextView) number.findViewById(R.id.auto_search), "20");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return stops.getChildCount() > 1;
            }
        });
        assertEquals("20", text(stops.getChildAt(0), R.id.tv_buslineNo));
    }
}
