/*
 * Binds a list of appointments into RecyclerView rows and changes each row's layout and actions
 * according to the viewer's role. The constructor stores the list, the project and role strings,
 * and casts the context to both listener interfaces. onBindViewHolder fills each row in one of two
 * ways: a designer/supervisor layout showing the client and coworker avatars, or a client or
 * coworker layout with accept and decline buttons. Accept and decline send a status to the
 * AppointmentStatus host and schedule or cancel two reminder alarms through setAlarm. The row's
 * popup menu lets a designer delete, after a confirm dialog and via ItemClickListener, or open the
 * edit screen. The list, client_id and source are shared state read by binding, the click handlers
 * and setAlarm.
 */
package com.qualetix.activity.contextualmenus.appointment;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.qualetix.R;
import com.qualetix.activity.dashboard.projectowner.ActivityProjectTeamMemberList;
import com.qualetix.beans.newbeans.GetAppointmentBean;
import com.qualetix.beans.newbeans.NewGetAllCoWorkerBean;
import com.qualetix.custom.CircularNetworkImageView;
import com.qualetix.custom.CircularTextView;
import com.qualetix.service.AlarmService;
import com.qualetix.utils.ProjectUtils;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The Class AdapterAppointment.
 * This class is used to display the appointment details
 */
public class AdapterAppointment extends RecyclerView.Adapter<AdapterAppointment.SingleItemRowHolder> {
    private static final String TAG = AdapterAppointment.class.getSimpleName();
    /**
     * Held by reference, not copied, so rows removed in deleteAppointment also disappear from the
     * list the caller passed in, and the edit screen receives this same list.
     */
    private ArrayList<GetAppointmentBean.AppointmentList> itemsList;
    /**
     * Zero-based month parsed during the most recent designer/supervisor bind; each such bind
     * overwrites it.
     */
    int month;
    AlarmManager am;
    PendingIntent pendingIntent;
    /**
     * Told after the user confirms a delete, before the row is removed locally.
     */
    ItemClickListener mListener;
    /**
     * Receives every accept or reject tap from the client and coworker layouts.
     */
    AppointmentStatus appointmentStatusListener;

    private static final int TYPE_HEADER =0;
    private static final int TYPE_ITEM =1;

    /*Strings*/
    String projectId = "";
    /**
     * Starts as the id given to the constructor. Binding replaces it with the client id of each
     * designer/supervisor row that has a client, and setAlarm and the edit screen read whatever
     * value it holds at that moment.
     */
    String client_id;
    String projectRole = "";
    /**
     * A non-empty source puts every row in a read-only mode: accept and decline are disabled and
     * the popup menu opens with no items.
     */
    String source="";

    /**
     * Must be an Activity for the edit menu item, which casts it in order to start
     * ActivityEditAppointment for a result.
     */
    private Context mContext;


    /**
     * Instantiates a new adapter appointment.
     *
     * @param context     the context
     * @param itemsList   the items list
     * @param projectId   the project id
     * @param id          the id
     * @param projectRole the project role
     * @param source      the source
     */
    public AdapterAppointment(Context context, ArrayList<GetAppointmentBean.AppointmentList> itemsList, String projectId, String id, String projectRole,String source) {
        this.itemsList=itemsList;
        this.mContext=context;
        // Because the casts happen here, a context that does not implement ItemClickListener and
        // AppointmentStatus fails at construction with ClassCastException rather than on the first
        // tap.
        this.mListener=(ItemClickListener)mContext;
        this.appointmentStatusListener=(AppointmentStatus)mContext;
        this.projectId=projectId;
        this.client_id=id;
        this.projectRole=projectRole;
        this.source=source;
        Log.d(TAG,"ClientIdAdapter"+id);
    }

