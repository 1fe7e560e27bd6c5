/*
 * Turns one task's image record into a list of image and name pairs, and shows each pair as a
 * thumbnail with a caption in a RecyclerView. The constructor splits the record's comma-space
 * separated image and name strings once and stores the pairs in newImageCommentBeans.
 * getItemCount, getItemViewType and onBindViewHolder all read that list by position. Each
 * thumbnail URL is the record's image path with the file name appended, and tapping a thumbnail
 * opens ActivityFullScreen with that same URL.
 */
package com.qualetix.activity.dashboard.projectowner;

import android.content.Context;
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
import com.qualetix.beans.newbeans.NewImageTaskListBean;

import java.util.ArrayList;

public class TaskImagesAdapter extends RecyclerView.Adapter<TaskImagesAdapter.ViewHolder> {

    final int VIEW_TYPE_MESSAGE=0;
    final int VIEW_TYPE_IMAGE=1;

    Context context;

    ArrayList<String> commentList = new ArrayList<>();

    NewImageTaskListBean.TaskImageDetail newCoWorkerTaskImageDetails;
    /**
     * Holds one entry per image file, built once in the constructor; its size is the item count.
     */
    ArrayList<NewImageCommentBean> newImageCommentBeans=new ArrayList<>();

    public TaskImagesAdapter(Context context, NewImageTaskListBean.TaskImageDetail newCoWorkerTaskImageDetails) {
        this.context=context;
        this.newCoWorkerTaskImageDetails=newCoWorkerTaskImageDetails;

        // Images and their names arrive as ", "-separated lists; pair them up by index
        if(newCoWorkerTaskImageDetails.getTaskImage()!=null&&newCoWorkerTaskImageDetails.getTaskImage().length()>0){

            String taskImages=newCoWorkerTaskImageDetails.getTaskImage();
            String imageNames=newCoWorkerTaskImageDetails.getImageName();
            String[] imageArray=taskImages.split(", ");
            String[] nameArray=imageNames.split(", ");

            // Each image yields exactly one pair. For i below the name count only j == i matches,
            // and for later images only the last j does, which gives a blank name. Example: images
            // a, b, c with names x, y give (a, x), (b, y) and (c, " ").
            for(int i=0;i<imageArray.length;i++){

                if(nameArray.length>0){
                    for(int j=0;j<nameArray.length;j++){

                        if(i==j){

                            NewImageCommentBean newImageCommentBean=new NewImageCommentBean();
                            newImageCommentBean.setTaskImage(imageArray[i]);
                            // A name equal to this literal, ignoring case, is stored as a single
                            // space instead of its text.
                            if(nameArray[j].equalsIgnoreCase("@&*%#!")) {
                                newImageCommentBean.setImageName(" ");
                            } else {
                                newImageCommentBean.setImageName(nameArray[j]);
                            }
                            newImageCommentBeans.add(newImageCommentBean);
                        } else if(i>=nameArray.length && j==nameArray.length-1){
                            NewImageCommentBean newImageCommentBean=new NewImageCommentBean();
                            newImageCommentBean.setTaskImage(imageArray[i]);
                            newImageCommentBean.setImageName(" ");
                            newImageCommentBeans.add(newImageCommentBean);
                        }
                    }
                } else {
                    // Reached only when splitting the names yields no entries, so every image then
                    // gets a blank name.
                    NewImageCommentBean newImageCommentBean=new NewImageCommentBean();
                    newImageCommentBean.setTaskImage(imageArray[i]);
                    newImageCommentBean.setImageName(" ");
                    newImageCommentBeans.add(newImageCommentBean);
                }
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        ViewHolder vh=null;

        // Type 0 and rows typed -1 by getItemViewType share this layout; only type 0 rows are
        // filled in.
        if(viewType==VIEW_TYPE_MESSAGE||viewType==-1){
            v= LayoutInflater.from(context).inflate(R.layout.tr_img, parent, false);
            vh=new ViewHolder(v);
        }

        // Not null for this adapter's rows, since getItemViewType only returns 0 or -1.
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Rows of type -1, which have no image file, are inflated but left unbound.
        if(holder.getItemViewType()==VIEW_TYPE_MESSAGE){
            if(newImageCommentBeans.get(position).getTaskImage()!=null&&newImageCommentBeans.get(position).getTaskImage().length()>0) {

                // Picasso resizes the image to 200x200 and shows the default task image until the
                // load finishes.
                Picasso.with(context).load(newCoWorkerTaskImageDetails.getImagePath() + newImageCommentBeans.get(position).getTaskImage()).resize(200, 200).placeholder(R.mipmap.default_task_image).into(holder.img);


                // The listener captures position at bind time, so it opens the image of the row as
                // it was when bound.
                holder.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ActivityFullScreen.class);
                        intent.putExtra("image", newCoWorkerTaskImageDetails.getImagePath() + newImageCommentBeans.get(position).getTaskImage());
                        context.startActivity(intent);
                    }
                });
            }

            // Names set by the constructor are never empty, so this check passes for all of its
            // pairs; blank names show as a space.
            if(newImageCommentBeans.get(position).getImageName()!=null&&newImageCommentBeans.get(position).getImageName().length()>0) {

                if(newImageCommentBeans.get(position).getImageName().equalsIgnoreCase("@&*%#!")){
                    holder.comment.setText(" ");}
                else{
                    holder.comment.setText(newImageCommentBeans.get(position).getImageName());
                }
            }

        }


    }

    @Override
    public int getItemCount() {
        return newImageCommentBeans.size();
    }

    @Override
    public int getItemViewType(int position) {

        // -1 marks a pair with no image file; onCreateViewHolder still inflates the shared layout
        // for it.
        int viewtype=-1;

        if(newImageCommentBeans.get(position).getTaskImage()!=null&&newImageCommentBeans.get(position).getTaskImage().length()>0) {
            viewtype=VIEW_TYPE_MESSAGE;

            Log.d("arrayListSizes", String.valueOf(newImageCommentBeans.size()));
        }
        return viewtype;
    }

    /**
     * Holds the thumbnail and caption views, looked up once per inflated row.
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
