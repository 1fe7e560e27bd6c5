/*
 * Shows an edit form for one client, coworker or project contact and posts the edited fields back
 * to the backend. The caller's intent supplies a list and a position, plus a "from" value
 * ("client", "team" or "project") that picks the list, the fill method, the save request and the
 * country preselection. On start it requests the country list, fills the form from the chosen
 * record and wires the listeners that keep the static gender, address_type and selectedCountry
 * values current. All server replies come back through onSuccess and are routed by request code: 9
 * for countries, 5 for a client or project save, 15 for a coworker save.
 */
package com.qualetix.activity.contextualmenus.clientprofile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.qualetix.R;
import com.qualetix.activity.ActivityMain;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.activity.base.ErrorType;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.beans.newbeans.NewCountryBean;
import com.qualetix.beans.newbeans.NewGetAllClientBean;
import com.qualetix.beans.newbeans.NewGetAllCoWorkerBean;
import com.qualetix.beans.newbeans.NewGetAllProjectBean;
import com.qualetix.utils.PrefSetup;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.OnResponseListener;
import com.qualetix.webservice.ResponsePacket;

import java.util.ArrayList;

import org.json.JSONObject;

public class ActivityEditClientProfile extends BaseAppCompatActivity implements OnResponseListener {
    Toolbar toolbar;

