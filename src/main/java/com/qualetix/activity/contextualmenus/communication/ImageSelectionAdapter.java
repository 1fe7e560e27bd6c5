/*
 * Shows one RecyclerView list of images followed by documents, and lets the user tick or untick
 * each entry. Positions below the image count map to the image list. The remaining positions map
 * to the document list, offset by that count, and both getItemViewType and onBindViewHolder rely
 * on this split. Tapping an item flips the bean's checked flag, swaps the tick icon and adds or
 * removes the item's id in a list kept by the adapter. Each new tick passes that whole list to the
 * hosting activity, which the constructor casts to both listener interfaces.
 */
package com.qualetix.activity.contextualmenus.communication;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.qualetix.R;
import com.qualetix.beans.newbeans.NewCommunicationListsBean;

import java.util.ArrayList;

public class ImageSelectionAdapter extends RecyclerView.Adapter<ImageSelectionAdapter.ViewHolder> {
    /**
     * Type 0 is returned for image rows and type 1 for document rows, as decided in
     * getItemViewType.
     */
    final int VIEW_TYPE_MESSAGE = 0;
    final int VIEW_TYPE_IMAGE = 1;
    static boolean isImageCheck;
    ArrayList<NewCommunicationListsBean.Images> transactionImageDetails;
    /**
     * After construction this refers to the same list object as transactionImageDetails.
     */
    ArrayList<NewCommunicationListsBean.Images> itemsList;

    ArrayList<NewCommunicationListsBean.Documents> documentsselected, documents;
    Activity activity;
    int size;
    /**
     * Holds ids of images ticked through this adapter; it starts empty even if some beans arrive
     * already checked.
     */
    ArrayList<String> imageselection = new ArrayList<>();
    ArrayList<String> docSelection = new ArrayList<>();
    static boolean isClick = true, isDoc = true;
    /**
     * Static, so every instance shares it, and each new adapter replaces it with a fresh empty
     * array.
     */
    private static SparseBooleanArray sSelectedItems;
    int[] selectedImages;
    ImageSelectionListener imageSelectionListener;
    DocumentSelectionListener documentSelectionListener;
    ImageAdapter.DocDownloadListener docDownloadListener;
    ArrayList<Object> objectArrayList = new ArrayList<>();

