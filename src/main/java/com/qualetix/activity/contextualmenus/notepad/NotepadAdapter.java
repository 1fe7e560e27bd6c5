/*
 * Shows notepad entries in a RecyclerView, choosing a text row or an image row for each entry by
 * whether its sketch URL is non-empty. Binding an image row loads the sketch into its view with
 * Picasso. It also starts a background task that saves the same URL as a title-named .jpg under
 * SuperAppImages on external storage, and that row's share button later finds the file by title
 * and attaches it. Text rows open ActivityNotepadDetail only when no source is set and the role
 * matches the designer role. Both share buttons first check the write-storage permission on SDK
 * levels above 23.
 */
package com.qualetix.activity.contextualmenus.notepad;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.qualetix.R;
import com.qualetix.beans.newbeans.NewNotepadBean;
import com.qualetix.utils.ProjectUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class NotepadAdapter extends RecyclerView.Adapter {
    /**
     * Request code passed to requestPermissions; the result of the request goes to the activity's
     * permission callback, not to this adapter.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * View type values returned by getItemViewType and switched on in onCreateViewHolder:
     * TEXT_TYPE builds a ViewHolder and IMAGE_TYPE builds a ViewHolderr.
     */
    public final static int TEXT_TYPE = 0;
    public final static int IMAGE_TYPE = 1;
    /**
     * The constructor replaces this empty list with the caller's list reference, so later changes
     * the caller makes to that list show up here.
     */
    ArrayList<NewNotepadBean> itemList = new ArrayList<NewNotepadBean>();
    Activity activity;
    String projectId, projectRole, source;
    /**
     * Holds the entry of the most recent onBindViewHolder call, so it changes on every bind; the
     * click listeners read itemList by position instead.
     */
    NewNotepadBean newNotepadBean;
    /**
     * Formatted date of the last bound entry; a text-row click also reassigns it.
     */
    String date1;
    /**
     * Static, so every downloadImage task and every adapter instance shares it; each task sets it
     * to its own target file just before downloading.
     */
    static File image;

    /**
     * projectRole must not be null when source is empty, because a text-row click then calls
     * equalsIgnoreCase on it.
     */
    public NotepadAdapter(Activity activity, ArrayList<NewNotepadBean> itemList, String projectId, String projectRole, String source) {
        this.activity = activity;
        this.itemList = itemList;
        this.projectId = projectId;
        this.projectRole = projectRole;
        this.source = source;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two constants, and getItemViewType returns
        // only those two.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TEXT_TYPE:
                View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notepad_content, parent, false);
                holder = new ViewHolder(itemLayoutView);
                break;
            case IMAGE_TYPE:
                View itemLayoutVieww = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_type, parent, false);

                ViewHolderr viewHolderr = new ViewHolderr(itemLayoutVieww);
                holder = viewHolderr;
                break;
        }

        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_share;
        TextView title, description, date;

        public ViewHolder(View itemView) {
            super(itemView);
            img_share = (ImageView) itemView.findViewById(R.id.img_share);
            title = (TextView) itemView.findViewById(R.id.title);
            date = (TextView) itemView.findViewById(R.id.date);
            description = (TextView) itemView.findViewById(R.id.description);
        }
    }


    public class ViewHolderr extends RecyclerView.ViewHolder {
        ImageView image_type, img_share;
        TextView title, description, date;

        public ViewHolderr(View itemView) {
            super(itemView);
            image_type = (ImageView) itemView.findViewById(R.id.image_type);
            img_share = (ImageView) itemView.findViewById(R.id.img_share);
            title = (TextView) itemView.findViewById(R.id.title);
            date = (TextView) itemView.findViewById(R.id.date);
            description = (TextView) itemView.findViewById(R.id.description);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Sets the shared field so that the rest of this bind reads the entry at position.
        newNotepadBean = itemList.get(position);
        if (holder.getItemViewType() == TEXT_TYPE) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.title.setText(newNotepadBean.getTitle());
            ((ViewHolder) holder).description.setText(newNotepadBean.getDescription());
            date1 = (ProjectUtils.getInstance().getDate(newNotepadBean.getAddeddate()));
            viewHolder.date.setText(date1);

            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Acts only when source is null or empty; with a source set, tapping the row
                    // does nothing. For example, an empty source and a role equal to the designer
                    // string open the detail screen, while any other role shows a toast.
                    if (source == null || source.length() <= 0) {
                        if (projectRole.equalsIgnoreCase(activity.getString(R.string.designerrole))) {
                            Intent intent = new Intent(activity, ActivityNotepadDetail.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // The detail screen receives the whole list, plus the id, date and
                            // adapter position of the tapped entry.
                            intent.putParcelableArrayListExtra("notedetail", itemList);
                            intent.putExtra("id", itemList.get(position).getId());
                            // Uses the position captured when this row was bound, while the
                            // position extra below uses the holder's current adapter position; the
                            // two differ if items moved after binding.
                            date1 = ProjectUtils.getInstance().getDate(itemList.get(position).getAddeddate());
                            intent.putExtra("date", date1);
                            intent.putExtra("source", source);
                            intent.putExtra("projectId", projectId);
                            intent.putExtra("projectRole", projectRole);
                            intent.putExtra("position", holder.getAdapterPosition());
                            activity.startActivity(intent);
                        } else {
                            Toast.makeText(activity, "you cannot edit task as you have supervisor access", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            viewHolder.img_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On SDK levels above 23, sharing needs WRITE_EXTERNAL_STORAGE; without it,
                    // the tap only requests the permission, and the user must tap again after
                    // granting it. On 23 and below, shareData runs directly.
                    if (Build.VERSION.SDK_INT > 23) {
                        if (checkPermission()) {
                            shareData(itemList.get(holder.getAdapterPosition()).getTitle(), itemList.get(holder.getAdapterPosition()).getDescription());
                        } else {
                            requestPermission();
                        }
                    } else {
                        shareData(itemList.get(holder.getAdapterPosition()).getTitle(), itemList.get(holder.getAdapterPosition()).getDescription());
                    }
                }
            });
        } else {
            Log.e("Notepad Image", newNotepadBean.getSketch());
            final ViewHolderr viewHolderr = (ViewHolderr) holder;
            // Repeats the test in getItemViewType, so an entry that reaches this branch passes it.
            if (newNotepadBean.getSketch() != null && newNotepadBean.getSketch().length() != 0) {
                Picasso.with(activity).load(newNotepadBean.getSketch()).into(viewHolderr.image_type);
                // Starts a download on every bind, including rebinds after scrolling; because the
                // file name comes from the title, entries with the same title write the same file.
                new downloadImage().execute(newNotepadBean.getSketch(), newNotepadBean.getTitle());
                viewHolderr.title.setText(newNotepadBean.getTitle());
                ((ViewHolderr) holder).description.setText(newNotepadBean.getDescription());
                date1 = (ProjectUtils.getInstance().getDate(newNotepadBean.getAddeddate()));
                viewHolderr.date.setText(date1);
            }
            viewHolderr.img_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same permission gate as the text row, but it calls ShareImage, which reads
                    // the saved file from external storage.
                    if (Build.VERSION.SDK_INT > 23) {
                        if (checkPermission()) {
                            ShareImage(itemList.get(holder.getAdapterPosition()).getTitle(), itemList.get(holder.getAdapterPosition()).getDescription());
                        } else {
                            requestPermission();
                        }
                    } else {
                        ShareImage(itemList.get(holder.getAdapterPosition()).getTitle(), itemList.get(holder.getAdapterPosition()).getDescription());
                    }
                }
            });
        }
    }


    /**
     * Shares the saved sketch for a title together with text, and shows a toast when the
     * SuperAppImages folder does not exist. If the folder exists but holds no file named title
     * plus ".jpg" (case-insensitive), the chooser still opens with only the text. For example, the
     * title "Plan" looks for Plan.jpg.
     */
    private void ShareImage(String title, String description) {
        File path = new File(Environment.getExternalStorageDirectory(), "/SuperAppImages/");
        if (path.exists()) {
            String[] fileNames = path.list();
            String bitmapPath;
            Intent intentShareFile = new Intent(Intent.ACTION_SEND);
            // Wildcard type because the intent may carry an image stream, text, or both.
            intentShareFile.setType("*/*");
            String name = title + ".jpg";

            for (String fileName : fileNames) {
                if (fileName.equalsIgnoreCase(name)) {

                    Bitmap mBitmap = BitmapFactory.decodeFile(path.getPath() + "/" + name);
                    // Inserting the decoded bitmap into MediaStore yields a content URI that other
                    // apps can read; insertImage returns null on failure, and then only text is
                    // sent.
                    bitmapPath = MediaStore.Images.Media.insertImage(activity.getContentResolver(), mBitmap, "title", null);
                    if (bitmapPath != null) {
                        Uri bitmapUri = Uri.parse(bitmapPath);
                        intentShareFile.putExtra(Intent.EXTRA_STREAM, bitmapUri);
                    }

                    break;
                }
            }
            // Example: title "Plan" with description "Rooms" gives "Title: Plan\nDescription:
            // Rooms"; a null or empty description gives just "Title: Plan".
            if (description != null && description.length() > 0) {
                intentShareFile.putExtra(Intent.EXTRA_TEXT, "Title: " + title + "\n" + "Description: " + description);

            } else {
                intentShareFile.putExtra(Intent.EXTRA_TEXT, "Title: " + title);
            }
            activity.startActivity(Intent.createChooser(intentShareFile, "Share File"));
        } else {
            Toast.makeText(activity, "No Image Found", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Streams a URL into a file synchronously on the calling thread; here it is called from
     * downloadImage's background thread, since network calls on the Android main thread throw.
     */
    private static class FileDownloader {
        /**
         * Read buffer size of 1,048,576 bytes.
         */
        private static final int MEGABYTE = 1024 * 1024;

        /**
         * The directory parameter is the target file, not a folder. Errors are printed and
         * swallowed, so the caller cannot tell whether the download succeeded.
         */
        static void downloadFile(String fileUrl, File directory) {
            // complete marks a full copy; opened marks that the output stream was created, which
            // truncates any existing file at that path.
            boolean complete = false, opened = false;
            try {

                URL url = new URL(fileUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                urlConnection.connect();

                // try-with-resources closes both streams before the inner finally disconnects the
                // connection.
                try (InputStream inputStream = urlConnection.getInputStream();
                     FileOutputStream fileOutputStream = new FileOutputStream(directory)) {
                    opened = true;

                    urlConnection.getContentLength();

                    byte[] buffer = new byte[MEGABYTE];
                    int bufferLength = 0;
                    // Copies chunks until read returns -1 at the end of the stream.
                    while ((bufferLength = inputStream.read(buffer)) > 0) {
                        fileOutputStream.write(buffer, 0, bufferLength);
                    }
                    complete = true;
                } finally {
                    urlConnection.disconnect();
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // A partial file, or the empty one the caller created, is removed; a failed
                // refresh before anything was written keeps the earlier copy.
                if (!complete && (opened || directory.length() == 0)) {
                    directory.delete();
                }
            }
        }
    }

    /**
     * Plain-text share of the title and description; unlike ShareImage, it reads no storage.
     */
    private void shareData(String title, String description) {
        Intent intent3 = new Intent(Intent.ACTION_SEND);
        intent3.setType("text/plain");

        if (description != null && description.length() > 0) {
            intent3.putExtra(Intent.EXTRA_TEXT, "Title: " + title + "\n" + "Description: " + description);

        } else {
            intent3.putExtra(Intent.EXTRA_TEXT, "Title: " + title);
        }
        activity.startActivity(Intent.createChooser(intent3, "Share Notepad Detail"));

    }

    private boolean checkPermission() {
        // Returns true only when the write permission has been granted.
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestPermission() {
        // If the user declined earlier, only a toast is shown and no dialog opens; otherwise the
        // system permission dialog is requested with PERMISSION_REQUEST_CODE.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(activity, "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Example: a null or empty sketch gives TEXT_TYPE, and any non-empty URL gives IMAGE_TYPE.
        // This choice must match the holder cast in onBindViewHolder.
        return ((itemList.get(position).getSketch() != null && itemList.get(position).getSketch().length() != 0) ? IMAGE_TYPE : TEXT_TYPE);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    // Saves the sketch image under SuperAppImages so it can be shared later
    public static class downloadImage extends AsyncTask<String, Void, Void> {
        /**
         * Expects two strings, the URL and then the title; the title becomes the file name with
         * ".jpg" appended.
         */
        @Override
        protected Void doInBackground(String... strings) {
            String fileUrl = strings[0];
            String title = strings[1];
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extStorageDirectory, "/SuperAppImages/");
            // Created on first use; ShareImage treats a missing folder as meaning no image.
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File target = new File(folder, title + ".jpg");
            // Skips titles that resolve outside the folder, such as "../x", whose canonical path
            // loses the folder prefix; no file is written in that case.
            if (!isInsideFolder(folder, target)) {
                return null;
            }
            image = target;
            try {
                // createNewFile leaves an existing file untouched, so an earlier copy stays until
                // downloadFile opens the file for writing.
                image.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            FileDownloader.downloadFile(fileUrl, image);
            return null;
        }

        /**
         * Appending the separator makes the prefix test exact: a folder "/a/Images" does not count
         * "/a/ImagesX/f.jpg" as inside. Canonical paths resolve ".." and symbolic links before the
         * comparison.
         */
        private static boolean isInsideFolder(File folder, File file) {
            try {
                String folderPath = folder.getCanonicalPath() + File.separator;
                return file.getCanonicalPath().startsWith(folderPath);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
