/*
 * Shows a form for requesting money on one project and posts it to the AddUpdateTransaction
 * service; the project comes from a list and index passed in the launching Intent. onCreate runs
 * initView first, which reads the extras and fills the header and spinner, and then setUpAsAction,
 * because the listeners it adds read the views and fields that initView sets. The spinner choice
 * is kept in bypassClient, text watchers flag an empty amount or title while typing, and
 * validatefields decides at submit time. Submit is disabled while a request is in flight and is
 * re-enabled on a failed reply, on error or on resume; a successful reply reopens the transaction
 * screen with the same extras.
 */
package com.qualetix.activity.contextualmenus.transaction;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.qualetix.R;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.activity.base.ErrorType;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.beans.newbeans.NewGetAllProjectBean;
import com.qualetix.utils.PrefSetup;
import com.qualetix.utils.ProjectUtils;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.ResponsePacket;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * onSuccess and onError override the base activity's callbacks and tell replies apart by request
 * number; 31 marks this screen's add-request post.
 */
public class ActivityTransactionAddRequestedMoney extends BaseAppCompatActivity {

    Toolbar toolbar;

    TextView name,projectname,label;
    ImageView profile,call;
    EditText amt,title,description;

    /**
     * The Intent values here are passed on unchanged to ActivityTransaction after a successful
     * submit, while bypassClient holds the spinner's current label, "Client" or "Self".
     */
    String projectId,projectRole,bypassClient,shareExpenditure,shareTransaction;
    int position,OwnerCountryID;

    Spinner spinner;
    ArrayAdapter arrayAdapter;

