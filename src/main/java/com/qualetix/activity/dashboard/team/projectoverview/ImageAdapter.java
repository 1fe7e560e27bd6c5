/*
 * Turns a task's image data into an image-and-caption strip. The constructor reads only the first
 * TaskImageDetails entry, splits its image-name and caption strings on ", " and pairs them by
 * index into NewImageCommentBean items. getItemCount, getItemViewType and onBindViewHolder all
 * work on that derived list, not on the lists passed in. Each image URL is the first entry's image
 * path joined directly to the file name, and tapping an image opens ActivityFullScreen with that
 * URL. The hosting Activity must implement DocDownloadListener, because the constructor casts it.
 */
package com.qualetix.activity.dashboard.team.projectoverview;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.qualetix.R;
import com.qualetix.activity.ActivityFullScreen;
import com.qualetix.beans.newbeans.NewImageCommentBean;
import com.qualetix.beans.newbeans.NewTaskListBean;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    Activity activity;
    /**
     * getItemViewType returns 0 for an item that has an image name and -1 otherwise; both values
     * inflate the same transaction_images layout.
     */
    final int VIEW_TYPE_MESSAGE = 0;
    final int VIEW_TYPE_IMAGE = 1;
    ArrayList<NewTaskListBean.TaskImageDetails> transactionImageDetails;
    ArrayList<NewTaskListBean.TaskDocDetails> taskDocDetails;
    DocDownloadListener docDownloadListener;

    ArrayList<NewImageCommentBean> newImageCommentBeans = new ArrayList<>();

    public ImageAdapter(Activity activity, ArrayList<NewTaskListBean.TaskImageDetails> transactionImageDetails,
                        ArrayList<NewTaskListBean.TaskDocDetails> taskDocDetails) {
        this.activity = activity;
        this.transactionImageDetails = transactionImageDetails;
        this.taskDocDetails = taskDocDetails;
        // Throws ClassCastException unless the Activity implements DocDownloadListener.
        this.docDownloadListener = (DocDownloadListener) activity;
        // The image list must be non-empty because element 0 is read unconditionally. When its
        // image string is null or empty, no items are built and the strip shows nothing.
        if (transactionImageDetails.get(0).getTaskImage() != null && transactionImageDetails.get(0).getTaskImage().length() > 0) {

            // Images and their captions arrive as comma-separated lists; pair them by index
            String taskImages = transactionImageDetails.get(0).getTaskImage();
            // When the image string is present, the caption string must be non-null, since split
            // is called on it.
            String imageNames = transactionImageDetails.get(0).getImageName();
            // The separator is a comma followed by exactly one space, so "a.jpg,b.jpg" stays a
            // single item.
            String imageArray[] = taskImages.split(", ");
            String nameArray[] = imageNames.split(", ");
            // The inner loop adds an item only when j equals i, so each image is paired with the
            // caption at the same index. Images beyond the caption count get no item: three images
            // with the captions "x, y" yield a/x and b/y only.
            for (int i = 0; i < imageArray.length; i++)
            {
                if (nameArray.length > 0) {
                    for (int j = 0; j < nameArray.length; j++)
                    {
                        if (i == j) {
                            NewImageCommentBean newImageCommentBean = new NewImageCommentBean();
                            newImageCommentBean.setTaskImage(imageArray[i]);
                            newImageCommentBean.setImageName(nameArray[j]);
                            newImageCommentBeans.add(newImageCommentBean);
                        }
                    }
                }
                else{
                    NewImageCommentBean newImageCommentBean = new NewImageCommentBean();
                    newImageCommentBean.setTaskImage(imageArray[i]);
                    newImageCommentBean.setImageName(" ");
                    newImageCommentBeans.add(newImageCommentBean);
                }

            }
        }

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;

        // getItemViewType returns only 0 or -1, so this branch runs for every item and a holder is
        // always created.
        if (viewType == VIEW_TYPE_MESSAGE || viewType == -1) {
            View v = LayoutInflater.from(activity).inflate(R.layout.transaction_images, parent, false);
            holder = new ViewHolder(v);
        }


        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Rows of type -1 are bound with nothing, so they keep the layout's default image and
        // text.
        if (holder.getItemViewType() == VIEW_TYPE_MESSAGE) {

            if (newImageCommentBeans.get(position).getTaskImage() != null && newImageCommentBeans.get(position).getTaskImage().length() > 0) {

                // The base path and the file name are joined with no separator added, so the path
                // must already end where the name begins.
                Picasso.with(activity)
                        .load(transactionImageDetails.get(0).getImagePath() + newImageCommentBeans.get(position).getTaskImage())
                        .placeholder(R.mipmap.default_task_image)
                        .into(holder.img);


                holder.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, ActivityFullScreen.class);
                        // The full-screen view receives the same joined URL under the "image" key.
                        intent.putExtra("image", transactionImageDetails.get(0).getImagePath() + newImageCommentBeans.get(position).getTaskImage());
                        activity.startActivity(intent);
                    }
                });
            }

            // A single-space caption counts as non-empty and replaces the layout's default text.
            if (newImageCommentBeans.get(position).getImageName() != null && newImageCommentBeans.get(position).getImageName().length() > 0) {
                holder.comment.setText(newImageCommentBeans.get(position).getImageName());
            }

        }


    }

    @Override
    public int getItemCount() {
        return newImageCommentBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The decision uses the derived item's image name, so it always matches the checks in
        // onBindViewHolder.
        if (newImageCommentBeans.get(position).getTaskImage() != null &&
                newImageCommentBeans.get(position).getTaskImage().length() > 0) {
            Log.d("arrayListSizes", String.valueOf(newImageCommentBeans.size()));
            return VIEW_TYPE_MESSAGE;
        } else {
            return -1;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView comment;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            comment = (TextView) itemView.findViewById(R.id.comment);
        }
    }

    /**
     * The cast in the constructor makes this interface mandatory for any Activity that hosts the
     * strip.
     */
    public interface DocDownloadListener {
        void onItemClick(String path);
    }
}
