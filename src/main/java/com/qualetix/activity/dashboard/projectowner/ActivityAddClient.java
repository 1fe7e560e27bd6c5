/*
 * Collects a new client's or team member's details, checks them as the user types and again on
 * submit, and posts them to a backend through InteractorImpl, handling every reply in onSuccess by
 * task code. The "from" extra picks the client or team path, and "from1" names the calling flow,
 * which decides what happens when a typed mobile or email matches an existing user. A country list
 * is fetched at start; the chosen country id, held in the static selectedCountry, decides whether
 * mobile or email is the required contact. Results go back to the caller through setResult codes
 * and intent extras before the screen finishes.
 */
package com.qualetix.activity.dashboard.projectowner;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.qualetix.R;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.activity.base.ErrorType;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.beans.newbeans.NewCountryBean;
import com.qualetix.beans.newbeans.NewGetAllClientBean;
import com.qualetix.beans.newbeans.NewGetAllCoWorkerBean;
import com.qualetix.utils.PrefSetup;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.OnResponseListener;
import com.qualetix.webservice.ResponsePacket;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Acts as its own OnResponseListener, so every request it starts, whether the country list, the
 * user lookup or an add, comes back to onSuccess or onError with the task code given to its
 * InteractorImpl.
 */
public class ActivityAddClient extends BaseAppCompatActivity implements AdapterView.OnItemSelectedListener, OnResponseListener {

    private static final String TAG = ActivityAddClient.class.getSimpleName();

    Button btn_done;
    EditText edt_client_name, edt_mobile, edt_email, edt_client_name_optional, edt_mobile_optional;
    TextInputLayout layout_client_name, layout_mobile, layout_email;
    Toolbar toolbar;
    Intent intent;
    /*The variable 'from' tells whether this screen adds a Client or a Team member*/
    private static String from;
    /**
     * Calling-flow marker from the "from1" extra; the text watchers, the email IME action and the
     * existing-user dialog all compare it by equalsIgnoreCase.
     */
    private static String from1;
    String emailPattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    /**
     * Set only by the radio group listener, to "m", "f" or the checked button's raw text; it stays
     * null until a choice is made, which validateFields treats as missing.
     */
    String gender;
    RadioGroup gender_radio_group;

    Spinner spinner_country;
    ArrayAdapter newCountryBeanArrayAdapter;
    String spinnerSelected;
    /**
     * Being static, it keeps its value across instances of this screen. It stays "" until the
     * spinner listener from selectCountry fires, so validation and the lookup treat it as a
     * non-"1" country until then.
     */
    public static String selectedCountry = "";
    ArrayList<NewCountryBean> newCountryBeans = new ArrayList<>();
    public static String address_type;
    String projectId;
    String existing;
    /**
     * The list passed in by the caller, handed back unchanged in the result intent on back, up and
     * team results.
     */
    ArrayList<NewGetAllCoWorkerBean> lists = new ArrayList<>();
    /**
     * Co-workers already attached, used only to spot duplicates when an existing user is picked on
     * the team flow.
     */
    ArrayList<NewGetAllCoWorkerBean> getAllCoWorkerBeansLists = new ArrayList<>();
    /**
     * Per-tap counter for doRedirectToProject's duplicate check; each branch resets it to 0 so the
     * next tap starts fresh.
     */
    int count = 0;

