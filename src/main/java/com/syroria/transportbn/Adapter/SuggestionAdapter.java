/*
 * Feeds a one-line dropdown with bus line descriptions. Its filter passes the typed text to
 * JsonParse, keeps only each result's description, and swaps in that list when results are
 * published. getCount and getItem read this list instead of ArrayAdapter's own storage, which the
 * constructor leaves empty.
 */
package com.syroria.transportbn.Adapter;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public class SuggestionAdapter extends ArrayAdapter<String> {

    protected static final String TAG = "SuggestionAdapter";
    private List<String> suggestions;

    public SuggestionAdapter(Activity activity, String queryToSearch) {

        super(activity, android.R.layout.simple_dropdown_item_1line);

        // Starts empty, so nothing is offered until the first filter pass publishes results.
        suggestions = new ArrayList<>();

    }

    @Override
    public int getCount() {

        return suggestions.size();
    }

    @Override
    public String getItem(int pos) {

        return suggestions.get(pos);

    }

    @Override
    public Filter getFilter() {

        Filter filter = new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // With a null constraint this object is returned unchanged, with values null and
                // count 0. publishResults then keeps the old list and invalidates the view.
                FilterResults filterResults = new FilterResults();

                List<SuggestGetSet>busLines;

                JsonParse jsonParser = new JsonParse();

                if (constraint != null) {
                    busLines = jsonParser.getParseJsonWCF(constraint.toString());
                    // A new list, filled off the UI thread; publishResults hands it to the adapter.
                    List<String> found = new ArrayList<>();

                    // Order is kept: the i-th parsed line gives the i-th suggestion.
                    for (int i = 0; i<busLines.size(); i++){
                        found.add(busLines.get(i).getbuslineDesc2());
                    }

                    filterResults.values = found;

                    filterResults.count = found.size();

                }

                return filterResults;

            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // For example, three parsed lines give count 3 and a notifyDataSetChanged call. An
                // empty result still replaces the list, because values is an empty list and not
                // null, but it triggers notifyDataSetInvalidated instead.
                if (filterResults != null && filterResults.values != null) { suggestions = (List<String>) filterResults.values; }
                if (filterResults != null && filterResults.count > 0) { notifyDataSetChanged(); } else { notifyDataSetInvalidated(); } }
        };

        return filter;

    }

}
