/*
 * Backs a drop-down or auto-complete list of NewCountryBean rows, showing each row's locality and
 * narrowing the rows as the user types. The list passed in is shared with ArrayAdapter, so
 * filtering rewrites it in place, while a copy taken at construction keeps the full set to match
 * against. Filter runs performFiltering off the UI thread and then publishResults on it, which
 * clears and refills the shared list.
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

public class SpinnerListStateAdapter extends ArrayAdapter<NewCountryBean> {
    private final String MY_DEBUG_TAG = "CustomerAdapter";
    private ArrayList<NewCountryBean> items;
    private ArrayList<NewCountryBean> itemsAll;
    private ArrayList<NewCountryBean> suggestions;
    private int viewResourceId;

    public SpinnerListStateAdapter(Context context, int viewResourceId, ArrayList<NewCountryBean> items) {
        super(context, viewResourceId, items);
        this.items = items;
        // Snapshot of every row. clear() and add() in publishResults change items itself, so later
        // queries must search this copy to find rows that an earlier query removed.
        this.itemsAll = (ArrayList<NewCountryBean>) items.clone();
        this.suggestions = new ArrayList<NewCountryBean>();
        this.viewResourceId = viewResourceId;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent; a recycled view passed in as convertView skips this step.
            v = vi.inflate(viewResourceId, null);
        }
        // position indexes the current filtered rows, because items is the same list the adapter
        // clears and refills.
        NewCountryBean customer = items.get(position);
        if (customer != null) {
            TextView customerNameLabel = (TextView) v.findViewById(R.id.textViewItem);
            if (customerNameLabel != null) {
                customerNameLabel.setText(customer.getLocality());
            }
        }
        return v;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            // This locality is the text put into the input field when the user picks a suggestion.
            String str = ((NewCountryBean) (resultValue)).getLocality();
            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults;
            if(constraint != null) {
                ArrayList<NewCountryBean> suggestions = new ArrayList<NewCountryBean>();
                for (NewCountryBean customer : itemsAll) {
                    // Case-insensitive prefix match on locality: "spr" matches "Springfield" but
                    // not "West Springfield".
                    if(customer.getLocality().toLowerCase().startsWith(constraint.toString().toLowerCase())){
                        suggestions.add(customer);
                    }
                }
                filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
            }else {
                // A null constraint gives empty results with count 0, so publishResults leaves the
                // shown rows unchanged.
                filterResults = new FilterResults();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<NewCountryBean> filteredList = (ArrayList<NewCountryBean>) results.values;
            if(results != null && results.count > 0) {
                clear();
                for (NewCountryBean c : filteredList) {
                    add(c);
                }
                notifyDataSetChanged();
            }
        }
    };
}