    /**
     * Reads the extras and builds the screen. The "from" extra must be present, because equals is
     * called on it directly, here and in init.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_client);
        intent = getIntent();
        from = intent.getStringExtra("from");
        existing = intent.getStringExtra("existing");
        lists = intent.getParcelableArrayListExtra("lists");
        getAllCoWorkerBeansLists = intent.getParcelableArrayListExtra("getAllCoWorkerBeansLists");

        if (from.equals("Team")) {
            // The project id is read only on the team path; on other paths it stays null, so the
            // lookup dialog passes null to the task and staff-list adds.
            projectId = intent.getStringExtra("projectId");
        }
        from1 = intent.getStringExtra("from1");
        // init must run before setAsAction, because setAsAction uses the toolbar and fields that
        // init looks up, and watchers added to the same field run in the order they are added.
        init();

        setAsAction();
    }

    /**
     * Looks up the views, adds the first watchers and the gender listener, sets the toolbar title,
     * and starts the country request whose reply arms the spinner listener.
     */
    private void init() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        btn_done = (Button) findViewById(R.id.btn_done);
        edt_client_name = (EditText) findViewById(R.id.edt_client_name);
        edt_mobile = (EditText) findViewById(R.id.edt_mobile);
        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_client_name_optional = (EditText) findViewById(R.id.edt_client_name_optional);
        edt_mobile_optional = (EditText) findViewById(R.id.edt_mobile_optional);
        gender_radio_group = (RadioGroup) findViewById(R.id.gender_radio_group);
        layout_client_name = (TextInputLayout) findViewById(R.id.layout_client_name);
        layout_mobile = (TextInputLayout) findViewById(R.id.layout_mobile);
        layout_email = (TextInputLayout) findViewById(R.id.layout_email);

