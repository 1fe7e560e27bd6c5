/*
 * Binds task image entries into rows built from the transaction_images layout. Each row shows a
 * Picasso thumbnail and a caption. Tapping a thumbnail opens ActivityFullScreen with the image URL
 * in the "image" extra. The activity passed to the constructor is used both to inflate rows and to
 * start that screen.
 */
package com.qualetix.activity.dashboard.projectowner;

import android.app.Activity;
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

public class ClientImageOverviewAdapter extends RecyclerView.Adapter<ClientImageOverviewAdapter.ViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's list, so getItemCount reports the
     * size of whatever list the caller passed.
     */
    ArrayList<NewTaskListBean.LatestTaskImageDetail> taskImageDetails = new ArrayList<>();
    Activity activity;

    public class ViewHolder extends RecyclerView.ViewHolder  {
        ImageView img;
        TextView comment;

        public ViewHolder(View itemView){
            super(itemView);
            img = (ImageView)itemView.findViewById(R.id.img);
            comment = (TextView)itemView.findViewById(R.id.comment);
        }
    }

    public ClientImageOverviewAdapter(Activity activity, ArrayList<NewTaskListBean.LatestTaskImageDetail> taskImageDetails) {
        this.activity = activity;
        this.taskImageDetails = taskImageDetails;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(
                R.layout.transaction_images, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final NewTaskListBean.LatestTaskImageDetail imageDetails = taskImageDetails.get(position);
        // A null image string and an empty one both take the else branch.
        if (imageDetails.getTaskImage() != null && imageDetails.getTaskImage().length() != 0) {

            // Picasso scales the image to 200 by 200 and shows the default task image until the
            // load finishes.
            Picasso.with(activity).load(imageDetails.getTaskImage()).resize(200, 200).placeholder(R.mipmap.default_task_image).into(holder.img);

            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, ActivityFullScreen.class);
                    intent.putExtra("image", imageDetails.getTaskImage());
                    activity.startActivity(intent);
                }
            });
        } else {
            // Rows are recycled, so this branch cancels any pending load, clears the old picture
            // and removes the old listener. Without it, a row could show or open the previous
            // entry's image.
            Picasso.with(activity).cancelRequest(holder.img);
            holder.img.setImageDrawable(null);
            holder.img.setOnClickListener(null);
        }

        // When the name equals this exact marker string, ignoring case, the caption is set to a
        // single space instead of the name.
        if (imageDetails.getImageName().equalsIgnoreCase("@&*%#!")) {
            holder.comment.setText(" ");
        } else {
            holder.comment.setText(imageDetails.getImageName());
        }
    }

    @Override
    public int getItemCount() {
        return taskImageDetails.size();
    }
}
