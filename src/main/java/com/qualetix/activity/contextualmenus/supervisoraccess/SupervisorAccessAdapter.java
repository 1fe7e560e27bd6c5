/*
 * Shows designers returned by a search as a filterable list. Tapping a row asks for confirmation,
 * then reports the chosen designer and the adapter's project id to a SupervisorSelect listener.
 * Two lists are kept: designerList holds every row the adapter was built with, and searchList
 * holds the rows shown. The filter matches against designerList, and on publish it points
 * searchList at the result, so the count, binding and clicks all follow the current filter.
 */
package com.qualetix.activity.contextualmenus.supervisoraccess;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.squareup.picasso.Picasso;
import com.qualetix.R;
import com.qualetix.RecyclerViewHolder.ProfileHolder;
import com.qualetix.beans.newbeans.NewDesignerList;

import java.util.ArrayList;

public class SupervisorAccessAdapter extends RecyclerView.Adapter<ProfileHolder> implements Filterable {
    Context context;
    /**
     * Full set used as the filter source; the adapter never changes it.
     */
    ArrayList<NewDesignerList> designerList;
    /**
     * Rows on screen. It starts as the same list object as designerList and is replaced, not
     * edited, by publishResults.
     */
    ArrayList<NewDesignerList> searchList;
    SupervisorSelect supervisorSelectlistener;
    String projectId;

    public SupervisorAccessAdapter(Context context, ArrayList<NewDesignerList> designerList, SupervisorSelect supervisorSelect, String projectId) {
        this.context = context;
        this.designerList = designerList;
        this.searchList = designerList;
        this.supervisorSelectlistener = supervisorSelect;
        this.projectId = projectId;
    }

    @Override
    public ProfileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.
                from(context).
                inflate(R.layout.supervisor_selection, parent, false);
        ProfileHolder mh = new ProfileHolder(v);

        return mh;
    }

    @Override
    public void onBindViewHolder(final ProfileHolder holder, int position) {
        final ProfileHolder singleItemRowHolder = holder;
        // position indexes searchList, the filtered rows, not designerList.
        final NewDesignerList dataList = searchList.get(position);
        singleItemRowHolder.txt_client_name.setText(dataList.getName());
        // A null or empty thumbnail URL skips loading and shows the placeholder.
        if (dataList.getDisplayUserThumbnil() != null && dataList.getDisplayUserThumbnil().length() > 0) {
            Picasso.with(context)
                    .load(dataList.getDisplayUserThumbnil())
                    .fit()
                    .centerCrop()
                    .placeholder(R.mipmap.default_profile_pic)
                    .into(singleItemRowHolder.img_client);
        } else {
            // Cancelling any pending load stops an earlier request made for this recycled view
            // from later replacing the default picture.
            Picasso.with(context).cancelRequest(singleItemRowHolder.img_client);
            singleItemRowHolder.img_client.setImageResource(R.mipmap.default_profile_pic);
        }
        singleItemRowHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the row is clicked, so a row that moved after binding
                // still maps to its current item.
                showDialog(searchList.get(holder.getAdapterPosition()));
            }
        });
    }

    private void showDialog(final NewDesignerList dataList) {
        AlertDialog.Builder builder;
        // The Material alert theme is used from Lollipop on; older versions use the default dialog
        // theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        builder.setTitle("Confirm")
                .setMessage("Are you sure you want to make this user as Supervisor?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        notifyDataSetChanged();
                        // Rows are matched by id rather than by object, so every shown row with
                        // that id triggers one callback.
                        for (int i = 0; i < searchList.size(); i++) {
                            if (searchList.get(i).getId().equals(dataList.getId())) {
                                supervisorSelectlistener.onItemClick(searchList.get(i), projectId);
                            }
                        }
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public int getItemCount() {
        return searchList.size();
    }

    /**
     * Get a filter to apply any filter action to underlying data set
     *
     * @return an android.widget.Filter to be used
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<NewDesignerList> resultList;
                // Empty text restores the whole list.
                if (charString.isEmpty()) {
                    resultList = designerList;
                } else {
                    ArrayList<NewDesignerList> filteredList = new ArrayList<>();
                    for (NewDesignerList row : designerList) {

                        // Name matching ignores case, but phone and e-mail matching are
                        // case-sensitive substring tests. For example, "Ann" finds a name
                        // "joanna", but "GMAIL" does not find "gmail" in an e-mail.
                        if (row.getName().toLowerCase().contains(charString.toLowerCase()) || row.getPhone().contains(charSequence) || row.getEmail().contains(charSequence)) {
                            filteredList.add(row);
                        }
                    }

                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Filter delivers results here on the UI thread, so this is where the visible rows
                // change.
                searchList = (ArrayList<NewDesignerList>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
    /**
     * Implemented by ActivitySupervisorAccess, which sends the add request for the chosen
     * designer.
     */
    public interface SupervisorSelect {
        void onItemClick(NewDesignerList dataList, String projectId);

    }
}
