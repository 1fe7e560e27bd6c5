package com.qualetix.activity.contextualmenus.task;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.qualetix.R;
import com.qualetix.beans.newbeans.NewUploadIteamBean;

import java.util.ArrayList;

/**
 * The pictures and documents picked for upload, in a row: a picture shows itself, a document the
 * icon resId. What the user types in a row's comment is that row's item name (its caption).
 */
public class ItemTaskUploadAdapter extends RecyclerView.Adapter<ItemTaskUploadAdapter.ViewHolder> {

    private Context context;
    private ArrayList<NewUploadIteamBean> itemsList;
    private int resId;

    public ItemTaskUploadAdapter(Context context, ArrayList<NewUploadIteamBean> itemsList, int resId) {
        this.context = context;
        this.itemsList = itemsList;
        this.resId = resId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.createtask_uploadimage_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NewUploadIteamBean item = itemsList.get(position);
        if (item.getImage() != null) {
            holder.itemImage.setImageBitmap(item.getImage());
        } else {
            holder.itemImage.setImageResource(resId);
        }
        holder.comment.setText(item.getItemName());
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView itemImage;
        EditText comment;

        public ViewHolder(View view) {
            super(view);
            itemImage = (ImageView) view.findViewById(R.id.itemImage);
            comment = (EditText) view.findViewById(R.id.comment);
            comment.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Only typing counts, not the text that binding puts in.
                    if (comment.hasFocus()) {
                        itemsList.get(getAdapterPosition()).setItemName(s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    public interface OnEdittextComment {
        void Comment(String comment);
    }
}
