/*
 * Caches one client row's views so later binding reuses them without repeated findViewById
 * lookups: a client image, a name text, and call, delete and share icons.
 */
package com.qualetix.RecyclerViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualetix.R;

public class ProfileHolder  extends RecyclerView.ViewHolder{

    public ImageView img_client,img_call,img_delete,img_share;
    public TextView txt_client_name;

    public ProfileHolder(View view) {
        super(view);

        img_client = (ImageView) view.findViewById(R.id.img_client);
        img_call = (ImageView) view.findViewById(R.id.img_call);
        txt_client_name = (TextView) view.findViewById(R.id.txt_client_name);
        img_delete = (ImageView) view.findViewById(R.id.img_delete);
        img_share = (ImageView) view.findViewById(R.id.img_share);
    }
}
