/*
 * Binds each image entry of a transaction to a row with a thumbnail and a name. Rows with an image
 * address load it through Picasso and open ActivityFullScreen with that address on tap; rows
 * without one are reset to the default picture.
 */
package com.qualetix.fragment.contextualmenu.transaction.expenses;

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
import com.qualetix.beans.newbeans.NewTransactionBean;

import java.util.ArrayList;

/**
 * The images of one transaction in a horizontal list; tapping one opens it full screen.
 */
public class ExpenseImageAdapter extends RecyclerView.Adapter<ExpenseImageAdapter.ViewHolder> {

    Activity activity;
    /**
     * Read on every bind and count, so it must not be null; the adapter keeps the caller's list
     * itself.
     */
    ArrayList<NewTransactionBean.TransactionImageDetails> transactionImageDetails;

    public ExpenseImageAdapter(Activity activity, ArrayList<NewTransactionBean.TransactionImageDetails> transactionImageDetails) {
        this.activity = activity;
        this.transactionImageDetails = transactionImageDetails;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.transaction_images, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final NewTransactionBean.TransactionImageDetails imageDetails = transactionImageDetails.get(position);
        // Null and empty addresses both take the default branch.
        if (imageDetails.getTransactionImage() != null && imageDetails.getTransactionImage().length() != 0) {
            // Resized to 200 by 200 before display, with the default picture shown until the load
            // ends.
            Picasso.with(activity).load(imageDetails.getTransactionImage()).resize(200, 200).placeholder(R.mipmap.default_task_image).into(holder.img);
            holder.comment.setText(imageDetails.getImageName());

            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, ActivityFullScreen.class);
                    intent.putExtra("image", imageDetails.getTransactionImage());
                    activity.startActivity(intent);
                }
            });
        } else {
            // Views are reused, so this undoes an earlier row's state: a load still in flight for
            // this ImageView is cancelled so it cannot replace the default picture, and the name
            // and the tap are cleared.
            Picasso.with(activity).cancelRequest(holder.img);
            holder.img.setImageResource(R.mipmap.default_task_image);
            holder.comment.setText("");
            holder.img.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return transactionImageDetails.size();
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
}
