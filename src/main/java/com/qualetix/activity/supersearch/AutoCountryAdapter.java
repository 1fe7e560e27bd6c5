/*
 * Adapts a list of NewCountryBean to an AutoCompleteTextView keyed on state name. Each row shows
 * the bean's state, and typed text filters the list by a case-insensitive prefix. The list passed
 * in is the one ArrayAdapter displays and that publishResults rewrites with clear and add. A clone
 * taken at construction keeps the full set, so every new filter starts from all entries, not from
 * the last result.
 */
package com.qualetix.activity.supersearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.qualetix.R;
import com.qualetix.beans.newbeans.NewCountryBean;

import java.util.ArrayList;

public class AutoCountryAdapter extends ArrayAdapter<NewCountryBean> {
    private final String MY_DEBUG_TAG = "CustomerAdapter";
    private ArrayList<NewCountryBean> items;
    private ArrayList<NewCountryBean> itemsAll;
    private ArrayList<NewCountryBean> suggestions;
    private int viewResourceId;

    public AutoCountryAdapter(Context context, int viewResourceId, ArrayList<NewCountryBean> items) {
        super(context, viewResourceId, items);
        this.items = items;
        // Shallow copy: it shares the beans but not the list, so the clear calls made while
        // filtering leave it intact.
        this.itemsAll = (ArrayList<NewCountryBean>) items.clone();
        this.suggestions = new ArrayList<>();
        this.viewResourceId = viewResourceId;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi;
            vi = LayoutInflater.from(getContext());
            v = vi.inflate(viewResourceId, null);
        }
        // Reads from the same list the superclass holds, which publishResults has replaced with
        // the current matches.
        NewCountryBean customer = items.get(position);
        if (customer != null) {
            TextView customerNameLabel = (TextView) v.findViewById(R.id.textViewItem);
            if (customerNameLabel != null) {
                customerNameLabel.setText(customer.getState());
            }
        }
        return v;
    }

    Filter nameFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            // Returns the state name, which is the text written into the field when a suggestion
            // is picked.
            String str = ((NewCountryBean) (resultValue)).getState();
            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Case-insensitive prefix match: "ma" keeps "Maharashtra" but not "Tamil Nadu". A null
            // constraint returns empty results with a count of 0.
            if (constraint != null) {
                ArrayList<NewCountryBean> suggestions = new ArrayList<>();
                for (NewCountryBean customer : itemsAll) {
                    if (customer.getState().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        suggestions.add(customer);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<NewCountryBean> filteredList = (ArrayList<NewCountryBean>) results.values;
            // With zero matches the displayed list is left as it was, so the previous suggestions
            // remain.
            if (results != null && results.count > 0) {
                clear();
                for (NewCountryBean c : filteredList) {
                    add(c);
                }
                notifyDataSetChanged();
            }
        }
    };

    @Override
    public Filter getFilter() {
        return nameFilter;
    }
}