        edt_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // An existing-user lookup is fired each time the mobile text reaches exactly 10
                // characters, but only for the four listed flows. Typing a 10th digit fires it,
                // and deleting and retyping that digit fires it again.
                if (edt_mobile.getText().toString().length() == 10) {
                    if (from1.equalsIgnoreCase("createprojectclient")) {
                        checkAllUsers();
                    } else if (from1.equalsIgnoreCase("createprojectteam")) {
                        checkAllUsers();
                    } else if (from1.equalsIgnoreCase("create_task")) {
                        checkAllUsers();
                    } else if (from1.equalsIgnoreCase("stafflist")) {
                        checkAllUsers();
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Maps the checked button's label to a one-letter code. "Male" becomes "m" and "Female"
        // becomes "f"; any other label is kept as typed.
        gender_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                int selectedId = radioGroup.getCheckedRadioButtonId();
                RadioButton radioButton = (RadioButton) findViewById(selectedId);
                gender = radioButton.getText().toString();
                if (gender.equalsIgnoreCase("Male")) {
                    gender = "m";
                } else if (gender.equalsIgnoreCase("Female")) {
                    gender = "f";
                }
            }
        });

        // This first email watcher runs before the one added in setAsAction on each keystroke, so
        // when both set an error, the message from the later watcher is the one left showing.
        edt_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (isValidEmail(charSequence)) {

                    layout_email.setErrorEnabled(false);
                    edt_email.getBackground().mutate().setColorFilter(getResources().getColor(R.color.RegEdittextLine), PorterDuff.Mode.SRC_ATOP);
                } else {
                    layout_email.setError(getResources().getString(R.string.emailid_error));
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Pressing Done on the email keyboard runs the same existing-user lookup, for the same
        // four flows as the mobile watcher.
        edt_email.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (from1.equalsIgnoreCase("createprojectclient")) {
                        checkAllUsers();
                    } else if (from1.equalsIgnoreCase("createprojectteam")) {
                        checkAllUsers();
                    } else if (from1.equalsIgnoreCase("create_task")) {
                        checkAllUsers();
                    } else if (from1.equalsIgnoreCase("stafflist")) {
                        checkAllUsers();
                    }


                }
                // Returning false lets the default Done handling, such as closing the keyboard,
                // still take place.
                return false;
            }
        });
        setSupportActionBar(toolbar);
        if (from.equals("Client")) {
            getSupportActionBar().setTitle("Add Client");
        } else if (from.equals("Team")) {
            getSupportActionBar().setTitle("Add Team");
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        spinner_country = (Spinner) findViewById(R.id.spinner_country);

        // A "Select" entry is added to newCountryBeans, but the spinner adapter is later built
        // from the server's list instead.
        NewCountryBean newCountryBean = new NewCountryBean();
        newCountryBean.setId("11");
        newCountryBean.setCountry("Select");

        newCountryBeans.add(newCountryBean);

        getCountry();
    }

    @Override
    protected void onResume() {
        super.onResume();
        btn_done.setEnabled(true);
    }

    /**
     * Checks against the platform's EMAIL_ADDRESS pattern, and is false for null or empty input.
     */
    public static final boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }


    /**
     * Sends an empty-keyed JSON body, tagged with task code 9, to fetch the country list; the
     * reply fills the spinner in onSuccess.
     */
    private void getCountry() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("", "");
            InteractorImpl interactor = new InteractorImpl(this, this, 9, "TAG_Register");
            interactor.makeJsonPostRequest("https://backend.example/api/service.php/GetCountry", jsonObject, true);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The looked-up item is discarded. The country choice is handled by the listener that
     * selectCountry installs on the spinner.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        parent.getItemAtPosition(pos).toString();

    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    /**
     * Adds the toolbar, submit and input listeners. Toolbar navigation and the back key both
     * return result code 5 with the caller's list.
     */
    private void setAsAction() {

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("lists", lists);
                setResult(5, intent);
                finish();
            }
        });

        // Calls the add request only when validateFields passes; any "from" other than "Client"
        // takes the team path.
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (from.equals("Client")) {
                    if (validateFields()) {
                        doAddClient();
                    }
                } else {
                    if (validateFields()) {
                        doAddTeam();
                    }

                }

            }

        });


        // Shows the name error while the field is empty, and clears it and resets the underline
        // tint once any text is present.
        edt_client_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (TextUtils.isEmpty(edt_client_name.getText().toString())) {
                    layout_client_name.setError(getResources().getString(R.string.name_error));
                } else {
                    layout_client_name.setErrorEnabled(false);
                    edt_client_name.getBackground().mutate().setColorFilter(getResources().getColor(R.color.RegEdittextLine), PorterDuff.Mode.SRC_ATOP);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // Second mobile watcher; it runs after the lookup watcher from init. For country "1" the
        // mobile is required, so "12345" shows an error and a 10-character entry clears it.
        edt_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (selectedCountry.equalsIgnoreCase("1")) {
                    if (!TextUtils.isEmpty(edt_mobile.getText().toString()) && edt_mobile.getText().toString().length() == 10) {
                        layout_mobile.setErrorEnabled(false);
                        edt_mobile.getBackground().mutate().setColorFilter(getResources().getColor(R.color.RegEdittextLine), PorterDuff.Mode.SRC_ATOP);
                    } else {
                        layout_mobile.setError(getResources().getString(R.string.mobileno_error));
                    }
                } else {

                    // For other countries the mobile is optional, so an empty field clears the
                    // error, and only a partial entry such as 5 digits is flagged.
                    if (charSequence.length() == 0) {
                        edt_mobile.getBackground().mutate().setColorFilter(getResources().getColor(R.color.RegEdittextLine), PorterDuff.Mode.SRC_ATOP);
                        layout_mobile.setErrorEnabled(false);

                    } else {
                        if (!TextUtils.isEmpty(edt_mobile.getText().toString()) && edt_mobile.getText().toString().length() == 10) {
                            layout_mobile.setErrorEnabled(false);
                            edt_mobile.getBackground().mutate().setColorFilter(getResources().getColor(R.color.RegEdittextLine), PorterDuff.Mode.SRC_ATOP);
                        } else {
                            layout_mobile.setError(getResources().getString(R.string.mobileno_error));
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // Second email watcher, keyed on the country. For "1" the email is optional and checked
        // with isValidEmail; otherwise it is required and checked with emailPattern, so an empty
        // field shows the error.
        edt_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (selectedCountry.equalsIgnoreCase("1")) {
                    if (!(charSequence.length() == 0)) {
                        if (isValidEmail(charSequence)) {

                            layout_email.setErrorEnabled(false);
                            edt_email.getBackground().mutate().setColorFilter(getResources().getColor(R.color.RegEdittextLine), PorterDuff.Mode.SRC_ATOP);
                        } else {
                            layout_email.setError(getResources().getString(R.string.emailid));
                        }
                    } else {
                        edt_email.getBackground().mutate().setColorFilter(getResources().getColor(R.color.RegEdittextLine), PorterDuff.Mode.SRC_ATOP);
                        layout_email.setErrorEnabled(false);
                    }
                } else {
                    if (!TextUtils.isEmpty(edt_email.getText().toString()) && edt_email.getText().toString().matches(emailPattern)) {
                        layout_email.setErrorEnabled(false);
                        edt_email.getBackground().mutate().setColorFilter(getResources().getColor(R.color.RegEdittextLine), PorterDuff.Mode.SRC_ATOP);
                    } else {
                        layout_email.setError(getResources().getString(R.string.emailid));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Looks up whether the typed contact already belongs to a user, under task code 96. It sends
     * the mobile as "username" when the country is "1" and the email otherwise, along with the
     * stored user id.
     */
    private void checkAllUsers() {

        try {
            JSONObject jsonObject = new JSONObject();
            if (selectedCountry.equalsIgnoreCase("1")) {
                jsonObject.put("username", edt_mobile.getText().toString());
            } else {
                jsonObject.put("username", edt_email.getText().toString());
            }
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            InteractorImpl interactor = new InteractorImpl(this, this, 96, "checkAllUsers");
            interactor.makeJsonPostRequest("https://backend.example/api/service.php/checkAllUsers", jsonObject, true);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * Checks every field and flags each failure instead of stopping at the first, so several
     * errors can show at once and focus ends on the last failing field. For example, with country
     * "1", a name, a 10-digit mobile, an empty email and no gender chosen, only the gender toast
     * fails, and the result is false.
     */
    private boolean validateFields() {

        boolean valid = true;
        boolean fail = false;

        if (TextUtils.isEmpty(edt_client_name.getText().toString())) {
            fail = true;
            layout_client_name.setError(getResources().getString(R.string.name_error));
            edt_client_name.requestFocus();

        }

        // With country "1", the mobile must be exactly 10 characters and the email may be empty; a
        // non-empty email must match emailPattern. The email is checked only if the mobile passes.
        if (selectedCountry.equals("1")) {
            if (TextUtils.isEmpty(edt_mobile.getText().toString()) || edt_mobile.getText().toString().length() != 10) {
                layout_mobile.setHint(getResources().getString(R.string.mobilenumber));
                fail = true;
                layout_mobile.setError(getResources().getString(R.string.mobileno_error));
                edt_mobile.requestFocus();
            } else if (edt_email.getText().toString().length() == 0) {
                // optional email left empty
            } else if (TextUtils.isEmpty(edt_email.getText().toString()) || !(edt_email.getText().toString().matches(emailPattern))) {
                layout_email.setHint(getResources().getString(R.string.emailid_optional));
                fail = true;
                layout_email.setError(getResources().getString(R.string.emailid));
                edt_email.requestFocus();
            }
        } else if (!selectedCountry.equalsIgnoreCase("1")) {
            if (TextUtils.isEmpty(edt_email.getText().toString()) || !(edt_email.getText().toString().matches(emailPattern))) {
                layout_email.setHint(getResources().getString(R.string.emailidp));
                fail = true;
                layout_email.setError(getResources().getString(R.string.emailid));
                edt_email.requestFocus();
            } else if (edt_mobile.getText().toString().length() == 0) {
                // optional mobile number left empty
            } else if (TextUtils.isEmpty(edt_mobile.getText().toString()) || edt_mobile.getText().toString().length() != 10) {
                layout_mobile.setHint(getResources().getString(R.string.mobileno_opt_error));
                fail = true;
                layout_mobile.setError(getResources().getString(R.string.mobileno_error));
                edt_mobile.requestFocus();
            }
        }


        // Gender comes only from the radio listener, so it fails until the user taps a button.
        if (TextUtils.isEmpty(gender) || gender.length() == 0) {
            fail = true;
            Toast.makeText(this, "Please select Gender", Toast.LENGTH_SHORT).show();
        }

        // Errors on all three layouts are cleared only when everything passes; on failure the
        // messages set above stay visible.
        if (!fail) {
            layout_client_name.setErrorEnabled(false);
            layout_mobile.setErrorEnabled(false);
            layout_email.setErrorEnabled(false);
        } else {
            valid = false;
        }
        return valid;
    }

    /**
     * Posts the form as a new co-worker under task code 15, with coworkerId "0". Address, address
     * type and category are sent empty, and the country id comes from the spinner.
     */
    private void doAddTeam() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fullName", edt_client_name.getText().toString());
            jsonObject.put("mobile", edt_mobile.getText().toString());
            jsonObject.put("email", edt_email.getText().toString());
            jsonObject.put("address", "");
            jsonObject.put("alternateName", edt_client_name_optional.getText().toString());
            jsonObject.put("alternateContact", edt_mobile_optional.getText().toString());
            jsonObject.put("gender", gender);
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("coworkerId", "0");
            jsonObject.put("clientAddressType", "");
            jsonObject.put("loginType", PrefSetup.getInstance().getUserLoginType());
            jsonObject.put("countryId", selectedCountry);
            jsonObject.put("categoryId", "");
            // A project id is attached only on the team path; otherwise an empty string is sent.
            if (from.equalsIgnoreCase("Team")) {
                jsonObject.put("projectId", projectId);
            } else {
                jsonObject.put("projectId", "");
            }


            InteractorImpl interactor = new InteractorImpl(this, this, 15, "TAG_AddCoWorker");
            interactor.makeJsonPostRequest("https://backend.example/api/service.php/AddCoWorker", jsonObject, true);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Posts the form as a new client under task code 5, with clientId "0". Its fields match the
     * co-worker request except for the id key and the missing projectId.
     */
    private void doAddClient() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fullName", edt_client_name.getText().toString());
            jsonObject.put("mobile", edt_mobile.getText().toString());
            jsonObject.put("email", edt_email.getText().toString());
            jsonObject.put("address", "");
            jsonObject.put("alternateName", edt_client_name_optional.getText().toString());
            jsonObject.put("alternateContact", edt_mobile_optional.getText().toString());
            jsonObject.put("gender", gender);
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("clientId", "0");
            jsonObject.put("clientAddressType", "");
            jsonObject.put("loginType", PrefSetup.getInstance().getUserLoginType());
            jsonObject.put("countryId", selectedCountry);
            jsonObject.put("categoryId", "");

            InteractorImpl interactor = new InteractorImpl(this, this, 5, "TAG_AddClient");
            interactor.makeJsonPostRequest("https://backend.example/api/service.php/AddClient", jsonObject, true);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * The home item goes through onBackPressed, so it returns the same code 5 result; every item
     * is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                break;
        }

        return true;
    }

    /**
     * Sends each reply to the branch for its task code after the base class sees it. Error code
     * 410 takes priority over every task code and signs the user out.
     */
    @Override
    public void onSuccess(int taskCode, ResponsePacket responsePacket) {

        super.onSuccess(taskCode, responsePacket);
        if (responsePacket.getErrorCode() == 410) {
            // The user id and login type are read here before clearPrefSetup runs. The intro
            // screen then starts in a new task with the old one cleared, so back cannot return
            // here.
            setAppointmentAlarms(PrefSetup.getInstance().getUserId(), PrefSetup.getInstance().getUserLoginType());
            PrefSetup.getInstance().clearPrefSetup();
            Intent intent = new Intent(ActivityAddClient.this, ActivityIntroScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();

        } else {
            // Country list reply. The adapter shows the server's list, the list is saved to
            // preferences, and only then is the spinner listener attached.
            if (9 == taskCode) {
                if (responsePacket.getErrorCode() == 0) {
                    if (responsePacket.getErrorCode() == 0 && responsePacket.getCountryArray() != null) {
                        ArrayList<NewCountryBean> newCountryBeanss = responsePacket.getCountryArray();
                        newCountryBeanArrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, newCountryBeanss);
                        newCountryBeanArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner_country.setAdapter(newCountryBeanArrayAdapter);
                        PrefSetup.getInstance().setCountry(responsePacket.getCountryArray());
                        selectCountry();
                    }
                } else if (responsePacket.getErrorCode() == 9) {
                    makeToast(responsePacket.getMessage());
                } else if (responsePacket.getErrorCode() == 1) {
                    makeToast(responsePacket.getMessage());
                } else {
                    makeToast(ActivityAddClient.this.getString(R.string.supta));
                }
            } else if (5 == taskCode) {

                // Add-client reply. On success the message is shown and the screen finishes with
                // result 1. Error codes 9 and 1 show the server message, other codes show a
                // generic string, and each failure re-enables the submit button.
                if (responsePacket.getErrorCode() == 0) {
                    Toast.makeText(this, "" + responsePacket.getMessage(), Toast.LENGTH_LONG).show();
                    doRedirectToClient();
                } else if (responsePacket.getErrorCode() == 9) {
                    makeToast(responsePacket.getMessage());
                    btn_done.setEnabled(true);
                } else if (responsePacket.getErrorCode() == 1) {
                    makeToast(responsePacket.getMessage());
                    btn_done.setEnabled(true);
                } else {
                    makeToast(ActivityAddClient.this.getString(R.string.supta));
                    btn_done.setEnabled(true);
                }
            } else if (15 == taskCode) {

                // Add-co-worker reply, which also answers the existing-user adds for the task and
                // staff-list flows. Success returns result 3 with the caller's list, and failures
                // are handled as in the client branch.
                if (responsePacket.getErrorCode() == 0) {
                    Toast.makeText(this, "" + responsePacket.getMessage(), Toast.LENGTH_LONG).show();
                    doRedirectToTeam();
                } else if (responsePacket.getErrorCode() == 9) {
                    makeToast(responsePacket.getMessage());
                    btn_done.setEnabled(true);
                } else if (responsePacket.getErrorCode() == 1) {
                    makeToast(responsePacket.getMessage());
                    btn_done.setEnabled(true);
                } else {
                    makeToast(ActivityAddClient.this.getString(R.string.supta));
                    btn_done.setEnabled(true);
                }
            } else if (taskCode == 96) {
                // Lookup reply. The dialog opens only when the server returns a non-empty client
                // list; an empty list means nothing is shown.
                if (responsePacket.getErrorCode() == 0) {
                    if (responsePacket.getClientList() != null && !responsePacket.getClientList().isEmpty()) {
                        AlertDilog(responsePacket.getClientList());
                    }
                } else if (responsePacket.getErrorCode() == 9) {
                    makeToast(responsePacket.getMessage());

                } else {
                    makeToast(ActivityAddClient.this.getString(R.string.supta));
                }
            }
            // Checked with a separate if, not in the else-if chain. Reminders returned under task
            // code 102 have their alarms cancelled, and only error codes other than 0 and 9 show
            // the generic message.
            if (102 == taskCode) {
                if (responsePacket.getErrorCode() == 0) {
                    if (responsePacket.getAppointmentReminder() != null && responsePacket.getAppointmentReminder().size() > 0) {
                        cancelAlarms(responsePacket.getAppointmentReminder());
                    }
                } else if (responsePacket.getErrorCode() != 9) {
                    makeToast(ActivityAddClient.this.getString(R.string.supta));
                }
            }
        }
    }

    /**
     * Offers the first matched user from the lookup. Yes routes by from1 to a result or an add
     * request, and No only closes the dialog. Only index 0 of the list is ever read.
     */
    private void AlertDilog(final ArrayList<NewGetAllClientBean> newGetAllClientBeans) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.alert_dialog, null);
        dialogBuilder.setView(dialogView);

        TextView button_yes = (TextView) dialogView.findViewById(R.id.button_yes);
        TextView button_no = (TextView) dialogView.findViewById(R.id.button_no);
        ImageView profile = (ImageView) dialogView.findViewById(R.id.profile);
        TextView username = (TextView) dialogView.findViewById(R.id.username);

        final AlertDialog alertDialog = dialogBuilder.create();

        // The profile image loads only when a non-empty URL is present; otherwise the layout's
        // default image stays.
        if (newGetAllClientBeans.get(0).getDisplayProfileImage() != null && newGetAllClientBeans.get(0).getDisplayProfileImage().length() > 0) {
            Picasso.with(this)
                    .load(newGetAllClientBeans.get(0).getDisplayProfileImage())
                    .placeholder(R.mipmap.default_profile_pic)
                    .into(profile);
        }
        username.setText(newGetAllClientBeans.get(0).getName());

        button_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // If from1 matches none of the four flows, Yes does nothing and the dialog stays
                // open.
                if (from1 != null) {

                    if (from1.equalsIgnoreCase("createprojectclient")) {
                        doRedirectToProject(newGetAllClientBeans, "client");
                        finish();
                        alertDialog.dismiss();
                    } else if (from1.equalsIgnoreCase("createprojectteam")) {
                        // The team branch does not call finish here, because doRedirectToProject
                        // finishes only when the user is not a duplicate; on a duplicate the
                        // screen and dialog stay.
                        doRedirectToProject(newGetAllClientBeans, "team");
                        alertDialog.dismiss();
                    } else if (from1.equalsIgnoreCase("create_task")) {
                        // The task and staff-list flows both send the matched user as a co-worker
                        // with this screen's project id, then finish without waiting for the
                        // reply.
                        doRedirectToTask(newGetAllClientBeans, projectId);
                        finish();
                        alertDialog.dismiss();
                    } else if (from1.equalsIgnoreCase("stafflist")) {
                        doRedirectToProjectStaffList(newGetAllClientBeans, projectId);
                        finish();
                        alertDialog.dismiss();
                    }
                }
            }
        });

        button_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Passes straight through to doAddProjectStaffList.
     */
    private void doRedirectToProjectStaffList(ArrayList<NewGetAllClientBean> newGetAllClientBeans, String projectId) {
        doAddProjectStaffList(newGetAllClientBeans, projectId);
    }

    /**
     * Builds the add-co-worker request from the matched user's stored details instead of the form,
     * using that user's id as coworkerId and leaving the category empty. It shares task code 15
     * with doAddTeam, so the reply goes to the same branch in onSuccess.
     */
    private void doAddProjectStaffList(ArrayList<NewGetAllClientBean> newGetAllClientBeans, String projectId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fullName", newGetAllClientBeans.get(0).getName());
            jsonObject.put("mobile", newGetAllClientBeans.get(0).getPhone());
            jsonObject.put("email", newGetAllClientBeans.get(0).getEmail());
            jsonObject.put("address", newGetAllClientBeans.get(0).getAddress());
            jsonObject.put("alternateName", newGetAllClientBeans.get(0).getAlternetName());
            jsonObject.put("alternateContact", newGetAllClientBeans.get(0).getAlternetContact());
            jsonObject.put("gender", newGetAllClientBeans.get(0).getGender());
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("coworkerId", newGetAllClientBeans.get(0).getId());
            jsonObject.put("clientAddressType", newGetAllClientBeans.get(0).getClientAddressType());
            jsonObject.put("loginType", PrefSetup.getInstance().getUserLoginType());
            jsonObject.put("countryId", newGetAllClientBeans.get(0).getCountryId());
            jsonObject.put("categoryId", "");
            jsonObject.put("projectId", projectId);
            InteractorImpl interactor = new InteractorImpl(this, this, 15, "TAG_AddCoWorker");
            interactor.makeJsonPostRequest("https://backend.example/api/service.php/AddCoWorker", jsonObject, true);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void doRedirectToTeamDashBoard(ArrayList<NewGetAllClientBean> newGetAllClientBeans) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("existingteam", newGetAllClientBeans);
        setResult(3, intent);
        finish();
    }

    private void doRedirectToClientDashBoard(ArrayList<NewGetAllClientBean> newGetAllClientBeans) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("existingclient", newGetAllClientBeans);
        setResult(1, intent);
        finish();
    }

    /**
     * Same request as the staff-list path; both flows add the matched user to the given project.
     */
    private void doRedirectToTask(ArrayList<NewGetAllClientBean> newGetAllClientBeans, String projectId) {
        doAddProjectStaffList(newGetAllClientBeans, projectId);
    }

    /**
     * For "client", returns result 4 with the matched list. For "team", counts how many attached
     * co-workers share the matched user's id. For example, with attached ids 7 and 12 and a
     * matched id of 12, the count is 1, so a toast is shown and the screen stays open; with no
     * match, result RESULT_OK carries the user's id, name, image and the caller's list.
     */
    private void doRedirectToProject(ArrayList<NewGetAllClientBean> newGetAllClientBeans, String client) {

        if (client.equalsIgnoreCase("client")) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("existinguser", newGetAllClientBeans);
            intent.putExtra("user", client);
            setResult(4, intent);
            finish();
        } else if (client.equalsIgnoreCase("team")) {

            // An empty attached list skips the duplicate check and returns the user at once.
            if (!getAllCoWorkerBeansLists.isEmpty()) {
                for (NewGetAllCoWorkerBean newGetAllCoWorkerBean : getAllCoWorkerBeansLists) {
                    if (newGetAllCoWorkerBean.getId().equals(newGetAllClientBeans.get(0).getId())) {
                        count++;
                    }
                }

                // Only a count of exactly 1 counts as a duplicate, and count is reset to 0 in both
                // branches.
                if (count == 1) {
                    Toast.makeText(this, "Co-Worker has already been added", Toast.LENGTH_SHORT).show();
                    count = 0;
                } else {
                    count = 0;
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("existinguser", newGetAllClientBeans);
                    intent.putExtra("user", client);
                    intent.putExtra("user_id", newGetAllClientBeans.get(0).getId());
                    intent.putExtra("user_name", newGetAllClientBeans.get(0).getName());
                    intent.putExtra("img", newGetAllClientBeans.get(0).getDisplayProfileImage());
                    intent.putParcelableArrayListExtra("lists", lists);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else {
                count = 0;
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("existinguser", newGetAllClientBeans);
                intent.putExtra("user", client);
                intent.putExtra("user_id", newGetAllClientBeans.get(0).getId());
                intent.putExtra("user_name", newGetAllClientBeans.get(0).getName());
                intent.putExtra("img", newGetAllClientBeans.get(0).getDisplayProfileImage());
                intent.putParcelableArrayListExtra("lists", lists);
                setResult(RESULT_OK, intent);
                finish();
            }

        }


    }

    /**
     * Result 1 with "from" set to "newclient" tells the caller a client was created through the
     * form.
     */
    private void doRedirectToClient() {
        Intent intent = new Intent();
        intent.putExtra("from", "newclient");
        setResult(1, intent);
        finish();
    }

    /**
     * Result 3 with "from" set to "newcoworker" and the caller's list returned unchanged.
     */
    private void doRedirectToTeam() {
        Intent intent = new Intent();
        intent.putExtra("from", "newcoworker");
        intent.putParcelableArrayListExtra("lists", lists);
        setResult(3, intent);
        finish();
    }

    /**
     * Attaches the spinner listener only once the list is loaded. The spinner reports its first
     * item as selected once it lays out, so selectedCountry gets that item's id without a tap.
     */
    private void selectCountry() {
        spinner_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                spinnerSelected = spinner_country.getItemAtPosition(position).toString();
                NewCountryBean newCountryBean = (NewCountryBean) adapterView.getSelectedItem();
                // The selected item is cast to NewCountryBean, which holds because the adapter is
                // built from the server's NewCountryBean list.
                selectedCountry = newCountryBean.getId();
                Log.e("alex selected Country", selectedCountry);

                // Country "1" makes the mobile required and the email optional, and any other id
                // swaps them. Only the error on the field that becomes optional is cleared; the
                // other field's error stays until its watcher runs.
                if (selectedCountry.equals("1")) {
                    layout_email.setHint(getResources().getString(R.string.emailid_optional));
                    layout_email.setErrorEnabled(false);
                    layout_mobile.setHint(getResources().getString(R.string.mobilenumber));
                } else {
                    layout_mobile.setHint(getResources().getString(R.string.mobileno_opt_error));
                    layout_mobile.setErrorEnabled(false);
                    layout_email.setHint(getResources().getString(R.string.emailidp));

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Any failed request, the country fetch and lookup included, re-enables the submit button and
     * shows nothing else.
     */
    @Override
    public void onError(int taskCode, ErrorType errorData) {
        btn_done.setEnabled(true);

    }

    /**
     * Replaces the default back behaviour, so the caller always gets result 5 with its own list,
     * even when nothing was added.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("lists", lists);
        setResult(5, intent);
        finish();
    }
}
