package com.qualetix.activity.contextualmenus.task;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.qualetix.R;
import com.qualetix.beans.newbeans.NewTaskListBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * A task's reference pictures on the edit screen, each with its name to edit and a remove action.
 * The screen must implement ImageDeletedInterface and OnEdittextCommentPosition.
 */
public class CreateTaskImageUploadAdapter extends RecyclerView.Adapter<CreateTaskImageUploadAdapter.ViewHolder> {

    private final Activity activity;
    private final ArrayList<NewTaskListBean.NewOwnerImageDetails> images;

    public CreateTaskImageUploadAdapter(Activity activity, ArrayList<NewTaskListBean.NewOwnerImageDetails> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.createtask_uploadimage_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NewTaskListBean.NewOwnerImageDetails image = images.get(position);
        Picasso.with(activity).load(image.getTaskImage()).placeholder(R.mipmap.default_task_image).into(holder.itemImage);
        holder.comment.setText(image.getImageName());
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView itemImage, remove_img;
        EditText comment;

        ViewHolder(View view) {
            super(view);
            itemImage = (ImageView) view.findViewById(R.id.itemImage);
            remove_img = (ImageView) view.findViewById(R.id.remove_img);
            comment = (EditText) view.findViewById(R.id.comment);
            remove_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    images.remove(position);
                    notifyItemRemoved(position);
                    ((ImageDeletedInterface) activity).onDeleteClick(position, images.size());
                }
            });
            comment.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (comment.hasFocus()) {
                        ((OnEdittextCommentPosition) activity).Comment(s.toString(), getAdapterPosition());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    public interface ImageDeletedInterface {
        void onDeleteClick(int position, int size);
    }

    public interface OnEdittextCommentPosition {
        void Comment(String comment, int position);
    }
}
