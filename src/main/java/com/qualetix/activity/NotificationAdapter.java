/*
 * Shows a list of NotificationBean items in a RecyclerView, using one of two row layouts per item.
 * Items whose type is "project" get Accept and Reject buttons, and all others are plain clickable
 * rows. The hosting Context is also the callback target: the constructor casts it to the five
 * nested listener interfaces. Rows hand the bean to those callbacks or start a screen with the
 * bean as an Intent extra. Read state sets background colour and typeface, and in plain rows the
 * words "Accepted" and "Rejected" are coloured and bolded. Each click or button press also cancels
 * the app's posted status-bar notifications.
 */
package com.qualetix.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualetix.R;
import com.qualetix.activity.contextualmenus.appointment.ActivityAppointment;
import com.qualetix.activity.contextualmenus.transaction.ActivityTransactionOverview;
import com.qualetix.activity.dashboard.projectowner.ActivityTaskOverview;
import com.qualetix.activity.dashboard.team.projectoverview.ActivityTeamTaskUpdate;
import com.qualetix.beans.NotificationBean;
import com.qualetix.utils.ProjectUtils;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter {

    /**
     * Used for inflation, colours, strings, system services and starting activities; it is the
     * same object held by the five listener fields.
     */
    Context context;
    /**
     * Backing list read by position in every bind; the adapter keeps the caller's list reference,
     * so changes made to it show only after the caller notifies the adapter.
     */
    ArrayList<NotificationBean> notificationList;

    /**
     * View type for plain rows; together with WITH_ACCEPT_REJECT it is what getItemViewType
     * returns and what onCreateViewHolder switches on.
     */
    public static final int WITHOUT_ACCEPT_REJECT = 0;

    public static final int WITH_ACCEPT_REJECT = 1;

    public static final int TYPE_PROJECT = 2;
    /**
     * All five callbacks are the same Context object, cast to each interface in the constructor.
     */
    notiFication notiFication;
    CommunicationClickListener communicationClickListener;
    TransactionClickListener transactionClickListener;
    SupervisorClickListener supervisorClickListener;
    Onread onread;
    /**
     * Status strings passed to notifi by the Accept and Reject buttons; mySearchedString1 is the
     * word highlighted with the rejected colour in plain rows.
     */
    String accept = "Accept";
    String reject = "Reject", mySearchedString1 = "Rejected";

    /**
     * The Context must implement notiFication, CommunicationClickListener,
     * TransactionClickListener, SupervisorClickListener and Onread; if it lacks any one, the
     * matching cast throws ClassCastException and no adapter is built.
     */
    public NotificationAdapter(Context ctx, ArrayList<NotificationBean> notificationList) {
        this.context = ctx;
        this.notificationList = notificationList;
        this.notiFication=(notiFication) ctx;
        this.communicationClickListener=(CommunicationClickListener)ctx;
        this.transactionClickListener=(TransactionClickListener) ctx ;
        this.supervisorClickListener=(SupervisorClickListener) ctx;
        this.onread=(Onread) ctx;
    }

    /**
     * Inflates notification_list_items for plain rows and notification_accept_layout for rows with
     * buttons; getItemViewType returns only these two values, so each call that comes from
     * RecyclerView sets holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {

            case WITHOUT_ACCEPT_REJECT:
                View v = LayoutInflater.from(context).inflate(R.layout.notification_list_items, parent, false);
                holder = new ViewHolder(v);
                break;

            case WITH_ACCEPT_REJECT:
                View view = LayoutInflater.from(context).inflate(R.layout.notification_accept_layout, parent, false);
                holder = new ViewHolderr(view);
                break;
        }

        return holder;
    }

    /**
     * Fills a row from the bean at position and attaches click handlers; the holder class follows
     * from getItemViewType, so the casts below match the layout inflated for that type. Because
     * holders are recycled, background, text and button state are set again on every bind instead
     * of relying on an earlier one.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final NotificationBean notificationBean = notificationList.get(position);
        int type = holder.getItemViewType();
        if (type == WITHOUT_ACCEPT_REJECT) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // is_read is compared with "read" ignoring case; any other value, such as "unread",
            // counts as unread, and a null value would throw NullPointerException here.
            if (notificationBean.getIs_read().equalsIgnoreCase("read")) {
                viewHolder.notification_list.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            } else {
                viewHolder.notification_list.setBackgroundColor(ContextCompat.getColor(context, R.color.colorLightGray));
            }

            // Bold type is applied here and cleared in the other branch, so a recycled
            // holder does not keep a bold typeface from an earlier item.
            if (notificationBean.getIs_read().equalsIgnoreCase("read")) {
                viewHolder.type.setTypeface(null, Typeface.BOLD);
                viewHolder.date.setTypeface(null, Typeface.BOLD);
                viewHolder.type.setText(notificationBean.getType());
                // ProjectUtils.getDate formats the raw added date; both branches set the type and
                // date text the same way and differ only in typeface.
                String d = ProjectUtils.getInstance().getDate(notificationBean.getAddeddate());
                viewHolder.date.setText(d);

            } else {
                viewHolder.type.setTypeface(null, Typeface.NORMAL);
                viewHolder.date.setTypeface(null, Typeface.NORMAL);
                viewHolder.msg.setTypeface(null, Typeface.NORMAL);
                viewHolder.type.setText(notificationBean.getType());
                String d = ProjectUtils.getInstance().getDate(notificationBean.getAddeddate());
                viewHolder.date.setText(d);
            }


            // The scan runs only when the exact-case word is present, but once it runs it also
            // marks other-case forms such as "ACCEPTED" found in the same message.
            String mySearchedString = "Accepted";
            if (notificationBean.getMessage().contains("Accepted")) {
                StringBuilder textBuilder = new StringBuilder(notificationBean.getMessage());

                StringBuilder searchedTextBuilder = new StringBuilder(mySearchedString);

                SpannableString spannableString = new SpannableString(notificationBean.getMessage());
                // index walks through the searched word while counter counts matched characters;
                // both return to 0 after each start position that matched the first character, so
                // each i begins a fresh comparison.
                int index = 0;
                // Colour and bold each case-insensitive occurrence of the searched word
                for (int i = 0; i <= textBuilder.length() - mySearchedString.length(); i++) {


                    int counter = 0;
                    // For "Task Accepted" (length 13) and the 8-letter word, i runs from 0 to 5;
                    // at i=5 the 'A' matches, the inner loop checks the next 7 characters, counter
                    // reaches 8, and characters 5 to 12 get the spans. The loop bound keeps z, at
                    // most i+7, inside the string.
                    if (Character.toLowerCase(textBuilder.charAt(i)) == Character.toLowerCase(searchedTextBuilder.charAt(index))) {
                        counter++;
                        index++;
                        int z = i + 1;

                        // The first mismatch stops the inner loop, leaving counter below the word
                        // length, so no span is set for this i.
                        for (int j = 1; j < mySearchedString.length(); j++) {
                            if (Character.toLowerCase(textBuilder.charAt(z)) == Character.toLowerCase(searchedTextBuilder.charAt(index))) {
                                counter++;

                                index++;
                                z++;
                            } else {

                                index++;
                                break;

                            }

                        }

                        // Each full match adds a colour span and a bold span covering exactly i up
                        // to i plus the word length, with exclusive flags so text typed at either
                        // edge would not take the style.
                        if (counter == mySearchedString.length()) {
                            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.project_completed_status)),
                                    i,
                                    mySearchedString.length() + i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                                    i,
                                    mySearchedString.length() + i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            index = 0;
                        } else {
                            index = 0;
                        }

                    }
                }

                // Read rows also bold the whole message on top of the spans; unread rows keep the
                // NORMAL typeface set above.
                if (notificationBean.getIs_read().equalsIgnoreCase("read")) {
                    viewHolder.msg.setTypeface(null, Typeface.BOLD);
                    viewHolder.msg.setText(spannableString);
                } else {
                    viewHolder.msg.setText(spannableString);
                }

            } else if (notificationBean.getMessage().contains("Rejected")) {


                // Same scan as the "Accepted" branch, run on mySearchedString1 and coloured with
                // R.color.rejected; a message holding both words gets only the "Accepted"
                // highlight because that branch is tried first.
                StringBuilder textBuilder = new StringBuilder(notificationBean.getMessage());

                StringBuilder searchedTextBuilder = new StringBuilder(mySearchedString1);

                SpannableString spannableString = new SpannableString(notificationBean.getMessage());
                int index = 0;
                for (int i = 0; i <= textBuilder.length() - mySearchedString1.length(); i++) {


                    int counter = 0;
                    if (Character.toLowerCase(textBuilder.charAt(i)) == Character.toLowerCase(searchedTextBuilder.charAt(index))) {
                        counter++;
                        index++;
                        int z = i + 1;

                        for (int j = 1; j < mySearchedString1.length(); j++) {
                            if (Character.toLowerCase(textBuilder.charAt(z)) == Character.toLowerCase(searchedTextBuilder.charAt(index))) {
                                counter++;

                                index++;
                                z++;
                            } else {

                                index++;
                                break;

                            }

                        }

                        if (counter == mySearchedString1.length()) {
                            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.rejected)),
                                    i,
                                    mySearchedString1.length() + i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                                    i,
                                    mySearchedString1.length() + i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            index = 0;
                        } else {
                            index = 0;
                        }

                    }
                }


                if (notificationBean.getIs_read().equalsIgnoreCase("read")) {
                    viewHolder.msg.setTypeface(null, Typeface.BOLD);
                    viewHolder.msg.setText(spannableString);
                } else {
                    viewHolder.msg.setText(spannableString);
                }
            } else

            {
                // Messages without either word: read rows show the text as it is, while unread
                // rows wrap it in b tags and parse it with Html.fromHtml, so any HTML already in
                // the message is also interpreted.
                if (notificationBean.getIs_read().equalsIgnoreCase("Read")) {
                    viewHolder.msg.setText(notificationBean.getMessage());
                } else {
                    String messeage = "<b>" + notificationBean.getMessage() + "<b>";
                    viewHolder.msg.setText(Html.fromHtml(messeage));
                }
            }



            // The listener captures this bind's bean, so a recycled holder gets a fresh listener
            // and acts on the item it now shows.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The host is told first that the bean was opened, then every notification
                    // this app has posted is cancelled, not only one for this item, and only then
                    // is the type dispatched.
                    onread.click(notificationBean);
                    NotificationManager notifManager= (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notifManager.cancelAll();
                    // Types are matched ignoring case; a type that matches no branch still runs
                    // the two steps above but opens nothing.
                    if (notificationBean.getType().equalsIgnoreCase("Supervisor")) {
                     supervisorClickListener.onSupervisorItemClick(notificationBean);
                    } else if (notificationBean.getType().equalsIgnoreCase("Task")) {

                    // Task rows open a screen chosen by comparing to_type with the designer and
                    // coworker role strings, passing the whole list as a Parcelable array list
                    // plus the bean; any other to_type opens nothing.
                    if (notificationBean.getTo_type().equalsIgnoreCase(context.getString(R.string.designerrole))) {
                            Intent intent = new Intent(context, ActivityTaskOverview.class);
                            intent.putParcelableArrayListExtra("notificationlist", notificationList);
                            intent.putExtra("notificationBean", notificationBean);
                            intent.putExtra("notificationAdapter", "counter");
                            intent.putExtra("from", "Task");
                            context.startActivity(intent);
                        } else if (notificationBean.getTo_type().equalsIgnoreCase(context.getString(R.string.coworkerrole))) {
                            Intent intent = new Intent(context, ActivityTeamTaskUpdate.class);
                            intent.putParcelableArrayListExtra("notificationlist", notificationList);
                            intent.putExtra("notificationBean", notificationBean);
                            intent.putExtra("notificationAdapter", "counter");
                            intent.putExtra("from", "Task");
                            context.startActivity(intent);
                        }
                    } else if (notificationBean.getType().equalsIgnoreCase("Transaction")) {
                        // Client-role transactions go back to the host through onClickTransaction;
                        // other roles open ActivityTransactionOverview with source "request".
                        if (notificationBean.getTo_type().equalsIgnoreCase(context.getString(R.string.clientrole))) {
                            transactionClickListener.onClickTransaction(notificationBean);
                        } else {

                            Intent intent = new Intent(context, ActivityTransactionOverview.class);
                            intent.putExtra("notificationBean", notificationBean);
                            intent.putExtra("source", "request");
                            intent.putExtra("notificationAdapter", "counter");
                            intent.putExtra("from", "Transaction");
                            context.startActivity(intent);
                        }

                    } else if (notificationBean.getType().equalsIgnoreCase("TransactionSpend")) {
                        // Spend transactions open the same overview with source "expense" and,
                        // unlike the "Transaction" case, without the "notificationAdapter" extra.
                        Intent intent = new Intent(context, ActivityTransactionOverview.class);
                        intent.putExtra("notificationBean", notificationBean);
                        intent.putExtra("source", "expense");
                        intent.putExtra("from", "TransactionSpend");
                        context.startActivity(intent);
                    } else if (notificationBean.getType().equalsIgnoreCase("Approval") || notificationBean.getType().equalsIgnoreCase("Clarification") || notificationBean.getType().equalsIgnoreCase("Recommendations")) {
                      // These three types share one host callback that gets the project id, the
                      // type string and the entity id along with the bean.
                      communicationClickListener.onClick(notificationBean.getProject_id(),notificationBean.getType(),notificationBean.getEntity_id(),notificationBean);

                    } else if (notificationBean.getType().equalsIgnoreCase("Appointment")) {
                        Intent intent = new Intent(context, ActivityAppointment.class);
                        intent.putExtra("notificationBean", notificationBean);
                        intent.putExtra("from", "Appointment");
                        intent.putExtra("fromnotify", notificationBean.getType());
                        context.startActivity(intent);
                    } else if (notificationBean.getType().equalsIgnoreCase("EditAppointment")) {
                        // Edit notifications open the same appointment screen with the same
                        // extras; only the "fromnotify" value, the bean's own type, tells the two
                        // cases apart.
                        Intent intent = new Intent(context, ActivityAppointment.class);
                        intent.putExtra("notificationBean", notificationBean);
                        intent.putExtra("from", "Appointment");
                        intent.putExtra("fromnotify", notificationBean.getType());
                        context.startActivity(intent);
                    }

                }
            });


        } else
            {

            // Rows with buttons: both branches set the same texts and button handlers and differ
            // in background colour and in the onread call below.
            if (notificationBean.getIs_read().equalsIgnoreCase("read")) {
                final ViewHolderr holderr = (ViewHolderr) holder;
                // Re-enabling here matters because a recycled holder may still have buttons that
                // were disabled by a press on an earlier item.
                holderr.accept.setEnabled(true);
                holderr.reject.setEnabled(true);
                holderr.notification_list.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                holderr.type.setText(notificationBean.getType());
                String d = ProjectUtils.getInstance().getDate(notificationBean.getAddeddate());
                holderr.date.setText(d);
                holderr.msg.setText(notificationBean.getMessage());

                holderr.accept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The host receives the bean with the status string "Accept", or "Reject"
                        // in the reject handler.
                        notiFication.notifi(notificationBean, accept);
                        NotificationManager notifManager= (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        notifManager.cancelAll();
                        // Both buttons are disabled, so only one decision can be sent for the
                        // same item.
                        holderr.accept.setEnabled(false);
                        holderr.reject.setEnabled(false);

                    }
                });

                holderr.reject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        notiFication.notifi(notificationBean, reject);
                        NotificationManager notifManager= (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        notifManager.cancelAll();
                        holderr.reject.setEnabled(false);
                        holderr.accept.setEnabled(false);

                    }
                });
            } else {
                       // Unlike plain rows, an unread project row is reported to onread.click
                       // while it is being bound, before any tap, so this can run whenever the row
                       // is bound, including during scrolling.
                       onread.click(notificationBean);
                final ViewHolderr holderr = (ViewHolderr) holder;
                holderr.accept.setEnabled(true);
                holderr.reject.setEnabled(true);
                holderr.type.setText(notificationBean.getType());
                String d = ProjectUtils.getInstance().getDate(notificationBean.getAddeddate());
                holderr.date.setText(d);
                holderr.msg.setText(notificationBean.getMessage());
                // Unread rows with buttons use colorLightGrayLevel2 rather than the colorLightGray
                // of unread plain rows.
                holderr.notification_list.setBackgroundColor(ContextCompat.getColor(context,R.color.colorLightGrayLevel2));
                holderr.accept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notiFication.notifi(notificationBean, accept);
                        NotificationManager notifManager= (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        notifManager.cancelAll();
                        holderr.accept.setEnabled(false);
                        holderr.reject.setEnabled(false);

                    }
                });

                holderr.reject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        notiFication.notifi(notificationBean, reject);
                        NotificationManager notifManager= (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        notifManager.cancelAll();
                        holderr.reject.setEnabled(false);
                        holderr.accept.setEnabled(false);
                    }
                });
            }
        }
    }

    /**
     * One row per list entry; an empty list shows no rows.
     */
    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    /**
     * Only a type equal to "project", ignoring case, gets the button layout; a null type would
     * throw NullPointerException here, before any binding.
     */
    @Override
    public int getItemViewType(int position) {
        NotificationBean notificationBean = notificationList.get(position);
        if (notificationBean.getType().equalsIgnoreCase("project")) {
            return WITH_ACCEPT_REJECT;
        } else {
            return WITHOUT_ACCEPT_REJECT;
        }
    }

    /**
     * Holder for rows with Accept and Reject buttons; it looks up the same four view ids as
     * ViewHolder plus the two buttons, each found once per inflated row.
     */
    public class ViewHolderr extends RecyclerView.ViewHolder {
        TextView type, date, msg;
        Button accept, reject;
        LinearLayout notification_list;

        public ViewHolderr(View itemView) {
            super(itemView);
            type = itemView.findViewById(R.id.type);
            date = itemView.findViewById(R.id.date);
            msg = itemView.findViewById(R.id.msg);
            accept = itemView.findViewById(R.id.accept);
            reject = itemView.findViewById(R.id.reject);
            notification_list = itemView.findViewById(R.id.notification_list);

        }
    }

    /**
     * Holder for plain rows; its views are found once when the row is inflated and reused on every
     * later bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView type, date, msg;

        LinearLayout notification_list;

        public ViewHolder(View itemView) {
            super(itemView);
            type = itemView.findViewById(R.id.type);
            date = itemView.findViewById(R.id.date);
            msg = itemView.findViewById(R.id.msg);
            notification_list = itemView.findViewById(R.id.notification_list);
        }
    }

    /**
     * Implemented by the host; receives the bean and the adapter's accept or reject string when a
     * button in a project row is pressed.
     */
    public interface  notiFication {
         void notifi(NotificationBean notificationBean,String status);
     }
    /**
     * Called with the bean when a plain row is tapped and when an unread row with buttons is
     * bound.
     */
    public interface Onread{
        void click(NotificationBean notificationBean);
    }

    /**
     * Called for Approval, Clarification and Recommendations rows.
     */
    public interface CommunicationClickListener{
        void onClick(String projectId, String type, int entityId,NotificationBean notificationBean);
    }

    /**
     * Called only for "Transaction" rows whose to_type equals the client role string.
     */
    public interface TransactionClickListener{
        void onClickTransaction(NotificationBean notificationBean);
    }

    /**
     * Called when a "Supervisor" row is tapped.
     */
    public interface SupervisorClickListener{

        void onSupervisorItemClick(NotificationBean notificationBean);
    }

}
