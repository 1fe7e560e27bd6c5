/*
 * Loads the state list for country id "1" through RegionService into one AutoCompleteTextView. The
 * list is wrapped in AutoCountryAdapter, so suggestions match state names by prefix from the first
 * typed character.
 */
package com.qualetix.activity.supersearch;

import android.os.Bundle;
import android.util.Log;
import android.widget.AutoCompleteTextView;

import com.qualetix.R;
import com.qualetix.activity.base.BaseAppCompatActivity;

public class SSFilterSearch extends BaseAppCompatActivity {
    public static final String TAG = SSFilterSearch.class.getSimpleName();
    AutoCompleteTextView autoCompleteTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ssfilter_search);
        init();
    }

    private void init() {
        autoCompleteTextView = findViewById(R.id.autoCompleteTextView);
        getStateList("1");
    }

    public void getStateList(String countryId) {
        // The adapter is created inside the callback, so the field has no suggestions until
        // RegionService returns the list. The log line records which country id was requested.
        RegionService.getRegion(this, countryId, RegionService.REGION_STATE, list -> {
            String[] ss = {"apple", "mango", "banana", "apple mango", "mango banana"};
            AutoCountryAdapter arrayAdapter = new AutoCountryAdapter(this, R.layout.item_string_text, list);
            autoCompleteTextView.setAdapter(arrayAdapter);
            autoCompleteTextView.setThreshold(1);
            Log.d(TAG, "countryid" + countryId);

        });
    }


}