    /**
     * Inflates appointment_item for each new row. The holder looks up its views once, so binding
     * only has to set values.
     */
    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = null;
        SingleItemRowHolder mh = null;
        // A holder is built only for TYPE_ITEM, and any other type returns null. getItemViewType
        // must keep returning TYPE_ITEM for every row.
        if (viewType == TYPE_ITEM){
            // attachToRoot is false because RecyclerView adds the row itself; passing the parent
            // still lets the XML layout params apply.
            v=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.appointment_item, viewGroup, false);
            mh=new SingleItemRowHolder(v,TYPE_ITEM);
        }
        return mh;
    }

    /**
     * Fills the row at position i. The role string picks one of three layouts, then a shared part
     * sets the subject, location, time, description and date for every role. Click listeners
     * capture i and holder, so a tap reads itemsList.get(i) at the bind-time position; only the
     * delete menu item reads the holder's current adapter position.
     */
    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, final int i) {
        // Holderid is 1 only for holders built for TYPE_ITEM. A holder with 0 has null views, so
        // nothing is bound for it.
        if(holder.Holderid==1) {



            // Designers and supervisors see the client's response, the coworker avatars and the
            // popup menu, and the accept/decline bar is hidden. Role strings are compared against
            // string resources ignoring case, and a null projectRole would throw here.
            if (this.projectRole.equalsIgnoreCase(mContext.getString(R.string.designerrole))||this.projectRole.equalsIgnoreCase(mContext.getString(R.string.supervisorrole))) {
                holder.label_client_name.setText(mContext.getString(R.string.client));
                holder.context_menu_appointment.setVisibility(View.VISIBLE);
                holder.clientcoworkerstatus.setVisibility(View.GONE);
                holder.coworkerlinearlists.setVisibility(View.VISIBLE);
                holder.lineview.setVisibility(View.VISIBLE);
                holder.lineview1.setVisibility(View.GONE);
                Calendar dt = Calendar.getInstance();
                // The first two characters of the date are taken as the day of month. Any failure
                // in the parsing below is caught and printed, so the row still binds.
                String s = itemsList.get(i).getAppointmentDate().substring(0, 2);
                try {
                    Date date1 = new SimpleDateFormat("MMM", Locale.ENGLISH).parse(itemsList.get(i).getAppointmentMonth());
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date1);
                    // Calendar.MONTH is zero-based, so a month text of "Mar" gives 2, which is the
                    // value Calendar.set expects.
                    month = cal.get(cal.MONTH);
                    String startdate = s + "/" + month + "/" + itemsList.get(i).getAppointmentYear();
                    String startTime = itemsList.get(i).getTime();
                    // The time is split on single spaces and needs at least three parts, or
                    // times[2] throws inside the try.
                    String[] times = startTime.split(" ");
                    String combine = startdate + " " + times[0] + ":" + times[1] + " " + times[2];
                    Log.d(TAG, "DateandTime" + combine);
                    dt.set(Integer.parseInt(itemsList.get(i).getAppointmentYear()), month, Integer.parseInt(s), Integer.parseInt(times[0]), Integer.parseInt(times[1]));
                    long TimeInMilliSecond = dt.getTimeInMillis();
                    long tempMin = 6000;
                    long currentTime = System.currentTimeMillis();
                    long when = currentTime + tempMin;
                    Log.d(TAG, "CurrentTime" + TimeInMilliSecond);
                    Log.d(TAG, "when" + when);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // With no client entry, the client section is hidden and no call listener is
                // attached.
                if (itemsList.get(i).getClientarray().isEmpty()) {
                    holder.clientprofile.setVisibility(View.GONE);
                } else {
                    // Only the first client is shown. A client id of "0" is handled like no client
                    // and hides the section.
                    if (!itemsList.get(i).getClientarray().get(0).getClient_id().equalsIgnoreCase("0")) {
                        holder.clientprofile.setVisibility(View.VISIBLE);
                        holder.txt_client_name.setText(itemsList.get(i).getClientarray().get(0).getName());
                        // matches("") is true only for the empty string, so any non-empty text is
                        // handed to Picasso as the image URL. A null value would throw.
                        if (!itemsList.get(i).getClientarray().get(0).getProfilePic().matches("")) {
                            Picasso.with(mContext)
                                    .load(itemsList.get(i).getClientarray().get(0).getProfilePic())
                                    .fit()
                                    .centerCrop()
                                    .placeholder(R.mipmap.default_profile_pic)
                                    .into(holder.img_client);
                        } else {
                            // An empty picture still starts a load with the placeholder set.
                            // Picasso cancels any earlier request aimed at the same target, so a
                            // recycled view does not get another row's image.
                            Picasso.with(mContext)
                                    .load("http://")
                                    .fit()
                                    .centerCrop()
                                    .placeholder(R.mipmap.default_profile_pic)
                                    .into(holder.img_client);
                        }
                        // The raw response text is shown first. setClientStatus then rewrites it
                        // for the three known values, and other values stay as received. A null
                        // response would throw in the helpers.
                        holder.client_label_status.setText(itemsList.get(i).getClientarray().get(0).getClientAppointmentResponse());
                        setBackground(itemsList.get(i).getClientarray().get(0).getClientAppointmentResponse(), holder.img_client_status);
                        setClientStatus(itemsList.get(i).getClientarray().get(0).getClientAppointmentResponse(), holder.client_label_status);
                        holder.img_call.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                // ACTION_DIAL opens the dialer with the number filled in and does
                                // not place the call, so no call permission is needed.
                                intent.setData(Uri.parse("tel:" + (itemsList.get(i).getClientarray().get(0).getPhone())));
                                mContext.startActivity(intent);
                            }
                        });
                        // This field is overwritten each time a designer/supervisor row with a
                        // client is bound. The edit screen gets the acted row's own client id, and
                        // this field only for a row without a client ("0").
                        client_id = itemsList.get(i).getClientarray().get(0).getClient_id();
                    } else {
                        holder.clientprofile.setVisibility(View.GONE);
                    }
                }

                holder.coworker_img1_layout.setVisibility(View.GONE);
                holder.coworker_img2_layout.setVisibility(View.GONE);
                holder.coworker_img3_layout.setVisibility(View.GONE);
                holder.btn_more.setVisibility(View.GONE);
                holder.txt_coworker1.setVisibility(View.GONE);
                holder.txt_more.setVisibility(View.GONE);
                holder.txt_coworker_more.setVisibility(View.GONE);
                // With no coworkers, the assigned-to section and its divider are hidden. Otherwise
                // both are shown, and the branch on the count decides how many avatars appear.
                if (itemsList.get(i).getCoworkerarray().isEmpty()) {
                    holder.assignedtolinear.setVisibility(View.GONE);
                    // The coworker avatars, names and more-button are hidden above on every
                    // bind. The branches below only ever make them visible.
                    holder.lineview.setVisibility(View.GONE);
                } else {
                    holder.assignedtolinear.setVisibility(View.VISIBLE);
                    holder.lineview.setVisibility(View.VISIBLE);
                    // One coworker: the first avatar and name only, with no "others" caption.
                    if (itemsList.get(i).getCoworkerarray().size() == 1) {
                        holder.coworker_img1_layout.setVisibility(View.VISIBLE);
                        holder.txt_coworker1.setVisibility(View.VISIBLE);
                        holder.txt_coworker1.setText(itemsList.get(i).getCoworkerarray().get(0).getName());
                        // A null or empty display image falls through to the placeholder load
                        // below.
                        if (itemsList.get(i).getCoworkerarray().get(0).getDisplayProfileImage() != null && itemsList.get(i).getCoworkerarray().get(0).getDisplayProfileImage().length() > 0) {
                            Picasso.with(mContext)
                                    .load(itemsList.get(i).getCoworkerarray().get(0).getDisplayProfileImage())
                                    .fit()
                                    .centerCrop()
                                    .placeholder(R.mipmap.default_profile_pic)
                                    .into(holder.coworker_img1);
                        } else {
                            Picasso.with(mContext)
                                    .load("http://")
                                    .fit()
                                    .centerCrop()
                                    .placeholder(R.mipmap.default_profile_pic)
                                    .into(holder.coworker_img1);

                        }

                        setBackground(itemsList.get(i).getCoworkerarray().get(0).getCoworkerResponse(), holder.coworker_img1_status);

                        // Tapping the avatar strip opens the full coworker list for this row,
                        // whatever its size.
                        holder.coworkerlinearlists.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                redirectToList(itemsList.get(i).getCoworkerarray());
                            }
                        });
                    } else if (itemsList.get(i).getCoworkerarray().size() == 2) {

                        holder.coworker_img1_layout.setVisibility(View.VISIBLE);
                        holder.coworker_img2_layout.setVisibility(View.VISIBLE);
                        holder.txt_coworker1.setVisibility(View.VISIBLE);
                        holder.txt_coworker1.setText(itemsList.get(i).getCoworkerarray().get(0).getName());
                        holder.txt_more.setVisibility(View.VISIBLE);
                        holder.txt_coworker_more.setVisibility(View.VISIBLE);
                        holder.txt_coworker_more.setText("1 other");


                        if (itemsList.get(i).getCoworkerarray().get(0).getDisplayProfileImage() != null && itemsList.get(i).getCoworkerarray().get(0).getDisplayProfileImage().length() > 0) {
                            Picasso.with(mContext)
                                    .load(itemsList.get(i).getCoworkerarray().get(0).getDisplayProfileImage())
                                    .fit()
                                    .centerCrop()
                                    .placeholder(R.mipmap.default_profile_pic)
                                    .into(holder.coworker_img1);
                        } else {
                            Picasso.with(mContext)
                                    .load("http://")
                                    .fit()
                                    .centerCrop()
                                    .placeholder(R.mipmap.default_profile_pic)
                                    .into(holder.coworker_img1);
                        }
                        if (itemsList.get(i).getCoworkerarray().get(1).getDisplayProfileImage() != null && itemsList.get(i).getCoworkerarray().get(1).getDisplayProfileImage().length() > 0) {
                            Picasso.with(mContext)
                                    .load(itemsList.get(i).getCoworkerarray().get(1).getDisplayProfileImage())
                                    .fit()
                                    .centerCrop()
                                    .placeholder(R.mipmap.default_profile_pic)
                                    .into(holder.coworker_img2);

                        } else {
                            Picasso.with(mContext)
                                    .load("http://")
                                    .fit()
                                    .centerCrop()
                                    .placeholder(R.mipmap.default_profile_pic)
                                    .into(holder.coworker_img2);

                        }

                        setBackground(itemsList.get(i).getCoworkerarray().get(0).getCoworkerResponse(), holder.coworker_img1_status);
                        setBackground(itemsList.get(i).getCoworkerarray().get(1).getCoworkerResponse(), holder.coworker_img2_status);

                        holder.coworkerlinearlists.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                redirectToList(itemsList.get(i).getCoworkerarray());
                            }
                        });
                    } else if (itemsList.get(i).getCoworkerarray().size() == 3) {

                        holder.coworker_img1_layout.setVisibility(View.VISIBLE);
                        holder.coworker_img2_layout.setVisibility(View.VISIBLE);
                        holder.coworker_img3_layout.setVisibility(View.VISIBLE);
                        holder.txt_coworker1.setVisibility(View.VISIBLE);
                        holder.txt_coworker1.setText(itemsList.get(i).getCoworkerarray().get(0).getName());
                        holder.txt_more.setVisibility(View.VISIBLE);
                        holder.txt_coworker_more.setVisibility(View.VISIBLE);
                        holder.txt_coworker_more.setText("2 Others");
                        if (itemsList.get(i).getCoworkerarray().get(0).getDisplayProfileImage() != null && itemsList.get(i).getCoworkerarray().get(0).getDisplayProfileImage().length() > 0) {
                            Picasso.with(mContext)
                                    .load(itemsList.get(i).getCoworkerarray().get(0).getDisplayProfileImage())
                                    .fit()
                                    .centerCrop()
                                    .placeholder(R.mipmap.default_profile_pic)
                                    .into(holder.coworker_img1);
                        } else {
                            Picasso.with(mContext)
                                    .load("http://")
                                    .fit()
                                    .centerCrop()
                                    .placeholder(R.mipmap.default_profile_pic)
                                    .into(holder.coworker_img1);
                        }
                        if (itemsList.get(i).getCoworkerarray().get(1).getDisplayProfileImage() != null && itemsList.get(i).getCoworkerarray().get(1).getDisplayProfileImage().length() > 0) {
                            Picasso.with(mContext)
                                    .load(itemsList.get(i).getCoworkerarray().get(1).getDisplayProfileImage())
                                    .fit()
                                    .centerCrop()
                                    .placeholder(R.mipmap.default_profile_pic)
                                    .into(holder.coworker_img2);
                        } else {
                            Picasso.with(mContext)
                                    .load("http://")
                                    .fit()
                                    .centerCrop()
                                    .placeholder(R.mipmap.default_profile_pic)
                                    .into(holder.coworker_img2);
                        }
                        if (itemsList.get(i).getCoworkerarray().get(2).getDisplayProfileImage() != null && itemsList.get(i).getCoworkerarray().get(2).getDisplayProfileImage().length() > 0) {
                            Picasso.with(mContext)
                                    .load(itemsList.get(i).getCoworkerarray().get(2).getDisplayProfileImage())
                                    .fit()
                                    .centerCrop()
                                    .placeholder(R.mipmap.default_profile_pic)
                                    .into(holder.coworker_img3);
                        } else {
                            Picasso.with(mContext)
                                    .load("http://")
                                    .fit()
                                    .centerCrop()
                                    .placeholder(R.mipmap.default_profile_pic)
                                    .into(holder.coworker_img3);
                        }
                        setBackground(itemsList.get(i).getCoworkerarray().get(0).getCoworkerResponse(), holder.coworker_img1_status);
                        setBackground(itemsList.get(i).getCoworkerarray().get(1).getCoworkerResponse(), holder.coworker_img2_status);
                        setBackground(itemsList.get(i).getCoworkerarray().get(2).getCoworkerResponse(), holder.coworker_img3_status);
                        holder.coworkerlinearlists.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                redirectToList(itemsList.get(i).getCoworkerarray());
                            }
                        });
                    } else if (itemsList.get(i).getCoworkerarray().size() > 3) {
                        holder.coworker_img1_layout.setVisibility(View.VISIBLE);
                        holder.coworker_img2_layout.setVisibility(View.VISIBLE);
                        holder.coworker_img3_layout.setVisibility(View.VISIBLE);
                        holder.btn_more.setVisibility(View.VISIBLE);
                        holder.txt_coworker1.setVisibility(View.VISIBLE);
                        holder.txt_coworker1.setText(itemsList.get(i).getCoworkerarray().get(0).getName());
                        holder.txt_more.setVisibility(View.VISIBLE);
                        holder.txt_coworker_more.setVisibility(View.VISIBLE);
                        // Evaluated left to right, so the int subtraction happens before string
                        // concatenation. With 6 coworkers this reads "5 Others".
                        holder.txt_coworker_more.setText(itemsList.get(i).getCoworkerarray().size() - 1 + " Others");
                        if (itemsList.get(i).getCoworkerarray().get(0).getDisplayProfileImage() != null && itemsList.get(i).getCoworkerarray().get(0).getDisplayProfileImage().length() > 0) {
                            Picasso.with(mContext)
                                    .load(itemsList.get(i).getCoworkerarray().get(0).getDisplayProfileImage())
                                    .fit()
                                    .centerCrop()
                                    .placeholder(R.mipmap.default_profile_pic)
                                    .into(holder.coworker_img1);
                        } else {
                            Picasso.with(mContext)
                                    .load("http://")
                                    .fit()
                                    .centerCrop()
                                    .placeholder(R.mipmap.default_profile_pic)
                                    .into(holder.coworker_img1);
                        }
                        if (itemsList.get(i).getCoworkerarray().get(1).getDisplayProfileImage() != null && itemsList.get(i).getCoworkerarray().get(1).getDisplayProfileImage().length() > 0) {
                            Picasso.with(mContext)
                                    .load(itemsList.get(i).getCoworkerarray().get(1).getDisplayProfileImage())
                                    .fit()
                                    .centerCrop()
                                    .placeholder(R.mipmap.default_profile_pic)
                                    .into(holder.coworker_img2);
                        } else {
                            Picasso.with(mContext)
                                    .load("http://")
                                    .fit()
                                    .centerCrop()
                                    .placeholder(R.mipmap.default_profile_pic)
                                    .into(holder.coworker_img2);
                        }
                        if (itemsList.get(i).getCoworkerarray().get(2).getDisplayProfileImage() != null && itemsList.get(i).getCoworkerarray().get(2).getDisplayProfileImage().length() > 0) {
                            Picasso.with(mContext)
                                    .load(itemsList.get(i).getCoworkerarray().get(2).getDisplayProfileImage())
                                    .fit()
                                    .centerCrop()
                                    .placeholder(R.mipmap.default_profile_pic)
                                    .into(holder.coworker_img3);
                        } else {
                            Picasso.with(mContext)
                                    .load("http://")
                                    .fit()
                                    .centerCrop()
                                    .placeholder(R.mipmap.default_profile_pic)
                                    .into(holder.coworker_img3);
                        }
                        setBackground(itemsList.get(i).getCoworkerarray().get(0).getCoworkerResponse(), holder.coworker_img1_status);
                        setBackground(itemsList.get(i).getCoworkerarray().get(1).getCoworkerResponse(), holder.coworker_img2_status);
                        setBackground(itemsList.get(i).getCoworkerarray().get(2).getCoworkerResponse(), holder.coworker_img3_status);
                        holder.coworkerlinearlists.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                redirectToList(itemsList.get(i).getCoworkerarray());
                            }
                        });
                    }
                }
            }


            else if (this.projectRole.equalsIgnoreCase(mContext.getString(R.string.clientrole))) {
                // Enabled state is set on every bind, so a recycled row never keeps the previous
                // row's enabled state.
                if (source != null && source.length() > 0) {
                    holder.yes.setEnabled(false);
                    holder.no.setEnabled(false);
                } else {
                    holder.yes.setEnabled(true);
                    holder.no.setEnabled(true);
                }

                // The designer's picture is loaded only when non-empty; otherwise no load is
                // started for img_client.
                if (!itemsList.get(i).getDesignerArray().getProfilePic().matches("")) {
                    Picasso.with(mContext)
                            .load(itemsList.get(i).getDesignerArray().getProfilePic())
                            .fit()
                            .centerCrop()
                            .placeholder(R.mipmap.default_profile_pic)
                            .into(holder.img_client);
                }

                holder.context_menu_appointment.setVisibility(View.GONE);
                holder.assignedtolinear.setVisibility(View.GONE);
                holder.clientcoworkerstatus.setVisibility(View.VISIBLE);
                holder.coworkerlinearlists.setVisibility(View.GONE);
                holder.img_client_status.setVisibility(View.GONE);
                holder.lineview.setVisibility(View.GONE);
                holder.lineview1.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so the left and top offsets of 10 differ in visible
                // size across screen densities.
                params.setMargins(10, 10, 0, 0);
                holder.l4_l1_l1.setLayoutParams(params);
                // The client layout reuses the client-name slot for the designer, relabelled as
                // project owner.
                holder.txt_client_name.setText(itemsList.get(i).getDesignerArray().getName());
                holder.client_label_status.setVisibility(View.GONE);
                holder.label_client_name.setText(mContext.getString(R.string.project_owner));

                // Calls here go through ProjectUtils with the designer's phone, not through the
                // dial intent used for designer/supervisor rows.
                holder.img_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProjectUtils.getInstance().call(itemsList.get(i).getDesignerArray().getPhone());
                    }
                });

                // Only "Accepted" and "Declined" (any case) highlight a button. Any other response
                // shows the default drawables.
                holder.yes.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.appointment_tick, 0, 0, 0);
                holder.yes.setTextColor(mContext.getResources().getColor(R.color.yesnoaptcolor));
                holder.no.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.appointment_cross, 0, 0, 0);
                holder.no.setTextColor(mContext.getResources().getColor(R.color.yesnoaptcolor));
                // The stored response is matched ignoring case, so "accepted" also highlights the
                // tick.
                if (itemsList.get(i).getClientAppointmentResponse().equalsIgnoreCase("Accepted")) {
                    holder.yes.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.appointment_tick_onclick, 0, 0, 0);
                    holder.yes.setTextColor(mContext.getResources().getColor(R.color.milestone_completed));
                } else if (itemsList.get(i).getClientAppointmentResponse().equalsIgnoreCase("Declined")) {
                    holder.no.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.appointment_cross_onclick, 0, 0, 0);
                    holder.no.setTextColor(mContext.getResources().getColor(R.color.rejected));
                }

                // Accepting highlights the tick, resets the cross, reports "Accept" to the host
                // and schedules the two reminders.
                holder.yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.yes.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.appointment_tick_onclick, 0, 0, 0);
                        holder.yes.setTextColor(mContext.getResources().getColor(R.color.milestone_completed));
                        holder.no.setTextColor(mContext.getResources().getColor(R.color.yesnoaptcolor));
                        holder.no.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.appointment_cross, 0, 0, 0);
                        addAppointmentCoWorker(itemsList.get(i).getId(), projectId, itemsList.get(i).getDesignerArray().getId(), "Accept",projectRole);
                        // Only yes is disabled, so no stays tappable and can reverse the answer.
                        holder.yes.setEnabled(false);

                        try {
                            // setAlarm catches its own exceptions; this outer try only wraps the
                            // call.
                            setAlarm(itemsList.get(i), "t");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                holder.no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        holder.no.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.appointment_cross_onclick, 0, 0, 0);
                        holder.no.setTextColor(mContext.getResources().getColor(R.color.rejected));
                        holder.yes.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.appointment_tick, 0, 0, 0);
                        holder.yes.setTextColor(mContext.getResources().getColor(R.color.yesnoaptcolor));
                        // Declining sends "Reject". Passing "f" to setAlarm cancels the 24-hour
                        // and 1-hour reminders registered under the same request codes.
                        addAppointmentCoWorker(itemsList.get(i).getId(), projectId, itemsList.get(i).getDesignerArray().getId(), "Reject",projectRole);
                        // Likewise only no is disabled, leaving yes available.
                        holder.no.setEnabled(false);
                        try {
                            setAlarm(itemsList.get(i), "f");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (this.projectRole.equalsIgnoreCase(mContext.getString(R.string.coworkerrole))) {
                if (source != null && source.length() > 0) {
                    holder.yes.setEnabled(false);
                    holder.no.setEnabled(false);
                } else {
                    holder.yes.setEnabled(true);
                    holder.no.setEnabled(true);
                }
                if (!itemsList.get(i).getDesignerArray().getProfilePic().matches("")) {
                    Picasso.with(mContext)
                            .load(itemsList.get(i).getDesignerArray().getProfilePic())
                            .fit()
                            .centerCrop()
                            .placeholder(R.mipmap.default_profile_pic)
                            .into(holder.img_client);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(10, 10, 0, 0);
                holder.l4_l1_l1.setLayoutParams(params);
                holder.context_menu_appointment.setVisibility(View.GONE);
                holder.assignedtolinear.setVisibility(View.GONE);
                holder.clientcoworkerstatus.setVisibility(View.VISIBLE);
                holder.coworkerlinearlists.setVisibility(View.GONE);
                holder.img_client_status.setVisibility(View.GONE);
                holder.lineview.setVisibility(View.GONE);
                holder.lineview1.setVisibility(View.VISIBLE);
                holder.txt_client_name.setText(itemsList.get(i).getDesignerArray().getName());
                holder.client_label_status.setVisibility(View.GONE);
                holder.label_client_name.setText(mContext.getString(R.string.project_owner));


                holder.yes.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.appointment_tick, 0, 0, 0);
                holder.yes.setTextColor(mContext.getResources().getColor(R.color.yesnoaptcolor));
                holder.no.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.appointment_cross, 0, 0, 0);
                holder.no.setTextColor(mContext.getResources().getColor(R.color.yesnoaptcolor));
                // getCoworker_status must be non-null, or equalsIgnoreCase throws.
                if (itemsList.get(i).getCoworker_status().equalsIgnoreCase("Accepted")) {
                    holder.yes.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.appointment_tick_onclick, 0, 0, 0);
                    holder.yes.setTextColor(mContext.getResources().getColor(R.color.milestone_completed));
                } else if (itemsList.get(i).getCoworker_status().equalsIgnoreCase("Declined")) {
                    holder.no.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.appointment_cross_onclick, 0, 0, 0);
                    holder.no.setTextColor(mContext.getResources().getColor(R.color.rejected));
                }

                holder.yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.yes.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.appointment_tick_onclick, 0, 0, 0);
                        holder.yes.setTextColor(mContext.getResources().getColor(R.color.milestone_completed));
                        holder.no.setTextColor(mContext.getResources().getColor(R.color.yesnoaptcolor));
                        holder.no.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.appointment_cross, 0, 0, 0);
                        addAppointmentCoWorker(itemsList.get(i).getId(), projectId, itemsList.get(i).getDesignerArray().getId(), "Accept",projectRole);
                        holder.yes.setEnabled(false);

                        try {
                            setAlarm(itemsList.get(i), "t");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                holder.no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.no.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.appointment_cross_onclick, 0, 0, 0);
                        holder.no.setTextColor(mContext.getResources().getColor(R.color.rejected));
                        holder.yes.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.appointment_tick, 0, 0, 0);
                        holder.yes.setTextColor(mContext.getResources().getColor(R.color.yesnoaptcolor));
                        addAppointmentCoWorker(itemsList.get(i).getId(), projectId, itemsList.get(i).getDesignerArray().getId(), "Reject",projectRole);
                        holder.no.setEnabled(false);
                        try {
                            setAlarm(itemsList.get(i), "f");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            // The listener is attached for every role, but the menu icon is visible only in the
            // designer/supervisor layout.
            holder.context_menu_appointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    PopupMenu popup = new PopupMenu(mContext, holder.context_menu_appointment);
                    //inflating menu from xml resource
                    if(source==null||source.length()<=0)
                    {
                        popup.inflate(R.menu.appointment_menu);
                    }

                    // force the popup menu to show item icons
                    try {
                        // Reaches into PopupMenu's private mPopup field and calls setForceShowIcon
                        // so menu icons are drawn. If the field or method can't be found, the
                        // menu is still shown, without icons.
                        Field fMenuHelper = PopupMenu.class.getDeclaredField("mPopup");
                        fMenuHelper.setAccessible(true);
                        Object menuHelper = fMenuHelper.get(popup);
                        Class[] argTypes = new Class[]{boolean.class};
                        menuHelper.getClass().getDeclaredMethod("setForceShowIcon", argTypes).invoke(menuHelper, true);
                    } catch (Exception e) {
                        Log.w(TAG, "error forcing menu icons to show", e);
                    }
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            // Only the two ids from appointment_menu are handled; any other item
                            // does nothing.
                            switch (menuItem.getItemId()){
                                case R.id.menu_delete:

                                    if (projectRole.equalsIgnoreCase(mContext.getString(R.string.designerrole))) {
                                        // The position is read at tap time, so it still points at
                                        // this row after earlier rows were removed. Roles other
                                        // than designer get a toast instead.
                                        deleteAppointment(itemsList.get(holder.getAdapterPosition()).getId(), false, true, holder.getAdapterPosition());
                                    } else {
                                        Toast.makeText(mContext, "You cannot delete appointment as you have supervisor access", Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                case R.id.menu_edit_appointment:
                                    if (projectRole.equalsIgnoreCase(mContext.getString(R.string.designerrole))) {
                                        Intent intent = new Intent(mContext, ActivityEditAppointment.class);
                                        intent.putParcelableArrayListExtra("appointmentList", itemsList);
                                        // i is the position at bind time, unlike the delete case,
                                        // which reads the current adapter position.
                                        intent.putExtra("position", i);
                                        intent.putExtra("projectId", projectId);
                                        intent.putExtra("projectRole", projectRole);
                                        intent.putExtra("client_id", itemsList.get(i).getClientarray().isEmpty() || itemsList.get(i).getClientarray().get(0).getClient_id().equals("0") ? client_id : itemsList.get(i).getClientarray().get(0).getClient_id());
                                        ((Activity) mContext).startActivityForResult(intent, 3);
                                    } else {
                                        Toast.makeText(mContext, "You cannot edit appointment as you have supervisor access", Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                            }
                            // Returning false reports the click as not consumed; the chosen action
                            // has already run.
                            return false;
                        }
                    });
                    //displaying the popup
                    popup.show();

                }
            });

            // The shared part below runs for every role, after the role-specific layout.
            holder.txt_appointment_name.setText(itemsList.get(i).getSubject());
            holder.txt_client_address.setText(itemsList.get(i).getLocation());
            String timereceived = itemsList.get(i).getTime();
            // Fixed character slices of the time string: characters 0–1, then 2–3 after a dot,
            // then 4–7. A string shorter than 8 characters throws StringIndexOutOfBoundsException,
            // which is not caught here.
            String time1 = timereceived.substring(0, 2);
            String time2 = timereceived.substring(2, 4);
            String time3 = timereceived.substring(4, 8);
            holder.txt_project_time.setText(time1 + "." + time2 + time3);
            // A null or empty description hides both the text and its label.
            if (itemsList.get(i).getDescription() == null || itemsList.get(i).getDescription().length() <= 0) {
                holder.txt_description.setVisibility(View.GONE);
                holder.desc.setVisibility(View.GONE);
            } else {
                holder.txt_description.setVisibility(View.VISIBLE);
                holder.desc.setVisibility(View.VISIBLE);
                holder.txt_description.setText(itemsList.get(i).getDescription());
            }

            String temp1 = String.valueOf(itemsList.get(i).getAppointmentDate());
            // The first two characters are the day and the next two are drawn as a small
            // superscript, so the date string needs at least four characters.
            String src1 = temp1.substring(0, 2);
            String sup1 = temp1.substring(2, 4);
            holder.circularTextView1.setText(Html.fromHtml(src1 + "<sup><small>" + sup1 + "</small></sup>"));
            holder.txt_start_date.setText(itemsList.get(i).getAppointmentMonth() + ", " + itemsList.get(i).getAppointmentYear());

        }

    }

    /**
     * Opens the team member list with this appointment's coworkers passed as a parcelable list;
     * the "from" extra marks the caller as Appointment.
     */
    private void redirectToList(ArrayList<NewGetAllCoWorkerBean> coworkerarray) {
        Intent intent = new Intent(mContext, ActivityProjectTeamMemberList.class);
        intent.putParcelableArrayListExtra("TeamMemberLists", coworkerarray);
        intent.putExtra("from", "Appointment");
        mContext.startActivity(intent);
    }

    /**
     * Schedules or cancels two reminder broadcasts to AlarmService for one appointment: one 24
     * hours and one 1 hour before its timestamp. Status "t" (any case) sets both with setExact,
     * and any other value cancels both. Each reminder is identified by its request code, so a
     * later cancel must rebuild the same code and target class.
     */
    private void setAlarm(GetAppointmentBean.AppointmentList apt, String status) {
        try {

            Calendar cal = Calendar.getInstance();
            TimeZone tz = cal.getTimeZone();

            /* date formatter in local timezone */
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            sdf.setTimeZone(tz);

            // The timestamp is in seconds. A non-numeric or null value throws and is caught below,
            // leaving the alarms unchanged.
            long timestamp = Long.parseLong(apt.getTimestampDate());

            // The request code is built as text: id "57" plus "24" parses to 5724. A long id can
            // exceed int range and throw NumberFormatException, in which case no alarm is set or
            // cancelled.
            int uniqueId = Integer.parseInt(apt.getId() + "24");

            AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

            Intent intent1 = new Intent(mContext, AlarmService.class);
            // The extras carry the appointment's subject, location, ids and role to the receiver.
            // Because getBroadcast is used, the target class gets the alarm as a broadcast.
            intent1.putExtra("myAction", "mDoNotify");
            intent1.putExtra("subject", apt.getSubject());
            intent1.putExtra("location", apt.getLocation());
            intent1.putExtra("projectId", projectId);
            intent1.putExtra("client_id", client_id);
            intent1.putExtra("projectRole", projectRole);
            intent1.putExtra("aptId", apt.getId());
            intent1.putExtra("apttime", apt.getTimestampDate());
            // FLAG_UPDATE_CURRENT keeps one PendingIntent per request code and replaces its
            // extras. Setting an alarm with the same PendingIntent replaces the earlier one, so
            // accepting twice reschedules instead of adding a second alarm.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, uniqueId, intent1, PendingIntent.FLAG_UPDATE_CURRENT);

            //before day

            long original = 1000 * timestamp;

            // 86,400,000 ms is 24 hours. A timestamp of 1,000,000 s gives 1,000,000,000 ms and a
            // reminder at 913,600,000 ms.
            long before24Hrs = original - 1000 * 60 * 60 * 24;

            Log.d(TAG, "TimeStampBefore24Hrs:" + before24Hrs);

            long alarm_before24Hrs = before24Hrs;
            // setExact exists from API 19, and below that version nothing is set or cancelled.
            if (Build.VERSION.SDK_INT >= 19) {
                if (status.equalsIgnoreCase("t")) {
                    // RTC_WAKEUP uses wall-clock time and wakes the device. A trigger time already
                    // in the past fires right away.
                    am.setExact(AlarmManager.RTC_WAKEUP, alarm_before24Hrs, pendingIntent);
                } else {
                    // cancel matches by request code and intent target, not by extras, so it
                    // removes the alarm set earlier for this appointment.
                    am.cancel(pendingIntent);
                }
            }

            //before1Hr alarm

            am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

            // Built with the same extras as the first intent; only the request code differs.
            Intent intent11 = new Intent(mContext, AlarmService.class);
            intent11.putExtra("myAction", "mDoNotify");
            intent11.putExtra("subject", apt.getSubject());
            intent11.putExtra("location", apt.getLocation());
            intent11.putExtra("projectId", projectId);
            intent11.putExtra("client_id", client_id);
            intent11.putExtra("projectRole", projectRole);
            intent11.putExtra("aptId", apt.getId());
            intent11.putExtra("apttime", apt.getTimestampDate());

            // Second request code: id "57" plus "1" gives 571, distinct from the 24-hour code
            // 5724.
            int uniqueId1 = Integer.parseInt(apt.getId() + "1");

            pendingIntent = PendingIntent.getBroadcast(mContext, uniqueId1, intent11, PendingIntent.FLAG_UPDATE_CURRENT);

            long originalhour = 1000 * timestamp;

            // 3,600,000 ms is one hour. The same 1,000,000 s timestamp gives a reminder at
            // 996,400,000 ms.
            long before1Hr = originalhour - 1000 * 60 * 60;

            long alarm_before1Hr = before1Hr;
            if (Build.VERSION.SDK_INT >= 19) {
                if (status.equalsIgnoreCase("t")) {
                    am.setExact(AlarmManager.RTC_WAKEUP, alarm_before1Hr, pendingIntent);
                } else {
                    am.cancel(pendingIntent);
                }
            }
        } catch (Exception e) {
            // Every failure in setAlarm ends here and only prints a stack trace.
            e.printStackTrace();
        }
    }

    /**
     * Forwards the answer to the host. The status strings passed are "Accept" or "Reject", while
     * the stored responses compared during binding are "Accepted" and "Declined".
     */
    private void addAppointmentCoWorker(final String appointmentId, final String projectId, String id, String status,String projectRole) {

        appointmentStatusListener.addAppointmentStatus(appointmentId, projectId, id, status, projectRole);
    }


    /**
     * Shows a confirm dialog only when isView is false and isDelete is true, the one combination
     * the menu passes; any other combination does nothing.
     */
    private void deleteAppointment(final String id, boolean isView, boolean isDelete, final int adapterPosition) {
        if (!isView && isDelete) {
            AlertDialog.Builder builder;
            // From Lollipop on, the dialog uses the platform Material alert theme; earlier
            // versions use the default theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(mContext);
            }
            builder.setTitle("Delete")
                    .setMessage("Are you sure you want to delete?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // On confirm, each item with a matching id triggers the host callback,
                            // cancels its reminders with "f", and removes the row at
                            // adapterPosition, the position read when the menu item was tapped.
                            for (int j = 0; j < itemsList.size(); j++) {
                                if (itemsList.get(j).getId().equals(id)) {
                                    mListener.DeleteAppointment(id, false, true);
                                    setAlarm(itemsList.get(j), "f");
                                    itemsList.remove(adapterPosition);
                                    // notifyDataSetChanged rebinds every row, which refreshes the
                                    // positions captured as i in the click listeners.
                                    notifyDataSetChanged();

                                }
                            }
                        }

                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Dismissing leaves the list and alarms untouched.
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }


    @Override
    public int getItemCount() {
        // Reads the shared list directly, so it reflects removals made in deleteAppointment.
        return itemsList.size();
    }

    /**
     * Every position reports TYPE_ITEM, the one type onCreateViewHolder builds a holder for.
     */
    @Override
    public int getItemViewType(int position) {

        return TYPE_ITEM;
    }


    /**
     * Sets the status badge image for the three known responses, matched ignoring case. Any other
     * text leaves the current background in place, and a null status throws.
     */
    private void setBackground(String status, CircularTextView mapview) {
        if (status.equalsIgnoreCase("Accepted")) {
            mapview.setBackgroundResource(R.mipmap.accepted);
        } else if (status.equalsIgnoreCase("Declined")) {
            mapview.setBackgroundResource(R.mipmap.declined);
        } else if (status.equalsIgnoreCase("Pending")) {
            mapview.setBackgroundResource(R.mipmap.pending);
        }
    }

    /**
     * Rewrites the text in canonical case with a colour per response; for example, "accepted"
     * becomes "Accepted" in the completed-status colour. Other values keep their text and colour.
     */
    private void setClientStatus(String status, TextView clienttick) {
        if (status.equalsIgnoreCase("Accepted")) {
            clienttick.setText("Accepted");
            clienttick.setTextColor(mContext.getResources().getColor(R.color.project_completed_status));
        } else if (status.equalsIgnoreCase("Declined")) {
            clienttick.setText("Declined");
            clienttick.setTextColor(mContext.getResources().getColor(R.color.colorRed));
        } else if (status.equalsIgnoreCase("Pending")) {
            clienttick.setText("Pending");
            clienttick.setTextColor(mContext.getResources().getColor(R.color.colorOrange));
        }
    }


    /**
     * The Class SingleItemRowHolder.
     * This Class holds the views of an appointment row
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder  {
        /**
         * Popup menu anchor, visible only for designer/supervisor rows.
         */
        protected ImageView context_menu_appointment;
        protected TextView txt_appointment_name;
        protected TextView txt_client_address;
        protected TextView txt_start_date;
        protected RelativeLayout project_layout;
        protected TextView txt_client_name;
        protected TextView txt_coworker1;
        protected TextView txt_more;
        protected TextView txt_coworker_more;
        /**
         * Accept control for client and coworker rows; no is its decline counterpart.
         */
        TextView yes;
        TextView no;
        LinearLayout assignedtolinear;
        LinearLayout clientcoworkerstatus;
        /**
         * Avatar strip whose click opens the coworker list.
         */
        LinearLayout coworkerlinearlists;
        LinearLayout clientprofile;
        CircularNetworkImageView img_client;
        protected TextView client_label_status;
        CircularTextView img_client_status;
        protected TextView label;
        TextView label_client_name,txt_project_time;
        CircularTextView coworker_img1_status;
        CircularTextView coworker_img2_status;
        CircularTextView coworker_img3_status;
        CircularNetworkImageView btn_more;
        CircularNetworkImageView coworker_img1;
        CircularNetworkImageView coworker_img2;
        CircularNetworkImageView coworker_img3;
        FrameLayout coworker_img1_layout;
        FrameLayout coworker_img2_layout;
        FrameLayout coworker_img3_layout;
        LinearLayout lineview1;
        LinearLayout l4_l1_l1;
        TextView txt_description;
        protected ImageView img_call;
        LinearLayout lineview;
        CircularTextView circularTextView1;
        TextView desc;
        /**
         * Set to 1 once the views are found; onBindViewHolder binds only holders with this value.
         */
        int Holderid;


        /**
         * Views are looked up only when viewType is TYPE_ITEM. For any other value every field
         * stays null, and Holderid stays 0.
         */
        public SingleItemRowHolder(View view, int viewType) {
            super(view);
            if (viewType == TYPE_ITEM) {
                // The date badge gets a stroke width of 1, a white stroke and a fixed solid fill.
                // These never change per row, so they are set once here.
                circularTextView1 = (CircularTextView) view.findViewById(R.id.circularTextView1);
                circularTextView1.setStrokeWidth(1);
                circularTextView1.setStrokeColor("#ffffff");
                circularTextView1.setSolidColor("#3fb5d2");
                context_menu_appointment = view.findViewById(R.id.context_menu_appointment);
                txt_appointment_name = view.findViewById(R.id.txt_appointment_name);
                txt_client_address = view.findViewById(R.id.txt_client_address);
                txt_start_date = view.findViewById(R.id.txt_start_date);
                img_client_status = view.findViewById(R.id.img_client_status);
                img_client = view.findViewById(R.id.img_client);
                txt_client_name = view.findViewById(R.id.txt_client_name);
                txt_description = view.findViewById(R.id.txt_description);
                l4_l1_l1 = view.findViewById(R.id.l4_l1_l1);
                desc = view.findViewById(R.id.desc);
                coworker_img1_layout = view.findViewById(R.id.coworker_img1_layout);
                coworker_img2_layout = view.findViewById(R.id.coworker_img2_layout);
                coworker_img3_layout = view.findViewById(R.id.coworker_img3_layout);
                btn_more = view.findViewById(R.id.btn_more);
                lineview1 = view.findViewById(R.id.lineview1);
                coworker_img1_status = view.findViewById(R.id.coworker_img1_status);
                coworker_img2_status = view.findViewById(R.id.coworker_img2_status);
                coworker_img3_status = view.findViewById(R.id.coworker_img3_status);
                coworker_img1 = view.findViewById(R.id.coworker_img1);
                coworker_img2 = view.findViewById(R.id.coworker_img2);
                coworker_img3 = view.findViewById(R.id.coworker_img3);
                label_client_name = view.findViewById(R.id.label_client_name);
                lineview = view.findViewById(R.id.lineview);
                // The coworker avatars and the more button start hidden; onBindViewHolder hides
                // them again on each bind before showing the ones it needs.
                coworker_img1_layout.setVisibility(View.GONE);
                coworker_img2_layout.setVisibility(View.GONE);
                coworker_img3_layout.setVisibility(View.GONE);
                btn_more.setVisibility(View.GONE);

                yes = view.findViewById(R.id.yes);
                no = view.findViewById(R.id.no);
                assignedtolinear = view.findViewById(R.id.assignedtolinear);
                clientcoworkerstatus = view.findViewById(R.id.clientcoworkerstatus);
                coworkerlinearlists = view.findViewById(R.id.coworkerlinearlists);
                clientprofile = view.findViewById(R.id.clientprofile);
                txt_coworker1 = view.findViewById(R.id.txt_coworker1);
                txt_more = view.findViewById(R.id.txt_more);
                txt_coworker_more = view.findViewById(R.id.txt_coworker_more);
                txt_coworker1.setVisibility(View.GONE);
                txt_more.setVisibility(View.GONE);
                txt_coworker_more.setVisibility(View.GONE);
                client_label_status=(TextView)view.findViewById(R.id.client_label_status);
                txt_project_time=(TextView)view.findViewById(R.id.txt_project_time);
                img_call=view.findViewById(R.id.img_call);
                Holderid=1;

            }
        }
    }

    /**
     * The Interface ItemClickListener.
     */
    public interface ItemClickListener {

        /**
         * Delete appointment.
         *
         * @param appointmentId the appointment id
         * @param isView        the is view
         * @param isDelete      the is delete
         */
        void DeleteAppointment(String appointmentId, boolean isView, boolean isDelete);
    }

    /**
     * Implemented by the host context. It receives each accept or reject tap with the appointment
     * id, project id, designer id, status string and viewer role.
     */
    public interface AppointmentStatus{

        void addAppointmentStatus(String appointmentId,String projectId,String id,String status, String projectRole);
    }

}