    /**
     * These are the spinner choices: both targets when the project shares transactions, and only
     * Self otherwise.
     */
    String[]strings={"Client","Self"};
    String[]strings1={"Self"};
    TextInputLayout textinputtitle,textinputamt;
    ArrayList<NewGetAllProjectBean> projectDetail;
    /**
     * Read once in initView and sent as adddate, so a form left open keeps the date from when it
     * was opened.
     */
    long todaysdate;
    Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction__requested__money);
        initView();
        setUpAsAction();
    }

    private void initView() {
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        name=(TextView)findViewById(R.id.tv_superSearchOwnerName);
        label=(TextView)findViewById(R.id.label);
        projectname=(TextView)findViewById(R.id.projectname);
        profile=(ImageView)findViewById(R.id.profile);
        call=(ImageView)findViewById(R.id.call);

        amt=(EditText)findViewById(R.id.amt);
        title=(EditText)findViewById(R.id.title);
        description=(EditText)findViewById(R.id.description);
        spinner=(Spinner)findViewById(R.id.requestto);
        submit=(Button) findViewById(R.id.submit);
        setSupportActionBar(toolbar);
        textinputtitle=(TextInputLayout)findViewById(R.id.textinputtitle);
        textinputamt=(TextInputLayout)findViewById(R.id.textinputamt);


        // position defaults to 0 when absent, and projectDetail must hold an entry at that index
        // because the header lines below read from it directly.
        Intent intent=getIntent();
        if (intent!=null){
            projectId=intent.getStringExtra("projectId");
            position=intent.getIntExtra("position",0);
            projectDetail=intent.getParcelableArrayListExtra("projectDetail");
            projectRole=intent.getStringExtra("projectRole");
            shareExpenditure=intent.getStringExtra("shareExpenditure");
            shareTransaction=intent.getStringExtra("shareTransaction");
            OwnerCountryID=intent.getIntExtra("OwnerCountryID",0);
        }


        projectname.setText(projectDetail.get(position).getProjectName());
        name.setText(projectDetail.get(position).getDisplayUserName());
        // The thumbnail is loaded only when it is non-empty; otherwise the layout's own image
        // stays, and the placeholder shows only while a load is running.
        if (projectDetail.get(position).getDisplayUserThumbnil()!=null && projectDetail.get(position).getDisplayUserThumbnil().length()!=0){
            Picasso.with(this).load(projectDetail.get(position).getDisplayUserThumbnil()).placeholder(R.mipmap.default_profile_pic).into(profile);
        }
        // In this branch the value is non-empty: a case-insensitive "t" (for example "T") offers
        // Client and Self, and any other value offers only Self.
        if (shareTransaction!=null && shareTransaction.length()>0){
            if (shareTransaction.equalsIgnoreCase("t")){
                arrayAdapter=new ArrayAdapter(this,android.R.layout.simple_spinner_item,strings);
            }else{
                arrayAdapter=new ArrayAdapter(this,android.R.layout.simple_spinner_item,strings1);
            }
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(arrayAdapter);
        }else{
            // This branch runs when shareTransaction is null or empty, so the comparison is false
            // and the spinner gets only Self; putting the literal first means no method is called
            // on null.
            if ("t".equalsIgnoreCase(shareTransaction)){
                arrayAdapter=new ArrayAdapter(this,android.R.layout.simple_spinner_item,strings);
            }else{
                arrayAdapter=new ArrayAdapter(this,android.R.layout.simple_spinner_item,strings1);
            }
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(arrayAdapter);
        }

        getSupportActionBar().setTitle(getResources().getString(R.string.addmoney));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        todaysdate= ProjectUtils.getInstance().currentDate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, so a button left disabled by an
        // unanswered request becomes usable again.
        submit.setEnabled(true);
    }

    private void setUpAsAction() {

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the phone number of the same project entry that the header shows.
                ProjectUtils.getInstance().call(projectDetail.get(position).getDisplayUserPhone());
            }
        });



        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (validatefields()){
                    // Disabling before posting stops a double tap from sending the request twice;
                    // the failure branches of onSuccess, onError and onResume turn it back on.
                    submit.setEnabled(false);
                    doRequestAmount();
                }
            }
        });



        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Stores the label rather than the index, because doRequestAmount compares it with
            // "Self"; the parameter named position hides the field of the same name inside this
            // method.
            bypassClient=(String)parent.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        amt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the literal text "0" counts as zero here, so "00" or "0.0" pass this check.
                if (TextUtils.isEmpty(amt.getText().toString())|| amt.getText().toString().equalsIgnoreCase("0")){
                    textinputamt.setError(getResources().getString(R.string.amt_error));


                }else{

                    // Clearing the error also resets the underline tint; mutate() keeps the colour
                    // filter on this field's drawable instead of a shared one.
                    textinputamt.setErrorEnabled(false);
                    amt.getBackground().mutate().setColorFilter(getResources().getColor(R.color.RegEdittextLine), PorterDuff.Mode.SRC_ATOP);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });


        title.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty title, even spaces only, clears the error, which matches the
                // TextUtils.isEmpty check in validatefields.
                if (TextUtils.isEmpty(title.getText().toString())){
                    textinputtitle.setError(getResources().getString(R.string.title_error));


                }else{

                    textinputtitle.setErrorEnabled(false);
                    title.getBackground().mutate().setColorFilter(getResources().getColor(R.color.RegEdittextLine), PorterDuff.Mode.SRC_ATOP);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
    }



    private void doRequestAmount() {

        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("loginType",PrefSetup.getInstance().getUserLoginType());
            // Self maps to byPassClient "yes" and self "t"; Client maps to "no" and "f".
            if (bypassClient.equalsIgnoreCase("Self")){
                jsonObject.put("byPassClient","yes");
                jsonObject.put("self","t");
            }else{
                jsonObject.put("byPassClient","no");
                jsonObject.put("self","f");
            }

            jsonObject.put("projectId",projectId);
            jsonObject.put("title",title.getText().toString());
            jsonObject.put("adddate",todaysdate);
            jsonObject.put("description",description.getText().toString());
            // The amount is sent as the raw typed text, for example "250.50", not as a parsed
            // number.
            jsonObject.put("requestMoney",amt.getText().toString());
            jsonObject.put("userId",PrefSetup.getInstance().getUserId());
            jsonObject.put("transactionType","Request");
            // Fields that a request does not use are sent as empty strings, along with an empty
            // doc array.
            jsonObject.put("subCategoryId","");
            jsonObject.put("transactionImages","");
            jsonObject.put("transactionId","");
            jsonObject.put("accept","");
            JSONArray jsonArray=new JSONArray();
            jsonObject.put("doc",jsonArray);


            // Request number 31 ties the reply to its branch in onSuccess.
            InteractorImpl interactor = new InteractorImpl(this, this, 31, "TAG_AddUpdateTransaction");
            interactor.makeJsonPostRequest("https://api.example/service/v22.php/AddUpdateTransaction", jsonObject, true);


        } catch (Exception e) {
            // Exceptions while building or sending are only printed to the log.
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(int requestNumber, ResponsePacket response) {
        super.onSuccess(requestNumber, response);
        // Error code 410 from any request first calls setAppointmentAlarms with the stored user id
        // and login type, since clearing the preferences next removes them, and then restarts at
        // the intro screen in a fresh task so Back cannot return here.
        if (response.getErrorCode() == 410) {
            setAppointmentAlarms(PrefSetup.getInstance().getUserId(), PrefSetup.getInstance().getUserLoginType());
            PrefSetup.getInstance().clearPrefSetup();
            Intent intent = new Intent(this, ActivityIntroScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }else {
            // A reply tagged 102 cancels any appointment reminders it returns; failures other than
            // code 9 show the generic message.
            if (102 == requestNumber) {
                if (response.getErrorCode() == 0) {
                    if (response.getAppointmentReminder() != null && response.getAppointmentReminder().size() > 0) {
                        cancelAlarms(response.getAppointmentReminder());
                    }
                } else {
                    if (response.getErrorCode() != 9) {
                        makeToast(getString(R.string.supta));
                    }
                }
            }


            if (31 == requestNumber) {
                if (response.getErrorCode() == 0) {

                    // On success this returns to the transaction screen with the extras this
                    // screen received; CLEAR_TOP closes any activities above an existing instance
                    // of that screen in the task.
                    Intent intent = new Intent(this, ActivityTransaction.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("position", position);
                    intent.putExtra("projectRole", projectRole);
                    intent.putExtra("OwnerCountryID", OwnerCountryID);
                    intent.putExtra("shareExpenditure", shareExpenditure);
                    intent.putExtra("shareTransaction", shareTransaction);
                    intent.putParcelableArrayListExtra("projectDetail", projectDetail);
                    startActivity(intent);

                } else if (response.getErrorCode() == 9) {
                    makeToast(response.getMessage());
                    submit.setEnabled(true);
                } else {
                    makeToast(getString(R.string.supta));
                    submit.setEnabled(true);
                }
            }
        }
    }

    @Override
    public void onError(int requestNumber, ErrorType error) {
        super.onError(requestNumber, error);
        // Any network error re-enables submit so the user can retry.
        submit.setEnabled(true);
    }

    /**
     * Checks both fields before returning, so both errors can appear at once, and clears the
     * errors and returns true only when neither check fails. The amount regex must match the whole
     * text, so "0", "00", "0.", "0.00" and ".0" are rejected, while "0.5" and "10" pass.
     */
    public boolean validatefields(){
        boolean validate=false;
        boolean errorstatus = false;


        if (TextUtils.isEmpty(amt.getText().toString())||amt.getText().toString().matches("0+\\.?0*|\\.0+")) {
            errorstatus=true;
            textinputamt.setError(getResources().getString(R.string.amt_error));
        }

        if (TextUtils.isEmpty(title.getText().toString())) {
            errorstatus=true;
            textinputtitle.setError(getResources().getString(R.string.title_error));
        }

        if (errorstatus==false) {
            textinputamt.setErrorEnabled(false);
            textinputtitle.setErrorEnabled(false);
            validate=true;
        }

        return  validate;
    }
}