    public ImageSelectionAdapter(Activity activity, ArrayList<NewCommunicationListsBean.Images> transactionImageDetails, ArrayList<NewCommunicationListsBean.Documents> documents) {
        this.activity = activity;
        this.transactionImageDetails = transactionImageDetails;
        this.documents = documents;
        itemsList = transactionImageDetails;
        // Both casts throw ClassCastException unless the activity implements
        // ImageSelectionListener and DocumentSelectionListener.
        imageSelectionListener = (ImageSelectionListener) activity;
        documentSelectionListener = (DocumentSelectionListener) activity;
        sSelectedItems = new SparseBooleanArray();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        ViewHolder holder = null;
        // Both view types inflate the same layout; only the binding differs between them.
        if (type == VIEW_TYPE_MESSAGE) {
            View view = LayoutInflater.from(activity).inflate(R.layout.createtask_uploadimage_item, viewGroup, false);
            holder = new ViewHolder(view);

        } else if (type == VIEW_TYPE_IMAGE) {
            View view = LayoutInflater.from(activity).inflate(R.layout.createtask_uploadimage_item, viewGroup, false);
            holder = new ViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (holder.getItemViewType() == VIEW_TYPE_MESSAGE) {
            holder.comment.setVisibility(View.VISIBLE);
            holder.comment.setBackgroundResource(android.R.color.transparent);
            holder.comment.setHint("");
            holder.comment.setGravity(Gravity.CENTER);
            // Position indexes the image list directly, because the image type is only returned
            // for positions below its size.
            final NewCommunicationListsBean.Images imageDetails = transactionImageDetails.get(position);
            selectedImages = new int[transactionImageDetails.size()];
            // The icon is set from the bean's stored flag, so a recycled view shows the current
            // state rather than the previous row's.
            holder.remove_img.setImageResource(imageDetails.isChecked() ? R.mipmap.communication_check : R.mipmap.communication_uncheck);
            // Only images with a non-empty URL are loaded and made tappable; the file name fills
            // the disabled comment field when present.
            if (imageDetails.getFileUrl() != null && imageDetails.getFileUrl().length() != 0) {
                Picasso.with(activity).load(imageDetails.getFileUrl()).fit().centerCrop().placeholder(R.mipmap.default_task_image).into(holder.itemImage);
                if (imageDetails.getFileName() != null && imageDetails.getFileName().length() > 0) {
                    holder.comment.setText(imageDetails.getFileName());
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // The bean's flag, not the icon, decides the direction. Example: an
                        // unchecked image with id "7" adds "7", shows the check, calls checkimage
                        // and sets the flag; a second tap removes "7" and clears the flag without
                        // calling the listener.
                        if (transactionImageDetails.get(position).isChecked()) {
                            holder.remove_img.setImageResource(R.mipmap.communication_uncheck);
                            // ArrayList.remove(Object) drops the first equal string and does
                            // nothing if the id is absent.
                            imageselection.remove(transactionImageDetails.get(position).getId());
                            transactionImageDetails.get(position).setChecked(false);
                        } else {

                            imageselection.add(transactionImageDetails.get(position).getId());
                            holder.remove_img.setImageResource(R.mipmap.communication_check);
                            imageSelectionListener.checkimage(imageselection);
                            transactionImageDetails.get(position).setChecked(true);

                        }


                    }
                });
            } else {
                // Cancelling any pending load for this recycled view keeps an earlier row's image
                // from arriving later; the click listener is also cleared.
                Picasso.with(activity).cancelRequest(holder.itemImage);
                holder.itemImage.setImageResource(R.mipmap.default_task_image);
                holder.itemView.setOnClickListener(null);
            }
        } else {
            holder.comment.setVisibility(View.GONE);
            // Document index is position minus the image count; with 3 images, position 4 reads
            // documents.get(1).
            final String Type = documents.get(position - transactionImageDetails.size()).getExtension();
            String url = documents.get(position - transactionImageDetails.size()).getFileUrl();
            holder.remove_img.setImageResource(documents.get(position - transactionImageDetails.size()).isChecked() ? R.mipmap.communication_check : R.mipmap.communication_uncheck);
            if (url != null && url.length() > 0) {
                // The extension, compared without case, picks the placeholder; any other extension
                // starts no load.
                if (Type.equalsIgnoreCase("pdf")) {
                    Picasso.with(activity).load(url).placeholder(R.drawable.pdf).into(holder.itemImage);
                } else if (Type.equalsIgnoreCase("word")) {
                    Picasso.with(activity).load(url).placeholder(R.drawable.word).into(holder.itemImage);
                } else if (Type.equalsIgnoreCase("xls")) {
                    Picasso.with(activity).load(url).placeholder(R.drawable.xls).into(holder.itemImage);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Same toggle as for images, but it updates docSelection and reports
                        // through checkDoc.
                        if (documents.get(position - transactionImageDetails.size()).isChecked()) {
                            holder.remove_img.setImageResource(R.mipmap.communication_uncheck);
                            docSelection.remove(documents.get(position - transactionImageDetails.size()).getId());
                            documents.get(position - transactionImageDetails.size()).setChecked(false);
                        } else {

                            docSelection.add(documents.get(position - transactionImageDetails.size()).getId());
                            holder.remove_img.setImageResource(R.mipmap.communication_check);
                            documentSelectionListener.checkDoc(docSelection);
                            documents.get(position - transactionImageDetails.size()).setChecked(true);

                        }


                    }
                });


            } else {
                // A document without a URL shows no image and cannot be tapped.
                Picasso.with(activity).cancelRequest(holder.itemImage);
                holder.itemImage.setImageDrawable(null);
                holder.itemView.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Rows are images plus documents; 3 images and 2 documents give 5 rows.
        return transactionImageDetails.size() + documents.size();
    }



    @Override
    public int getItemViewType(int position) {
        // With 3 images and 2 documents, positions 0 to 2 are images, 3 to 4 are documents, and
        // anything past that returns -1.
        if (position < transactionImageDetails.size()) {
            return VIEW_TYPE_MESSAGE;
        } else if (position - transactionImageDetails.size() < documents.size()) {

            return VIEW_TYPE_IMAGE;
        } else {
            return -1;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        protected ImageView itemImage;
        protected EditText comment;
        protected ImageView remove_img;
        protected TextView txt_img_name;

        public ViewHolder(View view) {
            super(view);
            itemImage = (ImageView) view.findViewById(R.id.itemImage);
            remove_img=(ImageView)view.findViewById(R.id.remove_img);
            comment = (EditText) view.findViewById(R.id.comment);
            // Disabled so the field only displays the file name and cannot be edited.
            comment.setEnabled(false);
            remove_img.setVisibility(View.VISIBLE);
            // Starts unchecked; onBindViewHolder then sets the real state.
            remove_img.setImageResource(R.mipmap.communication_uncheck);

        }
    }



    //This is interface implemented for image selection
    public interface ImageSelectionListener {
        /**
         * Called after each new tick with the adapter's own id list, so the same list object
         * arrives on every call.
         */
        public void checkimage(ArrayList<String> ids);
    }
    //This is interface implemented for Document selection

    public interface DocumentSelectionListener {
        public void checkDoc(ArrayList<String> docIds);
    }


}
