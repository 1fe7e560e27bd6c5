/*
 * Asks the server for designers matching the filter extras of the launching intent as soon as the
 * screen is created, and shows their names in a list once the answer comes. Every answer,
 * successful or not, hides the loading GIF. An answer with error code 410 to any request signs the
 * user out: it resets the appointment alarms, clears the stored prefs and restarts at the intro
 * screen.
 */
package com.qualetix.activity.supersearch;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qualetix.R;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.activity.base.ErrorType;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.beans.newbeans.NewDesignerList;
import com.qualetix.utils.PrefSetup;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.ResponsePacket;

import org.json.JSONObject;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifTextView;

/**
 * Lists the designers that match the search: every designer when opened from the side menu, else
 * those of the extras countryName, stateName, cityName, locality and et_superSearchName that
 * ActivitySuperSearchFilter's Apply sends to a new search screen. The filter icon opens that
 * filter.
 */
public class ActivitySuperSearch extends BaseAppCompatActivity {

    /**
     * The search screen last opened; the filter's Apply finishes it.
     */
    public static ActivitySuperSearch instance;
    Toolbar toolbar;
    ListView designerList;
    TextView tv_noDataFound;
    GifTextView progressBarProject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_search);
        // Set on each creation, so it points to the newest search screen, the one the filter is
        // opened from.
        instance = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        designerList = (ListView) findViewById(R.id.designer_list);
        tv_noDataFound = (TextView) findViewById(R.id.tv_noDataFound);
        progressBarProject = (GifTextView) findViewById(R.id.progressBarProject);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.super_search));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // This screen stays open underneath while the filter is shown.
        findViewById(R.id.btn_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ActivitySuperSearch.this, ActivitySuperSearchFilter.class));
            }
        });
        // The search starts at once, so the first list shown already reflects the extras.
        search();
    }

    /**
     * An extra that is not given does not narrow the search.
     */
    private void search() {
        // The user id and login type come from PrefSetup and the five filter values go as strings;
        // the et_superSearchName extra is sent under the key name.
        progressBarProject.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("loginType", PrefSetup.getInstance().getUserLoginType());
            // extra turns an absent filter into "", so the key is still sent, since putting null
            // would remove it.
            jsonObject.put("countryName", extra("countryName"));
            jsonObject.put("stateName", extra("stateName"));
            jsonObject.put("cityName", extra("cityName"));
            jsonObject.put("locality", extra("locality"));
            jsonObject.put("name", extra("et_superSearchName"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Request code 13 brings the answer back to the designer-list branch of onSuccess.
        new InteractorImpl(this, this, 13, "TAG_SuperSearch")
                .makeJsonPostRequest("https://app.service.example/mobileapi/idesignerv22.php/SuperSearch", jsonObject, false);
    }

    /**
     * Returns the string extra for key, or "" when it is absent.
     */
    private String extra(String key) {
        String value = getIntent().getStringExtra(key);
        return value == null ? "" : value;
    }

    @Override
    public void onSuccess(int requestCode, ResponsePacket responsePacket) {
        super.onSuccess(requestCode, responsePacket);
        // Hidden first so the loader stops whatever the answer holds.
        progressBarProject.setVisibility(View.GONE);
        // 410 is checked before the request code, so it ends the session whichever request got it.
        if (responsePacket.getErrorCode() == 410) {
            // The user id and login type are read before clearPrefSetup wipes them; swapping the
            // two lines would pass the cleared values.
            setAppointmentAlarms(PrefSetup.getInstance().getUserId(), PrefSetup.getInstance().getUserLoginType());
            PrefSetup.getInstance().clearPrefSetup();
            Intent intent = new Intent(this, ActivityIntroScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (13 == requestCode) {
            if (responsePacket.getErrorCode() == 0) {
                // Only the names are kept; an empty result leaves the list blank and shows the
                // no-data text.
                ArrayList<String> names = new ArrayList<>();
                for (NewDesignerList designer : responsePacket.getDesignerList()) {
                    names.add(designer.getName());
                }
                designerList.setAdapter(new ArrayAdapter<>(this, R.layout.item_string_text, R.id.textViewItem, names));
                tv_noDataFound.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
            } else if (responsePacket.getErrorCode() == 9) {
                makeToast(responsePacket.getMessage());
            } else {
                makeToast(getString(R.string.supta));
            }
        } else if (102 == requestCode) {
            // Answers with request code 102 cancel the alarms of their appointment reminders, only
            // on code 0 and when reminders are present.
            if (responsePacket.getErrorCode() == 0 && responsePacket.getAppointmentReminder() != null) {
                cancelAlarms(responsePacket.getAppointmentReminder());
            }
        }
    }

    /**
     * Failures also hide the loader, so it does not keep spinning after a failed request.
     */
    @Override
    public void onError(int requestCode, ErrorType errorType) {
        super.onError(requestCode, errorType);
        progressBarProject.setVisibility(View.GONE);
    }
}
