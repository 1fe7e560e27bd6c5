/*
 * Shows a list of task images with their names in a RecyclerView, one row per NewOwnerImageDetails
 * entry passed to the constructor. The list is kept by reference, so its contents at bind time
 * decide each row. Each image URL is loaded as given and resized to 200x200. Tapping an image
 * opens ActivityFullScreen with that URL.
 */
package com.qualetix.activity.dashboard.team;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.qualetix.R;
import com.qualetix.activity.ActivityFullScreen;
import com.qualetix.beans.newbeans.NewTaskListBean;

import java.util.ArrayList;

public class ImageTeamAdapter extends RecyclerView.Adapter<ImageTeamAdapter.ViewHolder> {

    /**
     * Replaced by the constructor argument; the initial empty list only serves as a default.
     */
    ArrayList<NewTaskListBean.NewOwnerImageDetails> ownerTaskImageDetails = new ArrayList<>();

    Context context;

    public ImageTeamAdapter(Context context, ArrayList<NewTaskListBean.NewOwnerImageDetails> ownerTaskImageDetails) {
        this.context=context;
        this.ownerTaskImageDetails=ownerTaskImageDetails;
    }

    @Override
    public ImageTeamAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(context).inflate(R.layout.transaction_images, parent, false);

        ViewHolder vh=new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ImageTeamAdapter.ViewHolder holder, int position) {

        final NewTaskListBean.NewOwnerImageDetails newOwnerImageDetails=ownerTaskImageDetails.get(position);

        // Rows with an image load it, set the caption and attach the full-screen click handler.
        if(newOwnerImageDetails.getTaskImage()!=null&&newOwnerImageDetails.getTaskImage().length()!=0) {
            Picasso.with(context).load(newOwnerImageDetails.getTaskImage()).resize(200, 200).placeholder(R.mipmap.default_task_image).into(holder.img);
            holder.comment.setText(newOwnerImageDetails.getImageName());

            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context,ActivityFullScreen.class);
                    intent.putExtra("image", newOwnerImageDetails.getTaskImage());
                    context.startActivity(intent);
                }
            });
        } else {
            // Rows without an image reset what a recycled holder may still carry: a pending
            // Picasso load that would otherwise land in this view, the old bitmap, the caption and
            // the click handler.
            Picasso.with(context).cancelRequest(holder.img);
            holder.img.setImageDrawable(null);
            holder.comment.setText("");
            holder.img.setOnClickListener(null);
        }


    }

    @Override
    public int getItemCount() {
        return ownerTaskImageDetails.size();
    }

    /**
     * Caches the image and caption views of the transaction_images layout for one row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img;
        TextView comment;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            comment = (TextView) itemView.findViewById(R.id.comment);
        }
    }
}
