/*
 * Shows one requested-amount transaction and lets the user accept or reject it with a POST to
 * AddUpdateTransaction. The transaction comes from one of two places. It is either read from a
 * parcelled list at a given position, or, when the "from" extra is set, fetched with
 * GetAllTransaction and matched against the notification's entity id. Both paths fill the same
 * fields (title, description, amount, transaction id, project id and a timestamp for today), which
 * doAcceptReject sends later. onSuccess tells the replies apart by request code: 32 for the fetch
 * and 31 for the accept or reject.
 */
package com.qualetix.activity.contextualmenus.transaction;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qualetix.ApplicationContext;
import com.qualetix.R;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.activity.base.ErrorType;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.beans.NotificationBean;
import com.qualetix.beans.newbeans.NewTransactionBean;
import com.qualetix.utils.PrefSetup;
import com.qualetix.utils.ProjectUtils;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.ResponsePacket;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityClientAcceptRejectRequestAmtDetail extends BaseAppCompatActivity{
	/**
	 * transaction_id stays null until a transaction is loaded. onResume, onError and setData
	 * enable the two buttons only once it holds a value.
	 */
	String material_name,description_s,rupee_s,transaction_id;
	TextView materialname,description,rupee;
	Button accept,reject;
	/**
	 * Timestamp made from today's date in dd-MM-yyyy form; it is sent as "adddate" with the accept
	 * or reject.
	 */
	long date;
	/**
	 * A value of 1 puts the rupee prefix before the amount; any other value puts the dollar
	 * prefix.
	 */
	int OwnerCountryID;
	Toolbar toolbar;
	int position;
	String projectId,shareExpenditure;
	String projectRole;
	/**
	 * flag holds "t" or "f" for the last button pressed. A non-empty fromnotify or from changes
	 * where the role, country and transaction come from.
	 */
	String flag,fromnotify,from;
	private ArrayList<NewTransactionBean> itemList;
	NotificationBean notificationBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_client_accept_reject_request_amt_detail);
		initView();
		setUpAsAction();
	}

	private void initView(){
		toolbar = (Toolbar)findViewById(R.id.toolbar);
		materialname=(TextView)findViewById(R.id.materialname);
		description=(TextView)findViewById(R.id.description);
		rupee=(TextView)findViewById(R.id.rupee);
		accept=(Button)findViewById(R.id.accept);
		reject=(Button)findViewById(R.id.reject);
		Intent intent=getIntent();
		if(intent!=null){
			itemList=intent.getParcelableArrayListExtra("clientstatus");
			position=intent.getIntExtra("position",0);
			projectRole=intent.getStringExtra("projectRole");
			notificationBean=intent.getParcelableExtra("notificationBean");
			fromnotify=intent.getStringExtra("fromnotify");
			shareExpenditure=intent.getStringExtra("shareExpenditure");
			OwnerCountryID=intent.getIntExtra("OwnerCountryID",0);
			from=intent.getStringExtra("from");
			// The notification path needs both notificationBean and itemList in the intent.
			// Otherwise the null dereference stops onCreate. The role is taken from the
			// notification's to_type and the country from the list item.
			if(fromnotify!=null&&fromnotify.length()>0){
				projectRole=notificationBean.getTo_type();
				OwnerCountryID=itemList.get(position).getOwnerCountryId();
				ApplicationContext.count=0;
			}
		}
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(getResources().getString(R.string.requestedamt));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setTitleTextColor(getResources().getColor(R.color.white));
		// With "from" set, the data arrives later in onSuccess. Until setData runs, the text views
		// stay empty and transaction_id stays null, so the buttons stay disabled. The role set on
		// the notification path is also overwritten here with the same to_type.
		if(from!=null&&from.length()>0) {
			projectRole = notificationBean.getTo_type();
			getAllTransaction(notificationBean.getProject_id());
			ApplicationContext.count=ApplicationContext.count-1;
		}else {
			material_name = itemList.get(position).getTitle();
			description_s = itemList.get(position).getDescription();
			rupee_s = itemList.get(position).getRequestAmount();
			transaction_id = itemList.get(position).getId();
			materialname.setText(material_name);
			description.setText(description_s);
			if (OwnerCountryID == 1 )
				rupee.setText(getResources().getString(R.string.rupees) + rupee_s);
			else
				rupee.setText(getResources().getString(R.string.dollar) +  rupee_s);
			projectId = itemList.get(position).getProjectId();
			// Both paths build "date" the same way, so an accept sent from either path carries
			// today's timestamp.
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
			String date2 = dateFormat.format(new Date());
			date = ProjectUtils.getInstance().doConvertTimeStamp(date2);
		}
	}

	/**
	 * Asks for every "Request" transaction of the project with no status filter. The reply comes
	 * back to onSuccess as request code 32.
	 */
	private void getAllTransaction(String project_id){
		try{
			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("userId", PrefSetup.getInstance().getUserId());
			jsonRequest.put("projectId",project_id);
			jsonRequest.put("loginType", PrefSetup.getInstance().getUserLoginType());
			jsonRequest.put("transactionType", "Request");
			jsonRequest.put("transactionStatus", "");
			InteractorImpl mInteractor = new InteractorImpl(this, this,32, "TAG_GetAllTransaction");
			mInteractor.makeJsonPostRequest("https://app-backend.example/api/v22.php/GetAllTransaction", jsonRequest,true);
		}catch (Exception e){
			e.printStackTrace();	
		}
	}
	@Override
	protected void onResume(){
		super.onResume();
		// onResume runs after onCreate, so this check sets the first button state for both paths.
		accept.setEnabled(transaction_id!=null);
		reject.setEnabled(transaction_id!=null);
	}
	private void setUpAsAction(){
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		accept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "t" sends an accept and "f" a reject. Both buttons stay disabled until a
				// failure, onError or onResume enables them again, which stops a second submission
				// while one is in flight.
				flag = "t";
				doAcceptReject(flag);
				accept.setEnabled(false);
				reject.setEnabled(false);
			}
		});
		reject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flag = "f";
				doAcceptReject(flag);
				accept.setEnabled(false);
				reject.setEnabled(false);
			}
		});
	}

	/**
	 * Sends every field gathered by initView or setData, plus the flag under "accept". The reply
	 * comes back to onSuccess as request code 31. If the JSON cannot be built, the exception is
	 * only printed, and the buttons stay disabled until onResume or a later error.
	 */
	private void doAcceptReject(String flag){
		try{
			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("loginType", PrefSetup.getInstance().getUserLoginType());
			jsonRequest.put("byPassClient", "no");
			jsonRequest.put("self", "f");
			jsonRequest.put("projectId", projectId);
			jsonRequest.put("title",material_name);
			jsonRequest.put("adddate", date);
			jsonRequest.put("description", description_s);
			jsonRequest.put("requestMoney", rupee_s);
			jsonRequest.put("userId", PrefSetup.getInstance().getUserId());
			jsonRequest.put("transactionType", "");
			jsonRequest.put("transactionImages","");
			jsonRequest.put("subCategoryId","");
			jsonRequest.put("transactionId", transaction_id);
			jsonRequest.put("accept", flag);
			JSONArray doc=new JSONArray();
			jsonRequest.put("doc",doc);
			InteractorImpl mInteractor = new InteractorImpl(this, this,31, "TAG_AddUpdateTransaction");
			mInteractor.makeJsonPostRequest("https://app-backend.example/api/v22.php/AddUpdateTransaction", jsonRequest,true);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(int requestCode, ResponsePacket responsePacket){
		super.onSuccess(requestCode,responsePacket);
		// Error 410: clear the stored session and return to the intro screen
		if(responsePacket.getErrorCode()==410){
			setAppointmentAlarms(PrefSetup.getInstance().getUserId(),PrefSetup.getInstance().getUserLoginType());
			PrefSetup.getInstance().clearPrefSetup();
			Intent intent=new Intent(this,ActivityIntroScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}else {
			// For the fetch, each returned id is parsed as an int and compared with the
			// notification's entity id. If several match, the last one is shown. Without "from", a
			// successful non-empty reply opens the transaction list instead.
			if (32 == requestCode) {
				if (responsePacket.getErrorCode() == 0) {
					if (responsePacket.getTransactionList() != null && !responsePacket.getTransactionList().isEmpty()) {
						if(from!=null&&from.length()>0){
							for (int i = 0; i < responsePacket.getTransactionList().size(); i++) {
								int id = Integer.parseInt(responsePacket.getTransactionList().get(i).getId());
								if(notificationBean.getEntity_id()==id) {
									setData(responsePacket.getTransactionList().get(i));
								}
							}
						}else {
							Intent intent = new Intent(this, ActivityTransaction.class);
							intent.putExtra("projectId", projectId);
							intent.putExtra("OwnerCountryID", OwnerCountryID);
							intent.putExtra("shareExpenditure", shareExpenditure);
							intent.putExtra("projectRole", projectRole);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						}
					}
				} else if (responsePacket.getErrorCode() == 9) {
					makeToast(responsePacket.getMessage());
				} else {
					makeToast(getString(R.string.supta));
				}
			} else if (31 == requestCode) {
				if (responsePacket.getErrorCode() == 0) {
					Intent intent = new Intent(this, ActivityTransaction.class);
					intent.putExtra("projectId", projectId);
					intent.putExtra("projectRole", projectRole);
					intent.putExtra("shareExpenditure", shareExpenditure);
					intent.putExtra("OwnerCountryID", OwnerCountryID);
					// SINGLE_TOP brings an open transaction list back as it is, with the project
					// facts it was opened with.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
					finish();
				} else if (responsePacket.getErrorCode() == 9) {
					makeToast(responsePacket.getMessage());
					accept.setEnabled(true);
					reject.setEnabled(true);
				} else {
					makeToast(getString(R.string.supta));
					accept.setEnabled(true);
					reject.setEnabled(true);
				}
			}
			// This check is a separate if rather than an else-if. A code-102 reply carries
			// appointment reminders, and any it lists are cancelled. Error 9 shows nothing here.
			if(102==requestCode){
				if(responsePacket.getErrorCode()==0){
					if(responsePacket.getAppointmentReminder()!=null&&responsePacket.getAppointmentReminder().size()>0){
						cancelAlarms(responsePacket.getAppointmentReminder());
					}
				}else if(responsePacket.getErrorCode()!=9){
					makeToast(getString(R.string.supta));
				}
			}
		}
	}

	@Override
	public void onError(int requestCode, ErrorType error) {
		super.onError(requestCode, error);
		// After a transport error the buttons come back only if a transaction was loaded. This
		// keeps the "from" path disabled when its fetch failed.
		accept.setEnabled(transaction_id!=null);
		reject.setEnabled(transaction_id!=null);
	}
	/**
	 * Fills the same fields as the list path in initView, but from a fetched transaction. It also
	 * enables the buttons directly, because onResume has already run by the time the reply
	 * arrives. The country is taken from the transaction itself, so the currency prefix follows
	 * it.
	 */
	private void setData(NewTransactionBean newTransactionBean){
		OwnerCountryID = newTransactionBean.getOwnerCountryId();
		material_name = newTransactionBean.getTitle();
		description_s = newTransactionBean.getDescription();
		rupee_s = newTransactionBean.getRequestAmount();
		if (newTransactionBean.getOwnerCountryId() == 1)
			rupee.setText(getResources().getString(R.string.rupees) + rupee_s);
		else
			rupee.setText(getResources().getString(R.string.dollar) +  rupee_s);
		transaction_id = newTransactionBean.getId();
		accept.setEnabled(transaction_id!=null);
		reject.setEnabled(transaction_id!=null);
		materialname.setText(material_name);
		description.setText(description_s);
		projectId = newTransactionBean.getProjectId();
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
		String date2 = dateFormat.format(new Date());
		date = ProjectUtils.getInstance().doConvertTimeStamp(date2);
	}



}
