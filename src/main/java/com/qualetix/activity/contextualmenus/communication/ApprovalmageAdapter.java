/*
 * Shows image attachments and then document attachments in one RecyclerView list, each as a
 * thumbnail with a caption from the transaction_images layout. getItemCount adds the two list
 * sizes, and getItemViewType chooses the row kind by comparing the position with the image count.
 * onBindViewHolder subtracts that count to index into the documents list. Tapping an image opens
 * ActivityFullScreen with its URL; tapping a PDF, Word or spreadsheet document opens
 * ActivityDownloadURL with a space-encoded URL and the file name. Both lists are read live by
 * reference, so any change to them needs a matching adapter notification.
 */
package com.qualetix.activity.contextualmenus.communication;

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
import com.qualetix.beans.newbeans.NewCommunicationListsBean;
import com.qualetix.utils.ActivityDownloadURL;

import java.util.ArrayList;

public class ApprovalmageAdapter extends RecyclerView.Adapter<ApprovalmageAdapter.ViewHolder> {
  /**
   * Value 0 tags positions inside the image list.
   */
  final int VIEW_TYPE_MESSAGE = 0;
  /**
   * Value 1 tags positions past the image list that still fall inside the documents list.
   */
  final int VIEW_TYPE_IMAGE = 1;
  Activity activity;
  ArrayList<NewCommunicationListsBean.Images> imageselection = new ArrayList<>();
  /**
   * Image attachments fill the leading positions, 0 through size minus one.
   */
  ArrayList<NewCommunicationListsBean.Images> transactionImageDetails;
  /**
   * Document attachments follow the images, so the document at index i sits at adapter position
   * transactionImageDetails.size() + i.
   */
  ArrayList<NewCommunicationListsBean.Documents> documents;
  /**
   * Typed with the listener interface nested in ImageAdapter, not the one declared at the end of
   * this class.
   */
  ImageAdapter.DocDownloadListener docDownloadListener;

  /**
   * Keeps the caller's lists as given; neither may be null, because getItemCount calls size() on
   * both.
   */
  public ApprovalmageAdapter(Activity activity, ArrayList<NewCommunicationListsBean.Images> transactionImageDetails, ArrayList<NewCommunicationListsBean.Documents> documents) {

    this.activity = activity;
    this.transactionImageDetails = transactionImageDetails;
    this.documents = documents;

  }

  @Override
  public ApprovalmageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Both view types inflate the same layout into the same holder class; a viewType other than 0
    // or 1 leaves the holder null.
    ApprovalmageAdapter.ViewHolder holder = null;
    if (viewType == VIEW_TYPE_MESSAGE) {

      View v = LayoutInflater.from(activity).inflate(R.layout.transaction_images, parent, false);
      holder = new ApprovalmageAdapter.ViewHolder(v);
    }
    else if (viewType == VIEW_TYPE_IMAGE) {
      View v = LayoutInflater.from(activity).inflate(R.layout.transaction_images, parent, false);
      holder = new ApprovalmageAdapter.ViewHolder(v);
    }

    return holder;

  }

  @Override
  public void onBindViewHolder(final ApprovalmageAdapter.ViewHolder holder, final int position) {

    // The holder's view type was fixed when it was created from getItemViewType, so it decides
    // which list this position indexes.
    if (holder.getItemViewType() == VIEW_TYPE_MESSAGE) {
      final NewCommunicationListsBean.Images imageDetails = transactionImageDetails.get(position);
      // Only a non-empty URL is loaded; Picasso scales the picture to 200 by 200 pixels and shows
      // the default task image while the load runs.
      if (imageDetails.getFileUrl() != null && imageDetails.getFileUrl().length() != 0) {
        Picasso.with(activity).load(imageDetails.getFileUrl()).resize(200, 200).placeholder(R.mipmap.default_task_image).into(holder.img);

        if (imageDetails.getFileName() != null) {
          holder.comment.setText(imageDetails.getFileName());
        }

        // The listener captures this row's bean, and the full-screen screen reads the URL from the
        // "image" extra.
        holder.img.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            Intent intent = new Intent(activity, ActivityFullScreen.class);
            intent.putExtra("image", imageDetails.getFileUrl());
            activity.startActivity(intent);

          }
        });


      } else {
        // A recycled holder may still have a load in flight, an old picture or an old listener.
        // The request is cancelled first so it cannot fill the cell after the cell is cleared.
        Picasso.with(activity).cancelRequest(holder.img);
        holder.img.setImageDrawable(null);
        holder.comment.setText("");
        holder.img.setOnClickListener(null);
      }
    } else {
      // The document index is the position minus the image count; for example, with 3 images,
      // position 4 reads documents.get(1).
      final String Type = documents.get(position - transactionImageDetails.size()).getExtension();
      holder.comment.setText(documents.get(position - transactionImageDetails.size()).getFileName());
      // The extension is matched without regard to case and picks the placeholder drawable shown
      // while Picasso loads the file URL: pdf, word or xls.
      if (Type.equalsIgnoreCase("pdf")) {
        Picasso.with(activity).load(documents.get(position - transactionImageDetails.size()).getFileUrl()).placeholder(R.drawable.pdf).into(holder.img);
        holder.img.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // The URL is read again at click time from the captured position. Only spaces become
            // %20, and the result is sent as "URL" with the file name as "Name".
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
            Log.d("FileUrl:", r);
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
            Log.d("FileUrl:", r);
            Intent intent = new Intent(activity, ActivityDownloadURL.class);
            intent.putExtra("URL", r);
            intent.putExtra("Name", documents.get(position - transactionImageDetails.size()).getFileName());
            activity.startActivity(intent);
          }
        });
      } else {
        // Any other extension gets no picture, no pending load and no click action, but the
        // caption set above stays.
        Picasso.with(activity).cancelRequest(holder.img);
        holder.img.setImageDrawable(null);
        holder.img.setOnClickListener(null);
      }

    }

  }

  @Override
  public int getItemCount() {
    // For example, 2 images and 3 documents give 5 rows: positions 0 and 1 are images and
    // positions 2 to 4 are documents.
    return transactionImageDetails.size() + documents.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Images come first, followed by documents
    if (position < transactionImageDetails.size()) {
      return VIEW_TYPE_MESSAGE;
    } else {
      // A position past the end of both lists returns -1.
      if (position - transactionImageDetails.size() < documents.size())
        return VIEW_TYPE_IMAGE;
    }

    return -1;
  }

  /**
   * Looks up the thumbnail and caption views once per inflated row, so binding does not search the
   * view tree again.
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

  public interface DocDownloadListener {
    void onItemClick(String docId);
  }
}
