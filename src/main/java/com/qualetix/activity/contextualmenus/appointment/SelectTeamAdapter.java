/*
 * Shows a selectable list of co-workers, one row per entry in itemsList, with a name, a
 * Picasso-loaded profile image and a tick. Selection is held in the int array selectedTeam, read
 * by position, where 1 means selected and 0 means not. The adapter never writes to that array. A
 * row tap only reports the position and the requested state to the ItemClickListener, which is the
 * Context passed in. A tick therefore changes only after the caller updates the array and the row
 * is bound again.
 */
package com.qualetix.activity.contextualmenus.appointment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.qualetix.R;
import com.qualetix.beans.newbeans.NewGetAllCoWorkerBean;

import java.util.ArrayList;

public class SelectTeamAdapter  extends RecyclerView.Adapter<SelectTeamAdapter.SingleItemRowHolder>{
    private static final String TAG = SelectTeamAdapter.class.getSimpleName();

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private ArrayList<NewGetAllCoWorkerBean> itemsList;
    private Context mContext;
    /**
     * Parallel to itemsList by index, and it must be at least as long as the list, because every
     * bound position is read from it.
     */
    private int[] selectedTeam;
    ItemClickListener mListener;

    public SelectTeamAdapter(Context context, ArrayList<NewGetAllCoWorkerBean> itemsList, int[] selectedTeam) {
        this.itemsList = itemsList;
        this.mContext = context;
        this.selectedTeam = selectedTeam;
        // The context must implement ItemClickListener, otherwise this cast throws
        // ClassCastException when the adapter is built.
        this.mListener=(ItemClickListener) context;

    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = null;
        SingleItemRowHolder mh = null;
        // getItemViewType returns TYPE_ITEM for every position, so this branch is always taken and
        // a holder is always returned.
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.select_team_item, viewGroup, false);
            mh = new SingleItemRowHolder(v, viewType);
        }

        return mh;

    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, final int position) {



        // INVISIBLE rather than GONE keeps the tick's space, so selected and unselected rows keep
        // the same layout.
        if (selectedTeam[position]==1) {
            holder.img_select.setVisibility(View.VISIBLE);
        } else {
            holder.img_select.setVisibility(View.INVISIBLE);

        }

        if (holder.Holderid == 1) {
            NewGetAllCoWorkerBean singleItem = itemsList.get(position);

            holder.txt_client_name.setText(singleItem.getName());
            // A null or empty image path still starts a Picasso request with the same fit, crop
            // and placeholder, so a recycled row does not keep its last image.
            if (itemsList.get(position).getDisplayProfileImage() != null) {
                if (itemsList.get(position).getDisplayProfileImage().length() != 0) {
                    Picasso.with(mContext).
                            load(itemsList.get(position).getDisplayProfileImage()).
                            fit().
                            centerCrop().
                            placeholder(R.mipmap.default_profile_pic).
                            into(holder.img_client);
                } else {
                    Picasso.with(mContext).
                            load("http://").
                            fit().
                            centerCrop().
                            placeholder(R.mipmap.default_profile_pic).
                            into(holder.img_client);
                }
            }else {
                Picasso.with(mContext).
                        load("http://").
                        fit().
                        centerCrop().
                        placeholder(R.mipmap.default_profile_pic).
                        into(holder.img_client);
            }

            // Set on every bind because holders are reused, and the click uses the position
            // captured at bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback asks for the opposite state. If selectedTeam[3] is 1, a tap
                    // calls ItemClick(3, 0), and if it is 0, ItemClick(3, 1). Any other value
                    // sends nothing.
                    if (selectedTeam[position] == 1) {
                        mListener.ItemClick(position, 0);
                    } else if (selectedTeam[position] == 0) {
                        mListener.ItemClick(position, 1);
                    }
                }
            });


        }

    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {
        protected TextView label;
        protected RelativeLayout project_layout;
        ImageView img_select;
        protected TextView txt_client_name;
        protected LinearLayout tick_layout;
        int Holderid;
        ImageView img_client;



        public SingleItemRowHolder(View itemView, int ViewType) {
            super(itemView);

            if (ViewType == TYPE_ITEM) {
                img_select=(ImageView)itemView.findViewById(R.id.img_select);
                txt_client_name=(TextView)itemView.findViewById(R.id.txt_client_name);
                tick_layout=(LinearLayout)itemView.findViewById(R.id.tick_layout);
                img_client=(ImageView)itemView.findViewById(R.id.img_client);
                // Marks the holder as an item row, because onBindViewHolder fills views only when
                // this is 1.
                Holderid = 1;

            }

        }


    }

    /**
     * Implemented by the hosting Context. selected is the state requested for the row: 0 to clear
     * it, 1 to select it.
     */
    public interface ItemClickListener{
        public void ItemClick(int position, int selected);
    }

}
