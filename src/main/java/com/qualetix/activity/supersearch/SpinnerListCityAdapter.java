/*
 * Adapts a list of NewCountryBean to an AutoCompleteTextView keyed on city name. Each row shows
 * the trimmed city, and typed text filters the list by a case-insensitive substring. As in
 * AutoCountryAdapter, the list given to the constructor is both displayed and rewritten by
 * publishResults. A clone made at construction is the source that every filter pass scans.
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

public class SpinnerListCityAdapter extends ArrayAdapter<NewCountryBean> {
    private final String MY_DEBUG_TAG = "CustomerAdapter";
    private ArrayList<NewCountryBean> items;
    private ArrayList<NewCountryBean> itemsAll;
    private ArrayList<NewCountryBean> suggestions;
    private int viewResourceId;

    public SpinnerListCityAdapter(Context context, int viewResourceId, ArrayList<NewCountryBean> items) {
        super(context, viewResourceId, items);
        this.items = items;
        // Shallow copy that holds every city. Filtering reads it, so clear and add on the
        // displayed list never shrink later matches.
        this.itemsAll = (ArrayList<NewCountryBean>) items.clone();
        this.suggestions = new ArrayList<>();
        this.viewResourceId = viewResourceId;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating against the parent without attaching it gives the row the parent's layout
            // params while the list stays in charge of adding it.
            v = vi.inflate(viewResourceId, parent, false);
        }
        NewCountryBean customer = items.get(position);
        if (customer != null) {
            TextView customerNameLabel = (TextView) v.findViewById(R.id.textViewItem);
            if (customerNameLabel != null) {
                // Only the displayed text is trimmed; convertResultToString returns the raw city,
                // so a picked value keeps any surrounding spaces.
                customerNameLabel.setText(customer.getCity().trim());
            }
        }
        return v;
    }

    Filter nameFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            // The raw city name becomes both the field text and the value used for the locality
            // request.
            String str = ((NewCountryBean) (resultValue)).getCity();
            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                ArrayList<NewCountryBean> suggestions = new ArrayList<>();
                for (NewCountryBean customer : itemsAll) {
                    // Substring match, not prefix: "pur" keeps both "Jaipur" and "Kanpur", in
                    // their original order. A null constraint returns empty results.
                    if (customer.getCity().toLowerCase().contains(constraint.toString().toLowerCase())) {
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
            // A zero-count result leaves the shown list unchanged, so the earlier suggestions stay
            // visible.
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