    /**
     * Input fields that the fill methods load from the chosen record and the save methods read
     * back as plain strings.
     */
    EditText edt_client_name, edt_mobile, edt_email, edt_address, edt_client_name_optional, edt_mobile_optional;
    Spinner spinner_country;
    Button btn_done;
    RadioButton gender_female, address_office, adress_home, gender_male;
    RadioGroup gender_address_type_group, gender_radio_group;
    /**
     * from decides every branch in this class; clientId is set by the client and project fill
     * methods and teamId only by the team fill method.
     */
    String from,teamId,clientId;
    /**
     * These are static, so onCreate clears them. If a record matches no branch, no value is
     * sent for it.
     */
    public static String gender;
    /**
     * Each list comes from the launching intent, and position indexes into whichever one matches
     * from.
     */
    private ArrayList<NewGetAllClientBean> itemsList;
    private ArrayList<NewGetAllCoWorkerBean> newGetAllCoWorkerBeanArrayList = new ArrayList<>();
    private ArrayList<NewGetAllProjectBean> projectList;
    int position;
    ArrayAdapter newCountryBeanArrayAdapter;
    public static String selectedCountry;
     public static String address_type;
    /**
     * Replaced by the country array from the server reply; the spinner adapter is built from that
     * same array.
     */
    private ArrayList<NewCountryBean> newCountryBeanArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_client_profile);
        // The fill methods only set these when a record matches, so clearing them first keeps a
        // value from an earlier screen from being sent.
        gender = null;
        address_type = null;
        selectedCountry = null;
        // The country request goes out before init, but its handler (selectCountry) reads from and
        // the intent lists, so the reply must be handled after init has run.
        getCountry();
        init();
        // The listeners are attached after init, so the setChecked calls in the fill methods do
        // not fire them; those methods set the static values themselves.
        setUpAsAction();

    }

    private void getCountry() {
        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("","");
            // Request code 9 sends the reply to the country branch of onSuccess; this activity is
            // passed as the response listener.
            new InteractorImpl(ActivityEditClientProfile.this, this, 9, "TAG_Register")
                    .makeJsonPostRequest("https://backend.example/api/v22.php/GetCountry", jsonObject, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        edt_client_name = findViewById(R.id.edt_client_name);
        edt_mobile = findViewById(R.id.edt_mobile);
        edt_email = findViewById(R.id.edt_email);
        edt_address = findViewById(R.id.edt_address);
        edt_client_name_optional = findViewById(R.id.edt_client_name_optional);
        edt_mobile_optional = findViewById(R.id.edt_mobile_optional);
        spinner_country = findViewById(R.id.spinner_country);
        btn_done = findViewById(R.id.btn_done);
        gender_female = findViewById(R.id.gender_female);
        address_office = findViewById(R.id.address_office);
        adress_home = findViewById(R.id.adress_home);
        gender_male = findViewById(R.id.gender_male);
        gender_address_type_group = findViewById(R.id.gender_address_type_group);
        gender_radio_group = findViewById(R.id.gender_radio_group);
        itemsList = new ArrayList<>();
        setSupportActionBar(toolbar);
        // Shows the up arrow, which onOptionsItemSelected turns into a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        if (intent != null) {
            // Intent lists the caller did not put in are left null; only the list matching from is
            // read later.
            itemsList = intent.getParcelableArrayListExtra("ClientDetails");
            // Defaults to 0, the first record, when the extra is absent.
            position = intent.getIntExtra("position", 0);
            newGetAllCoWorkerBeanArrayList=intent.getParcelableArrayListExtra("TeamDetails");
            from = intent.getStringExtra("from");
            projectList = intent.getParcelableArrayListExtra("projectList");


        }
        // Exactly one fill method runs, matched case-insensitively; a value other than the three
        // leaves the form empty.
        if(from.equalsIgnoreCase("client")){
            clientData();

        }
        else if(from.equalsIgnoreCase("team")){
            teamData();
        }

        else if(from.equalsIgnoreCase("project")){

                    projectClientData();

                    }

    }

    /**
     * Project records hold display-user fields; the display user's id becomes clientId, so a
     * project save goes through the client request.
     */
    private void projectClientData() {
        getSupportActionBar().setTitle(projectList.get(position).getDisplayUserName());
        edt_client_name.setText(projectList.get(position).getDisplayUserName());
        edt_mobile.setText(projectList.get(position).getDisplayUserPhone());
        edt_email.setText(projectList.get(position).getDisplayUserEmail());
        edt_address.setText(projectList.get(position).getDisplayUserAddress());
        edt_client_name_optional.setText(projectList.get(position).getAlternetName());
        edt_mobile_optional.setText(projectList.get(position).getAlternetContact());
        clientId=projectList.get(position).getDisplayUserId();



        String gendercheck = projectList.get(position).getGender();
        // Stored gender is compared as "m" or "f" regardless of case and stored back in lower
        // case, the form the save requests send.
        if (gendercheck.equalsIgnoreCase("m")) {
            gender_male.setChecked(true);
            gender = "m";
        } else if (gendercheck.equalsIgnoreCase("f")) {
            gender_female.setChecked(true);
            gender = "f";
        }

        String addresscheck = projectList.get(position).getClientAddressType();
        // Address type is matched case-insensitively but stored as "Home" or "Office"; any other
        // value leaves both radio buttons unchecked.
        if (addresscheck.equalsIgnoreCase("Home")) {
            adress_home.setChecked(true);
            address_type = "Home";
        } else if (addresscheck.equalsIgnoreCase("Office")) {
            address_office.setChecked(true);
            address_type = "Office";
        }



    }

    /**
     * Same field mapping as clientData, but read from the coworker list; the coworker id goes to
     * teamId for doEditTeam.
     */
    private void teamData() {
        getSupportActionBar().setTitle(newGetAllCoWorkerBeanArrayList.get(position).getName());
        edt_client_name.setText(newGetAllCoWorkerBeanArrayList.get(position).getName());
        edt_mobile.setText(newGetAllCoWorkerBeanArrayList.get(position).getPhone());
        edt_email.setText(newGetAllCoWorkerBeanArrayList.get(position).getEmail());
        edt_address.setText(newGetAllCoWorkerBeanArrayList.get(position).getAddress());
        edt_client_name_optional.setText(newGetAllCoWorkerBeanArrayList.get(position).getAlternateName());
        edt_mobile_optional.setText(newGetAllCoWorkerBeanArrayList.get(position).getAlternateContact());
        teamId=newGetAllCoWorkerBeanArrayList.get(position).getId();

        String gendercheck = newGetAllCoWorkerBeanArrayList.get(position).getGender();
        if (gendercheck.equalsIgnoreCase("m")) {
            gender_male.setChecked(true);
            gender = "m";
        } else if (gendercheck.equalsIgnoreCase("f")) {
            gender_female.setChecked(true);
            gender = "f";
        }

        String addresscheck = newGetAllCoWorkerBeanArrayList.get(position).getClientAddressType();
        if (addresscheck.equalsIgnoreCase("Home")) {
            adress_home.setChecked(true);
            address_type = "Home";
        } else if (addresscheck.equalsIgnoreCase("Office")) {
            address_office.setChecked(true);
            address_type = "Office";
        }



    }

    /**
     * Fills the form from itemsList and takes the client id for doEditClient.
     */
    private void clientData() {
        getSupportActionBar().setTitle(itemsList.get(position).getName());
        edt_client_name.setText(itemsList.get(position).getName());
        edt_mobile.setText(itemsList.get(position).getPhone());
        edt_email.setText(itemsList.get(position).getEmail());
        edt_address.setText(itemsList.get(position).getAddress());
        edt_client_name_optional.setText(itemsList.get(position).getAlternetName());
        edt_mobile_optional.setText(itemsList.get(position).getAlternetContact());
        clientId=itemsList.get(position).getId();





        String gendercheck = itemsList.get(position).getGender();
        if (gendercheck.equalsIgnoreCase("m")) {
            gender_male.setChecked(true);
            gender = "m";
        } else if (gendercheck.equalsIgnoreCase("f")) {
            gender_female.setChecked(true);
            gender = "f";
        }

        String addresscheck = itemsList.get(position).getClientAddressType();
        if (addresscheck.equalsIgnoreCase("Home")) {
            adress_home.setChecked(true);
            address_type = "Home";
        } else if (addresscheck.equalsIgnoreCase("Office")) {
            address_office.setChecked(true);
            address_type = "Office";
        }

    }

    private void setUpAsAction() {
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Project edits reuse the client save, since projectClientData stored the display
              // user's id in clientId.
              if(from.equalsIgnoreCase("client")) {
                  doEditClient();
              }else if(from.equalsIgnoreCase("team")){
                  doEditTeam();
              }else if(from.equalsIgnoreCase("project")){
                  doEditClient();
              }

            }
        });
      spinner_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
      {
          @Override
          public void onItemSelected(AdapterView<?>parent,View view,int position,long id)
          {
           // Stores the country bean's id, not the spinner position, as the value sent as
           // countryId.
           NewCountryBean newCountryBean= (NewCountryBean) parent.getSelectedItem();
           selectedCountry=newCountryBean.getId();
          }

          @Override
          public void onNothingSelected(AdapterView<?> parent) {

          }
      });

        gender_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The label of the checked button is read and mapped: "male" becomes "m" and
                // "female" becomes "f", both ignoring case; any other label is kept as it is.
                int selectedGender = group.getCheckedRadioButtonId();
                RadioButton radioButton = findViewById(selectedGender);
                gender = radioButton.getText().toString();
                if (gender.equalsIgnoreCase("male")) {
                    gender="m";
                } else if (gender.equalsIgnoreCase("female")) {

                    gender="f";
                }
            }


        });

        gender_address_type_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int selected_address_type = group.getCheckedRadioButtonId();
                RadioButton radioButton = findViewById(selected_address_type);
                // Unlike gender, the button label is stored unchanged, so the value sent is
                // whatever the layout shows for that button.
                address_type = radioButton.getText().toString();





            }
        });
    }

    /**
     * Builds the coworker save body from the current form text and the static selections; user id
     * and login type come from PrefSetup. Request code 15 routes the reply to the coworker branch
     * of onSuccess.
     */
    private void doEditTeam() {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("fullName", edt_client_name.getText().toString());
            jsonObject.put("mobile", edt_mobile.getText().toString());
            jsonObject.put("email", edt_email.getText().toString());
            jsonObject.put("address", edt_address.getText().toString());
            jsonObject.put("alternateName", edt_client_name_optional.getText().toString());
            jsonObject.put("alternateContact", edt_mobile_optional.getText().toString());
            jsonObject.put("gender", gender);
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            // teamId is only set by teamData, and this method only runs when from is "team".
            jsonObject.put("coworkerId", teamId);
            jsonObject.put("clientAddressType", address_type);
            jsonObject.put("loginType", PrefSetup.getInstance().getUserLoginType());
            jsonObject.put("countryId", selectedCountry);
            // Always sent as an empty string for coworker edits.
            jsonObject.put("projectId", "");


            new InteractorImpl(ActivityEditClientProfile.this, this, 15, "TAG_AddCoWorker")
                    .makeJsonPostRequest("https://backend.example/api/v22.php/AddCoWorker", jsonObject, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the client save body with the same fields as doEditTeam, but keyed by clientId and
     * with no projectId. Request code 5 routes the reply to the client branch of onSuccess.
     */
    private void doEditClient() {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("fullName", edt_client_name.getText().toString());
            jsonObject.put("mobile", edt_mobile.getText().toString());
            jsonObject.put("email", edt_email.getText().toString());
            jsonObject.put("address", edt_address.getText().toString());
            jsonObject.put("alternateName", edt_client_name_optional.getText().toString());
            jsonObject.put("alternateContact", edt_mobile_optional.getText().toString());
            jsonObject.put("gender", gender);
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("clientId", clientId);
            jsonObject.put("clientAddressType",address_type);
            jsonObject.put("loginType", PrefSetup.getInstance().getUserLoginType());
            jsonObject.put("countryId",selectedCountry);

            new InteractorImpl(ActivityEditClientProfile.this, this, 5, "TAG_AddClient")
                    .makeJsonPostRequest("https://backend.example/api/v22.php/AddClient", jsonObject, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(int requestCode, ResponsePacket responsePacket) {
        super.onSuccess(requestCode, responsePacket);

        // Checked before the request code, so error code 410 on any reply clears the stored
        // preferences and restarts at the intro screen. The clear-task and new-task flags drop the
        // existing back stack.
        if (responsePacket.getErrorCode() == 410) {
            PrefSetup.getInstance().clearPrefSetup();
            Intent intent = new Intent(this, ActivityIntroScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }

        else if(9 == requestCode){
            // The adapter is set only when the reply has no error and carries a country array;
            // otherwise the spinner keeps no adapter and the server message is shown.
            if(responsePacket.getErrorCode()==0&& responsePacket.getCountryArray()!=null){
                newCountryBeanArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, responsePacket.getCountryArray());
                newCountryBeanArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_country.setAdapter(newCountryBeanArrayAdapter);
                newCountryBeanArrayList=responsePacket.getCountryArray();
                // Must run after setAdapter, because setSelection indexes into the adapter just
                // attached.
                selectCountry();
            }else {
                makeToast(responsePacket.getMessage());
            }
        }
         else if (5 == requestCode) {
            // A save counts as successful only when the error code is 0 and the reply carries the
            // saved record.
            if(responsePacket.getErrorCode()==0 && responsePacket.getClientDetail()!=null){
                // Project edits also land here and so return to the main screen with "client".
                doRedirect("client");
            }else {
                makeToast(responsePacket.getMessage());
            }
        }
        else if(15 ==requestCode){
            if(responsePacket.getErrorCode()==0&& responsePacket.getCoworkerDetail()!=null){
                doRedirect("team");
            }else {
                makeToast(responsePacket.getMessage());
            }
        }
    }

    /**
     * The spinner position is the record's country id minus one, so the country array's order must
     * match its ids: country id 3 selects position 2, the third entry.
     */
    private void selectCountry() {
        if(from.equalsIgnoreCase("client")){
            spinner_country.setSelection(itemsList.get(position).getCountryId()-1);
        }else if(from.equalsIgnoreCase("team")){
            spinner_country.setSelection(newGetAllCoWorkerBeanArrayList.get(position).getCountryId()-1);
        }else if(from.equalsIgnoreCase("project")){
            spinner_country.setSelection(projectList.get(position).getCountryId()-1);
        }
        // Replaces the listener set in setUpAsAction with one that does the same thing, storing
        // the selected country's id in selectedCountry.
        spinner_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?>parent,View view,int position,long id)
            {
                NewCountryBean newCountryBean= (NewCountryBean) parent.getSelectedItem();
                selectedCountry=newCountryBean.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The parameter carries "client" or "team" and is passed to ActivityMain as the from extra;
     * finish removes this screen from the back stack.
     */
    private void doRedirect(String team) {
        Intent intent=new Intent(this,ActivityMain.class);
        intent.putExtra("from",team);
        startActivity(intent);
        finish();
    }

    /**
     * Adds nothing beyond the base class handling.
     */
    @Override
    public void onError(int requestCode, ErrorType errorType) {
        super.onError(requestCode, errorType);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled; it behaves like the system back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Returns true for every item, so any menu selection is treated as consumed here.
        return true;
    }
}
