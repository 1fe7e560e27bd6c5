/*
 * Lets the user pick a state, a city, a locality and a name, then restarts the super search screen
 * with those choices as intent extras. States load at startup through RegionService. Picking a
 * state posts a request for its cities, and picking a city posts a request for its localities;
 * each response fills the next AutoCompleteTextView. The item-click listeners and the search
 * button share the name fields and the picked beans, and each new pick clears the fields below it.
 * The city and locality requests each use their own response listener, with request codes 11 and
 * 12.
 */
package com.qualetix.activity.supersearch;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.qualetix.R;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.activity.base.ErrorType;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.beans.newbeans.NewCountryBean;
import com.qualetix.utils.PrefSetup;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.OnResponseListener;
import com.qualetix.webservice.ResponsePacket;

import java.util.ArrayList;

import org.json.JSONObject;

public class ActivitySuperSearchFilter extends BaseAppCompatActivity {

    Toolbar toolbar;
    /**
     * The city and locality fields start disabled and are enabled only once a state is picked or a
     * locality list arrives.
     */
    AutoCompleteTextView spinner_stateList, spinner_cityList, spinner_locality;
    Button btn_superSearchFilter;
    EditText filterbyname;
    /**
     * Names of the last picks. An empty string means nothing is picked, and the search button then
     * leaves that extra out.
     */
    String stateName = "", cityName = "", locality = "";
    /**
     * The state bean's id is the key for the city request, and the city bean's city name is the
     * key for the locality request.
     */
    NewCountryBean beanState, beanCity, beanLocality;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ssfilternew);
        // init must run before setAsAction, because setAsAction attaches listeners to the views
        // that init looks up.
        init();
        setAsAction();
    }

    private void init() {
        spinner_stateList = findViewById(R.id.spinner_stateList);
        spinner_cityList = findViewById(R.id.spinner_cityList);
        spinner_locality = findViewById(R.id.spinner_locality);
        filterbyname = findViewById(R.id.filterbyname);
        btn_superSearchFilter = findViewById(R.id.btn_superSearchFilter);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Filter");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Cities and localities stay disabled here, so neither can be typed into before a state is
        // picked.
        getStateList("1");
        spinner_cityList.setEnabled(false);
        spinner_locality.setEnabled(false);
    }

    /**
     * When RegionService delivers the list, the callback wraps it in an AutoCountryAdapter. With a
     * threshold of 1, prefix suggestions appear after one typed character, and the field is
     * enabled only once data exists.
     */
    public void getStateList(String countryId) {
        RegionService.getRegion(this, countryId, RegionService.REGION_STATE, list -> {
            AutoCountryAdapter arrayAdapter = new AutoCountryAdapter(this, R.layout.item_string_text, list);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_stateList.setAdapter(arrayAdapter);
            spinner_stateList.setThreshold(1);
            spinner_stateList.setEnabled(true);

        });
    }


    /**
     * Handles responses routed through the base activity. Error code 410 stores appointment
     * alarms, wipes the saved preferences and restarts at the intro screen with a cleared task.
     * For request 102, code 0 cancels any returned reminders, code 9 is silent, and any other code
     * shows the generic message.
     */
    @Override
    public void onSuccess(int requestCode, ResponsePacket responsePacket) {
        super.onSuccess(requestCode, responsePacket);
        if (responsePacket.getErrorCode() == 410) {

            //set the appointment alarms before clearing the prefs...
            setAppointmentAlarms(PrefSetup.getInstance().getUserId(), PrefSetup.getInstance().getUserLoginType());

            PrefSetup.getInstance().clearPrefSetup();
            Intent intent = new Intent(this, ActivityIntroScreen.class);
            // NEW_TASK together with CLEAR_TASK drops every activity below the intro screen, so
            // Back cannot return to this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            if (102 == requestCode) {
                if (responsePacket.getErrorCode() == 0) {
                    if (responsePacket.getAppointmentReminder() != null && responsePacket.getAppointmentReminder().size() > 0) {
                        cancelAlarms(responsePacket.getAppointmentReminder());
                    }
                } else if (responsePacket.getErrorCode() != 9) {
                    makeToast(getString(R.string.supta));
                }
            }
        }
    }


    /**
     * Wires the search button and the three selection listeners; both need the views found in
     * init.
     */
    private void setAsAction() {
        btn_superSearchFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only non-empty selections become extras, so the receiving screen can treat a
                // missing key as no filter. The country name is always sent as "India".
                Intent intent = new Intent(ActivitySuperSearchFilter.this, ActivitySuperSearch.class);
                if (!TextUtils.isEmpty(stateName))
                    intent.putExtra("stateName", stateName);
                if (!TextUtils.isEmpty(cityName))
                    intent.putExtra("cityName", cityName);
                if (!TextUtils.isEmpty(locality))
                    intent.putExtra("locality", locality);
                if (!TextUtils.isEmpty(filterbyname.getText().toString()))
                    intent.putExtra("et_superSearchName", filterbyname.getText().toString());
                intent.putExtra("countryName", "India");
                // The running ActivitySuperSearch, reached through its static instance, is
                // finished before the new one starts, so the stack holds only one results screen.
                ActivitySuperSearch.instance.finish();
                startActivity(intent);
                finish();
            }
        });

        spinner_stateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a state clears the previous state's city and locality, enables the city
                // field and requests that state's cities by its id.
                beanState = (NewCountryBean) parent.getItemAtPosition(position);
                stateName = beanState.getState();
                cityName = locality = "";
                spinner_cityList.setText("");
                spinner_locality.setText("");
                spinner_cityList.setEnabled(true);
                getCityList(beanState.getId());
            }
        });
        // Picking a city clears only the locality. The locality request is keyed by the city's
        // name, and that field is enabled later, when the locality list arrives.
        spinner_cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                beanCity = (NewCountryBean) parent.getItemAtPosition(position);
                cityName = beanCity.getCity();
                locality = "";
                spinner_locality.setText("");
                getLocality(beanCity.getCity());
            }
        });
        // Picking a locality sets only its name and triggers no request.
        spinner_locality.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                beanLocality = (NewCountryBean) parent.getItemAtPosition(position);
                locality = beanLocality.getLocality();
            }
        });

    }

    /**
     * Posts {"cityName": the picked city's name} to GetLocality under request code 12. The
     * listener then builds the locality suggestions.
     */
    private void getLocality(String id) {
        JSONObject jsonObject = new JSONObject();
        // JSONObject.put declares a checked JSONException, which is why the call is wrapped in
        // try/catch. The failure is only logged, and the request is still sent.
        try {
            jsonObject.put("cityName", id);

        } catch (Exception e) {
            e.printStackTrace();
        }

        InteractorImpl interactor = new InteractorImpl(this, new OnResponseListener() {
            @Override
            public void onSuccess(int requestCode, ResponsePacket responsePacket) {
                if (responsePacket.getErrorCode() == 410) {

                    //set the appointment alarms before clearing the prefs...
                    setAppointmentAlarms(PrefSetup.getInstance().getUserId(), PrefSetup.getInstance().getUserLoginType());

                    PrefSetup.getInstance().clearPrefSetup();
                    Intent intent = new Intent(ActivitySuperSearchFilter.this, ActivityIntroScreen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    // Only request code 12 is handled here, so responses carrying any other code
                    // are ignored.
                    if (requestCode == 12) {
                        if (responsePacket.getErrorCode() == 0) {

                            // Drops localities whose names match case-insensitively and keeps the
                            // first one seen, in server order. For example, "Andheri", "ANDHERI",
                            // "Bandra" becomes "Andheri", "Bandra". Each entry is checked against
                            // every kept one, so the cost grows with the square of the list size.
                            ArrayList<NewCountryBean> allEvents = responsePacket.getLocalityList();
                            ArrayList<NewCountryBean> noRepeat = new ArrayList<>();
                            for (NewCountryBean event : allEvents) {
                                boolean isFound = false;
                                // check if the locality already exists in noRepeat
                                for (NewCountryBean e : noRepeat) {
                                    if (e.getLocality().toLowerCase().equals(event.getLocality().toLowerCase())) {
                                        isFound = true;
                                        break;
                                    }
                                }
                                if (!isFound) noRepeat.add(event);
                            }
                            // The locality field is enabled only after a successful response, so
                            // before one arrives it stays disabled.
                            SpinnerListStateAdapter adapter = new SpinnerListStateAdapter(ActivitySuperSearchFilter.this, R.layout.item_string_text, noRepeat);
                            spinner_locality.setThreshold(1);
                            spinner_locality.setAdapter(adapter);
                            spinner_locality.setEnabled(true);
                        } else if (responsePacket.getErrorCode() == 9) {
                            makeToast(responsePacket.getMessage());
                        } else {
                            makeToast(getString(R.string.supta));
                        }
                    }
                }

            }

            // Transport errors show nothing, and the locality field keeps whatever state it had.
            @Override
            public void onError(int requestCode, ErrorType errorType) {
            }
        }, 12, "TAG_GetLocality");

        interactor.makeJsonPostRequest("https://app.service.example/mobileapi/idesignerv22.php/GetLocality", jsonObject, true);
    }

    /**
     * Posts {"stateId": the picked state's id} to GetCity under request code 11. The listener
     * below handles that code and also code 102.
     */
    private void getCityList(String id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stateId", id);

        } catch (Exception e) {
            e.printStackTrace();
        }

        InteractorImpl interactor = new InteractorImpl(this, new OnResponseListener() {
            @Override
            public void onSuccess(int requestCode, ResponsePacket responsePacket) {
                if (responsePacket.getErrorCode() == 410) {

                    //set the appointment alarms before clearing the prefs...
                    setAppointmentAlarms(PrefSetup.getInstance().getUserId(), PrefSetup.getInstance().getUserLoginType());

                    PrefSetup.getInstance().clearPrefSetup();
                    Intent intent = new Intent(ActivitySuperSearchFilter.this, ActivityIntroScreen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    if (102 == requestCode) {
                        if (responsePacket.getErrorCode() == 0) {
                            if (responsePacket.getAppointmentReminder() != null && responsePacket.getAppointmentReminder().size() > 0) {
                                cancelAlarms(responsePacket.getAppointmentReminder());
                            }
                        } else if (responsePacket.getErrorCode() == 9) {
                            makeToast(responsePacket.getMessage());
                        } else {
                            makeToast(getString(R.string.supta));
                        }
                    }
                    // Copies the returned cities into a fresh list and hands it to
                    // SpinnerListCityAdapter, whose filter matches substrings, not prefixes.
                    if (requestCode == 11) {
                        if (responsePacket.getErrorCode() == 0) {
                            ArrayList<NewCountryBean> list = new ArrayList<>();
                            list.addAll(responsePacket.getCityList());
                            SpinnerListCityAdapter adapter = new SpinnerListCityAdapter(ActivitySuperSearchFilter.this, R.layout.item_string_text, list);
                            spinner_cityList.setThreshold(1);
                            spinner_cityList.setAdapter(adapter);
                            spinner_cityList.setEnabled(true);
                        } else if (responsePacket.getErrorCode() == 9) {
                            makeToast(responsePacket.getMessage());
                        } else {
                            makeToast(getString(R.string.supta));
                        }
                    }
                }

            }

            @Override
            public void onError(int requestCode, ErrorType errorType) {
            }
        }, 11, "TAG_GetCity");

        interactor.makeJsonPostRequest("https://app.service.example/mobileapi/idesignerv22.php/GetCity", jsonObject, true);
    }


}
