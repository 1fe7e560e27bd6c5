/*
 * Presents the image and document attachments of a communication item in a RecyclerView as one run
 * of thumbnail-and-caption cells, with images first and documents after. getItemViewType
 * classifies each position by comparing it with the image count. onCreateViewHolder inflates the
 * shared transaction_images layout for either type, and onBindViewHolder loads the picture with
 * Picasso and sets a click action. Images open ActivityFullScreen; PDF, Word and spreadsheet
 * documents open ActivityDownloadURL with their URL and name. The caller's lists are read live, so
 * changes to them need matching adapter notifications.
 */
package com.qualetix.activity.contextualmenus.communication;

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
import com.qualetix.beans.newbeans.NewCommunicationListsBean;
import com.qualetix.utils.ActivityDownloadURL;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
  /**
   * Marks a position inside the images list.
   */
  final int VIEW_TYPE_MESSAGE = 0;
  /**
   * Marks a position inside the documents list.
   */
  final int VIEW_TYPE_IMAGE = 1;
  Activity activity;
  String url;
  ArrayList<NewCommunicationListsBean.Images> imageselection = new ArrayList<>();
  ArrayList<NewCommunicationListsBean.Images> transactionImageDetails;
  /**
   * Trailing rows; the document at index i sits at position transactionImageDetails.size() + i.
   */
  ArrayList<NewCommunicationListsBean.Documents> documents;
  DocDownloadListener docDownloadListener;

  /**
   * Keeps references to the caller's lists without copying; both must be non-null, since
   * getItemCount reads their sizes.
   */
  public ImageAdapter(Activity activity, ArrayList<NewCommunicationListsBean.Images> transactionImageDetails, ArrayList<NewCommunicationListsBean.Documents> documents) {

    this.activity = activity;
    this.transactionImageDetails = transactionImageDetails;
    this.documents = documents;

  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Same layout and holder for both types; any viewType other than 0 or 1 returns null.
    ViewHolder holder = null;
    if (viewType == VIEW_TYPE_MESSAGE) {

      View v = LayoutInflater.from(activity).inflate(R.layout.transaction_images, parent, false);
      holder = new ViewHolder(v);
    }
    else if (viewType == VIEW_TYPE_IMAGE) {
      View v = LayoutInflater.from(activity).inflate(R.layout.transaction_images, parent, false);
      holder = new ViewHolder(v);
    }

    return holder;

  }

  @Override
  public void onBindViewHolder(final ImageAdapter.ViewHolder holder, final int position) {

    if (holder.getItemViewType() == VIEW_TYPE_MESSAGE) {
      final NewCommunicationListsBean.Images imageDetails = transactionImageDetails.get(position);
      // Null or empty URLs leave a blank cell with no caption or click handler for that image.
      if (imageDetails.getFileUrl() != null && imageDetails.getFileUrl().length() != 0) {
        // The 200 by 200 resize keeps thumbnails small, and the default task image fills the cell
        // until the download arrives.
        Picasso.with(activity).load(imageDetails.getFileUrl()).resize(200, 200).placeholder(R.mipmap.default_task_image).into(holder.img);

        if (imageDetails.getFileName() != null) {
          holder.comment.setText(imageDetails.getFileName());
        }

        // Opens the full-screen viewer with this image's URL in the "image" extra.
        holder.img.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            Intent intent = new Intent(activity, ActivityFullScreen.class);
            intent.putExtra("image", imageDetails.getFileUrl());
            activity.startActivity(intent);

          }
        });


      } else {
        // Cancelling first keeps an earlier request for this recycled ImageView from filling it
        // after it is cleared.
        Picasso.with(activity).cancelRequest(holder.img);
        holder.img.setImageDrawable(null);
        holder.comment.setText("");
        holder.img.setOnClickListener(null);
      }
    } else {
      // Subtracting the image count maps the adapter position into the documents list; for
      // example, with 2 images, position 2 is documents.get(0).
      final String Type = documents.get(position - transactionImageDetails.size()).getExtension();
      holder.comment.setText(documents.get(position - transactionImageDetails.size()).getFileName());
      // Matching ignores case, so both "PDF" and "pdf" take this branch; each recognised group
      // gets its own placeholder drawable.
      if (Type.equalsIgnoreCase("pdf")) {
        Picasso.with(activity).load(documents.get(position - transactionImageDetails.size()).getFileUrl()).placeholder(R.drawable.pdf).into(holder.img);
        holder.img.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Spaces are replaced before handoff, so a URL ending "a b.pdf" reaches the download
            // screen ending "a%20b.pdf"; other characters are left as they are.
            String r = documents.get(position - transactionImageDetails.size()).getFileUrl();
            r = r.replaceAll(" ", "%20");
            Intent intent = new Intent(activity, ActivityDownloadURL.class);
            intent.putExtra("URL", r);
            intent.putExtra("Name", documents.get(position - transactionImageDetails.size()).getFileName());
            activity.startActivity(intent);
          }
        });
      } else if (Type.equalsIgnoreCase("doc") || Type.equalsIgnoreCase("docx") || Type.equalsIgnoreCase("word") || Type.equalsIgnoreCase("msword") || Type.equalsIgnoreCase("document")) {
        Picasso.with(activity).load(documents.get(position - transactionImageDetails.size()).getFileUrl()).placeholder(R.drawable.word).into(holder.img);
        holder.img.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            String r = documents.get(position - transactionImageDetails.size()).getFileUrl();
            r = r.replaceAll(" ", "%20");
            Intent intent = new Intent(activity, ActivityDownloadURL.class);
            intent.putExtra("URL", r);
            intent.putExtra("Name", documents.get(position - transactionImageDetails.size()).getFileName());
            activity.startActivity(intent);
          }
        });
      } else if (Type.equalsIgnoreCase("xls") || Type.equalsIgnoreCase("xlsx") || Type.equalsIgnoreCase("ms-excel") || Type.equalsIgnoreCase("sheet")) {
        Picasso.with(activity).load(documents.get(position - transactionImageDetails.size()).getFileUrl()).placeholder(R.drawable.xls).into(holder.img);
        holder.img.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            String r = documents.get(position - transactionImageDetails.size()).getFileUrl();
            r = r.replaceAll(" ", "%20");
            Intent intent = new Intent(activity, ActivityDownloadURL.class);
            intent.putExtra("URL", r);
            intent.putExtra("Name", documents.get(position - transactionImageDetails.size()).getFileName());
            activity.startActivity(intent);
          }
        });
      } else {
        // Unrecognised extensions get no thumbnail and no click action, while the file-name
        // caption set above remains.
        Picasso.with(activity).cancelRequest(holder.img);
        holder.img.setImageDrawable(null);
        holder.img.setOnClickListener(null);
      }

    }

  }

  @Override
  public int getItemCount() {
    // For example, 0 images and 2 documents give 2 rows, and both are documents.
    return transactionImageDetails.size() + documents.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Images come first, followed by documents
    if (position < transactionImageDetails.size()) {
      return VIEW_TYPE_MESSAGE;
    } else {
      // A position beyond both lists falls through to -1.
      if (position - transactionImageDetails.size() < documents.size())
        return VIEW_TYPE_IMAGE;
    }

    return -1;
  }

  /**
   * Caches the thumbnail and caption views of one inflated row for reuse across binds.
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

  /**
   * Callback shape for reporting a document id; ApprovalmageAdapter declares its listener field
   * with this type.
   */
  public interface DocDownloadListener {
    void onItemClick(String docId);
  }
}
