/*
 * Lets the signed-in user edit their profile: the form is filled from PrefSetup, and the profile
 * picture and photo ID can be replaced by camera or gallery images passed through UCrop, a
 * document can be attached, and everything is posted as one JSON request. init fills the views and
 * starts background downloads of the stored portfolio and photo ID to external storage, so the
 * share buttons have local files to send. setAsAction wires the clicks: the field i records which
 * image area was tapped, and camera or gallery turns it into ImageSelection, which
 * onActivityResult reads to pick the Base64 field to fill. Server replies come back to onSuccess
 * and onError, matched by the request codes 34 (save profile), 95 (occupation list) and 102.
 */
package com.qualetix.activity.sidemenu;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baselib.image_cropping.ActivityImageCropping;
import com.baselib.image_cropping.CropImageView;
import com.baselib.image_cropping.Utilities;
import com.squareup.picasso.Picasso;
import com.qualetix.R;
import com.qualetix.activity.ActivityMain;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.activity.base.ErrorType;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.activity.login.ActivityChangePassword;
import com.qualetix.beans.newbeans.NewCountryBean;
import com.qualetix.beans.newbeans.NewOccupationBean;
import com.qualetix.custom.CircularNetworkImageView;
import com.qualetix.utils.PrefSetup;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.ResponsePacket;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifTextView;

/**
 * Server results arrive through the overridden onSuccess and onError, and each one is routed by
 * the request code given to InteractorImpl.
 */
public class ActivityEditProfile extends BaseAppCompatActivity {


    private static final String TAG = ActivityEditProfile.class.getSimpleName();
    /**
     * Occupation id sent as categoryId. It is static and stays null until the spinner reports a
     * selection. In that case JSONObject.put drops the categoryId key rather than storing a null.
     */
    public static String id;
    /**
     * Written by downLoadFile on a background thread and read by ShareFile. It is static because
     * the nested AsyncTask classes are static and cannot reach instance fields.
     */
    static File pdfFile;
    /**
     * Written by downLoadImage and read by ShareImage. If it is still null, String.valueOf yields
     * the text null, and the share goes to the error toast unless a file with that name exists.
     */
    static  File image;
    Button btn_done;
    CircularNetworkImageView profile;
    String source;
    TextView edit, role;
    EditText edt_client_name, edt_company_name, edt_email, edt_mobile;
    Toolbar toolbar;
    Spinner getOccupation;
    ImageView img, sharephotoId, iv_image, shareportfolio;
    LinearLayout photoId;
    FrameLayout frame;
    LinearLayout linearphotoId;
    /**
     * Read from preferences when the object is constructed, which happens before onCreate runs.
     */
    String loginType = PrefSetup.getInstance().getUserLoginType();
    ArrayList<NewOccupationBean> newoccupationstring = new ArrayList<>();
    boolean fail = false;
    /**
     * encoded holds the profile picture and encodedfromphotoid holds the photo ID, each as Base64
     * JPEG text. A null value means the image was not replaced, and doEditProfile then sends an
     * empty string.
     */
    String sAux, encoded = null, encodedfromphotoid;
    /**
     * A value of 2 targets the profile picture and 3 targets the photo ID. It is saved in the
     * instance state because the camera and crop screens can cause this activity to be recreated
     * before their results arrive.
     */
    private int ImageSelection = 0;
    /**
     * Set to 1 by a tap on the profile frame and to 2 by a tap on the photo ID area. The camera
     * and gallery handlers map it to ImageSelection 2 or 3.
     */
    int i;
    RelativeLayout change_password_layout;
    private LinearLayout background_layout;
    private LinearLayout upload_popover_layout;
    public static String selectedCountry;
    TextView country;
    ArrayList<NewCountryBean> strings = new ArrayList<>();
    ArrayAdapter newGetOccupation, newCountryBeanArrayAdapter;
    private LinearLayout camera, gallery, btn_portfolio_upload;
    File filecamera;
    TextView text1;
    String spinnerSelected;
    TextInputLayout layout_client_name, layout_company_name, layout_mobile, layout_email;
    private RelativeLayout parentLayout;
    File uploadPhoto;
    /**
     * Every document accepted by addDocument is appended here, and the list is never cleared in
     * this class.
     */
    ArrayList<File> allDocuments = new ArrayList<>();
    private LayoutInflater inflater;
    private RelativeLayout upload_portfolio_layout;
    /**
     * Either camera or gallery. The UCrop result branch uses it to decide whether to apply
     * ImageRotation against filecamera. It is kept in the instance state together with
     * ImageSelection.
     */
    String fromCrop;
    GifTextView progressBarProject;
    /**
     * Base64 text of the last picked document. When it is set, doEditProfile sends it as doc with
     * the extension pdf.
     */
    String Base64String;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // State is restored before init and setAsAction, so the handlers and the later
        // onActivityResult see the restored image target.
        if (savedInstanceState != null) {
            fromCrop = savedInstanceState.getString("fromCrop");
            ImageSelection = savedInstanceState.getInt("ImageSelection");
        }
        setContentView(R.layout.activity_edit_profile);
        // init has to run first: setAsAction attaches listeners to the views it looks up, and the
        // reply to GetOccupations fills the spinner it finds.
        init();
        GetOccupations();
        setAsAction();

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("fromCrop", fromCrop);
        outState.putInt("ImageSelection", ImageSelection);
    }

    private void init() {


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        edt_client_name = (EditText) findViewById(R.id.edt_client_name);
        edt_company_name = (EditText) findViewById(R.id.edt_company_name);
        edt_mobile = (EditText) findViewById(R.id.edt_mobile);
        edt_email = (EditText) findViewById(R.id.edt_email);
        role = (TextView) findViewById(R.id.role);
        btn_done = (Button) findViewById(R.id.btn_done);
        profile = (CircularNetworkImageView) findViewById(R.id.profile);
        photoId = (LinearLayout) findViewById(R.id.photoId);
        img = (ImageView) findViewById(R.id.img);
        frame = (FrameLayout) findViewById(R.id.frame);
        linearphotoId = (LinearLayout) findViewById(R.id.linearphotoId);
        shareportfolio = (ImageView) findViewById(R.id.shareportfolio);
        sharephotoId = (ImageView) findViewById(R.id.sharephotoId);
        photoId = (LinearLayout) findViewById(R.id.photoId);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        progressBarProject = (GifTextView) findViewById(R.id.progressBarProject);
        change_password_layout = (RelativeLayout) findViewById(R.id.change_password_layout);
        // The toolbar must be installed as the support action bar before getSupportActionBar is
        // called, otherwise that call returns null.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Edit Profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        background_layout = (LinearLayout) findViewById(R.id.background_layout);
        upload_popover_layout = (LinearLayout) findViewById(R.id.upload_popover_layout);
        country = (TextView) findViewById(R.id.country);
        getOccupation = (Spinner) findViewById(R.id.ocuupation);
        camera = (LinearLayout) findViewById(R.id.camera);
        gallery = (LinearLayout) findViewById(R.id.gallery);
        btn_portfolio_upload = (LinearLayout) findViewById(R.id.btn_portfolio_upload);
        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        upload_portfolio_layout = (RelativeLayout) findViewById(R.id.upload_portfolio_layout);
        layout_client_name = (TextInputLayout) findViewById(R.id.layout_client_name);
        layout_company_name = (TextInputLayout) findViewById(R.id.layout_company_name);
        layout_mobile = (TextInputLayout) findViewById(R.id.layout_mobile);
        layout_email = (TextInputLayout) findViewById(R.id.layout_email);

        // Placeholder entry with id 0 at index 0 of the country list.
        NewCountryBean newCountryBean = new NewCountryBean();
        newCountryBean.setId("0");
        newCountryBean.setCountry("Select");
        strings.add(newCountryBean);

        // When the source extra is present, a tap on the email field only makes the field
        // non-focusable and does not open the email edit screen.
        source = getIntent().getStringExtra("source");
        edt_client_name.setText(PrefSetup.getInstance().getUserName());
        Log.d("username", PrefSetup.getInstance().getUserName());
        edt_company_name.setText(PrefSetup.getInstance().getUserCompanyName());
        edt_mobile.setText(PrefSetup.getInstance().getUserContactNo());
        edt_email.setText(PrefSetup.getInstance().getUserEmail());

        // The role label follows the stored login type, compared ignoring case: d, then c, and any
        // other value shows the team member label.
        if (loginType.equalsIgnoreCase("d")) {
            role.setText(getString(R.string.project_owner));
        } else if (loginType.equalsIgnoreCase("c")) {
            role.setText(getString(R.string.client));
        } else {
            role.setText(getString(R.string.teammember));
        }

        // Picasso is asked to load only when a non-empty URL is stored. Until the load finishes,
        // the default picture stays in the view.
        if (PrefSetup.getInstance().getUserUploadPhoto() != null && PrefSetup.getInstance().getUserUploadPhoto().length() > 0) {
            Picasso.with(this).
                    load(PrefSetup.getInstance().getUserUploadPhoto()).
                    fit().
                    centerCrop().
                    placeholder(R.mipmap.default_profile_pic).
                    into(profile);
        }
        // The photo ID preview and its share button are shown only when a photo ID URL is stored.
        // Otherwise both are hidden.
        if (PrefSetup.getInstance().getPHOTO_ID() != null && PrefSetup.getInstance().getPHOTO_ID().length() > 0) {
            Picasso.with(this).
                    load(PrefSetup.getInstance().getPHOTO_ID()).
                    fit().
                    centerCrop().
                    placeholder(R.mipmap.default_profile_pic).
                    into(img);
            img.setVisibility(View.VISIBLE);
            sharephotoId.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.GONE);
            sharephotoId.setVisibility(View.GONE);
        }

        if (PrefSetup.getInstance().getPortfolio() != null && PrefSetup.getInstance().getPortfolio().length() > 0) {
            iv_image.setVisibility(View.VISIBLE);
            shareportfolio.setVisibility(View.VISIBLE);
            Picasso.with(this).
                    load(PrefSetup.getInstance().getPortfolio()).
                    placeholder(R.drawable.pdf).
                    into(iv_image);
        } else {
            shareportfolio.setVisibility(View.GONE);
            iv_image.setVisibility(View.GONE);
        }
        //   for Country
        if (PrefSetup.getInstance().getCountryName() != null && PrefSetup.getInstance().getCountryName().length() > 0) {
            country.setText(PrefSetup.getInstance().getCountryName());
        }

        // The portfolio is copied to external storage in the background, which sets pdfFile for
        // ShareFile.
        if (PrefSetup.getInstance().getPortfolio() != null && PrefSetup.getInstance().getPortfolio().length() > 0) {
            new downLoadFile().execute(PrefSetup.getInstance().getPortfolio());
        }

        // The photo ID is also copied in the background, which sets image for ShareImage.
        if (PrefSetup.getInstance().getPHOTO_ID() != null && PrefSetup.getInstance().getPHOTO_ID().length() > 0) {
            new downLoadImage().execute(PrefSetup.getInstance().getPHOTO_ID());
        }
    }

    /**
     * Shares the bitmap currently shown in the photo ID view by first writing it to a file.
     * Nothing happens when no bitmap can be extracted.
     */
    public void onShareItem(View v) {
        // Get access to the URI for the bitmap
        Uri bmpUri = getLocalBitmapUri(img);
        if (bmpUri != null) {
            // Construct a ShareIntent with link to image
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            shareIntent.setType("image/*");
            // Launch sharing dialog for image
            startActivity(Intent.createChooser(shareIntent, "Share Image"));
        }
    }

    // Returns the URI path to the Bitmap displayed in specified ImageView
    public Uri getLocalBitmapUri(ImageView imageView) {
        // Extract Bitmap from ImageView drawable
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;
        // Only a BitmapDrawable gives direct access to a Bitmap, so any other drawable type makes
        // the method return null.
        if (drawable instanceof BitmapDrawable) {
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        } else {
            return null;
        }
        // Store image in the public downloads directory
        Uri bmpUri = null;
        try {
            // The millisecond timestamp in the name keeps a new share from overwriting an earlier
            // share file.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // For PNG the quality value 90 is ignored, because the format is lossless.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            // On an IOException bmpUri stays null, so the caller shows no chooser.
            e.printStackTrace();
        }
        return bmpUri;
    }

    /**
     * Shares the downloaded portfolio copy held in pdfFile and grants read and write access on the
     * Uri.
     */
    private void ShareFile() {
        Intent intentShareFile = new Intent(Intent.ACTION_SEND);
        File fileWithinMyDir = new File(String.valueOf(pdfFile));
        // An empty builder produces a VM policy with no checks. That replaces the platform default
        // that throws when a file Uri is placed in an Intent on API 24 and later.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (fileWithinMyDir.exists()) {
            intentShareFile.setType("image/*");
            intentShareFile.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileWithinMyDir));
            intentShareFile.putExtra(Intent.EXTRA_SUBJECT, "Sharing File...");
            intentShareFile.putExtra(Intent.EXTRA_TEXT, "Portfolio...");
            intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intentShareFile.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivity(Intent.createChooser(intentShareFile, "Share File"));
        } else {
            Toast.makeText(ActivityEditProfile.this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }

    }

    private void setAsAction() {

        // Tapping the dimmed background closes the upload popover and re-enables the form.
        background_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleViews(false);
            }
        });

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A tap on the profile frame leads to the profile picture (2), and any other tap
                // leads to the photo ID (3). On API 23 and later a missing permission triggers a
                // request. After the grant the popover reopens, and the user must tap camera
                // again.
                if (i == 1) {
                    ImageSelection = 2;
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (!hasPermissions(ActivityEditProfile.this, PERMISSIONS)) {
                            ActivityCompat.requestPermissions(ActivityEditProfile.this, PERMISSIONS, PERMISSION_ALL);
                        } else {
                            OpenCamera();
                        }
                    } else {
                        OpenCamera();
                    }
                } else {
                    ImageSelection = 3;
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (!hasPermissions(ActivityEditProfile.this, PERMISSIONS)) {
                            ActivityCompat.requestPermissions(ActivityEditProfile.this, PERMISSIONS, PERMISSION_ALL);
                        } else {
                            OpenCamera();
                        }
                    } else {
                        OpenCamera();
                    }


                }

            }
        });
        // The gallery pick uses request code 3 and checks no permission. The image target is set
        // the same way as in the camera handler.
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (i == 1) {
                    ImageSelection = 2;
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickPhoto, 3);
                } else {
                    ImageSelection = 3;
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickPhoto, 3);
                }


            }
        });
        // Swallow clicks so they don't reach the background layout
        upload_popover_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        btn_portfolio_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pickpdfFile();
            }
        });

        // The mobile number is not edited here: a tap opens ActivityEditMoEmail with the mode
        // mobile.
        edt_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doRedirect("mobile");
            }
        });

        edt_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (source != null) {
                    edt_email.setFocusable(false);
                } else {
                    doRedirect("email");
                }
            }
        });

        change_password_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A stored country id of 1 makes the contact number the username for the password
                // change. Any other country uses the email.
                if (PrefSetup.getInstance().getCOUNTRY_ID() == 1) {
                    Intent intent = new Intent(ActivityEditProfile.this, ActivityChangePassword.class);
                    intent.putExtra("username", PrefSetup.getInstance().getUserContactNo());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ActivityEditProfile.this, ActivityChangePassword.class);
                    intent.putExtra("username", PrefSetup.getInstance().getUserEmail());
                    startActivity(intent);
                }

            }
        });
        shareportfolio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The portfolio copy lives on external storage, so the storage permissions are
                // checked before sharing.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!hasPermissions(ActivityEditProfile.this, PERMISSIONS)) {
                        ActivityCompat.requestPermissions(ActivityEditProfile.this, PERMISSIONS, PERMISSION_ALL);
                    } else {
                        ShareFile();
                    }
                } else {
                    ShareFile();
                }
            }
        });

        sharephotoId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareImage();
            }
        });
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Touches are blocked with FLAG_NOT_TOUCHABLE until clearFlag runs in onSuccess or
                // onError. The request is posted to the main looper so it runs after this click
                // finishes, and disabling the button guards against a second submit. onResume
                // enables the button again.
                if (validateFields()) {

                    try {
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Handler handler = new Handler();
                    final Runnable runnableCode = new Runnable() {
                        @Override
                        public void run() {
                            doEditProfile();
                            btn_done.setEnabled(false);
                        }
                    };
                    handler.post(runnableCode);

                }

            }
        });
        frame.

                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Marks the profile picture as the target for the next camera or gallery
                        // choice.
                        i = 1;
                        handleViews(true);
                    }
                });
        photoId.

                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Marks the photo ID as the target for the next camera or gallery choice.
                        i = 2;
                        handleViews(true);

                    }
                });


    }

    /**
     * Starts the camera app, which writes its JPEG to filecamera; the timestamped name gives each
     * capture its own file. The result comes back with request code 1.
     */
    private void OpenCamera() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        filecamera = new File(Environment.getExternalStorageDirectory() + File.separator + "/SuperApp/SuperAppImages/", "QR_" + timeStamp + ".jpg");
        // Allow passing a file:// Uri to the camera app on API 24+
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                // This StrictMode method is hidden from the public SDK, so it is looked up and
                // called through reflection. Any failure is only printed.
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(filecamera));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, 1);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // PERMISSION_ALL equals 1, so this is the only code acted on.
        switch (requestCode) {
            // Request code 1 (PERMISSION_ALL) is handled here. When granted, the upload popover is
            // reopened.
            case 1:
                // Only grantResults[0] is checked, and that is the CAMERA entry because it comes
                // first in PERMISSIONS.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    handleViews(true);
                } else {
                    Toast.makeText(this, "Please give the permission from setting", Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }

    /**
     * Shares the downloaded photo ID copy held in image. Unlike ShareFile, it adds no Uri grant
     * flags.
     */
    private void ShareImage() {
        Intent intentShareFile = new Intent(Intent.ACTION_SEND);
        File fileWithinMyDir = new File(String.valueOf(image));
        // This resets the VM policy for the same reason as in ShareFile, so the file Uri can be
        // placed in the Intent.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        if (fileWithinMyDir.exists()) {
            intentShareFile.setType("image/*");
            intentShareFile.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileWithinMyDir));
            intentShareFile.putExtra(Intent.EXTRA_SUBJECT, "Sharing File...");
            intentShareFile.putExtra(Intent.EXTRA_TEXT, "Sharing File...");

            startActivity(Intent.createChooser(intentShareFile, "Share File"));
        } else {
            Toast.makeText(ActivityEditProfile.this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The name is the only required field. When it is empty, the error is shown on its layout,
     * focus moves there and the method returns false.
     */
    private boolean validateFields() {
        boolean cancel = false;
        if (TextUtils.isEmpty(edt_client_name.getText().toString())) {
            fail = true;
            cancel = true;
            layout_client_name.setError(getResources().getString(R.string.name_error));
            edt_client_name.requestFocus();
        }

        if (cancel) {
            return false;
        }
        getOccupation.setFocusableInTouchMode(false);
        // After a valid pass, the name error left over from an earlier failed attempt is cleared.
        layout_client_name.setErrorEnabled(false);
        return true;
    }


    private void doEditProfile() {


        // The progress view stays visible until clearFlag hides it in onSuccess or onError.
        progressBarProject.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        try {
            // Fields this screen does not edit are sent as empty strings.
            jsonObject.put("companyStrength", "");
            jsonObject.put("companyName", edt_company_name.getText().toString());
            jsonObject.put("designation", "");
            jsonObject.put("dateOfBirth", "");
            jsonObject.put("id", String.valueOf(PrefSetup.getInstance().getUserId()));
            jsonObject.put("loginType", PrefSetup.getInstance().getUserLoginType());
            jsonObject.put("companyAddress", "");
            jsonObject.put("name", edt_client_name.getText().toString());
            jsonObject.put("officeNumber", "");
            jsonObject.put("resindentialAddress", "");
            jsonObject.put("categoryId", id);
            jsonObject.put("countryId", PrefSetup.getInstance().getCOUNTRY_ID());
            // Images that were not replaced are sent as empty strings.
            if (encoded != null) {
                jsonObject.put("uploadPhoto", encoded);

            } else {
                jsonObject.put("uploadPhoto", "");

            }
            if (encodedfromphotoid != null) {
                jsonObject.put("photoId", encodedfromphotoid);
                // The new photo ID is stored in preferences when the request is sent, before the
                // server has replied.
                PrefSetup.getInstance().setTempImg(encodedfromphotoid);
            } else {
                jsonObject.put("photoId", "");

            }
            if (Base64String != null) {
                jsonObject.put("doc", Base64String);
                jsonObject.put("extension", "pdf");
            } else {
                jsonObject.put("doc", "");
                jsonObject.put("extension", "");
            }
            // Request code 34 sends the reply to the save branch of onSuccess.
            new InteractorImpl(this, this, 34, "TAG_EditProfile")
                    .makeJsonPostRequest("https://api.example/idesignerv22.php/EditProfile",
                            jsonObject, true);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Enables the button again after returning from screens such as the mobile or email
        // editor.
        btn_done.setEnabled(true);

    }

    private void GetOccupations() {

        try {


            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("loginType", PrefSetup.getInstance().getUserLoginType());
            jsonObject.put("isRegister", "0");

            // Request code 95 sends the reply to the occupation branch of onSuccess.
            new InteractorImpl(this, this, 95, "GetOccupations")
                    .makeJsonPostRequest("https://api.example/idesignerv22.php/GetOccupations", jsonObject, true);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onSuccess(int requestCode, ResponsePacket responsePacket) {
        super.onSuccess(requestCode, responsePacket);
        // Code 410 ends the session: the alarm call runs, preferences are cleared, and the intro
        // screen opens. CLEAR_TASK together with NEW_TASK removes every activity in the task.
        if (responsePacket.getErrorCode() == 410) {
            setAppointmentAlarms(PrefSetup.getInstance().getUserId(), PrefSetup.getInstance().getUserLoginType());
            PrefSetup.getInstance().clearPrefSetup();
            Intent intent = new Intent(this, ActivityIntroScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {

            if (34 == requestCode) {
                // On success the returned user detail replaces the stored one. CLEAR_TOP brings
                // back an existing ActivityMain and drops the screens above it.
                if (responsePacket.getErrorCode() == 0) {
                    clearFlag();
                    makeToast(responsePacket.getMessage());
                    Intent intent = new Intent(ActivityEditProfile.this, ActivityMain.class);
                    PrefSetup.getInstance().setUserDetail(responsePacket.getUserDetail());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else if (responsePacket.getErrorCode() == 9) {
                    makeToast(responsePacket.getMessage());
                    btn_done.setEnabled(true);
                    clearFlag();
                } else {
                    makeToast(getString(R.string.supta));
                    btn_done.setEnabled(true);
                    clearFlag();
                }
            } else if (95 == requestCode) {
                if (responsePacket.getErrorCode() == 0 && responsePacket.getOccupationArray() != null) {
                    ArrayList<NewOccupationBean> newOccupationBeans = responsePacket.getOccupationArray();
                    ArrayList<String> occupationBeans = new ArrayList<>();
                    for (NewOccupationBean newOccupationBean : newOccupationBeans) {
                        occupationBeans.add(newOccupationBean.getTitle());
                    }

                    assert newoccupationstring != null;
                    // The adapter receives the beans themselves, so each row shows the bean's
                    // toString. setValueofOccuaption compares that same text.
                    newGetOccupation = new ArrayAdapter<>(this, R.layout.activity_spinner_textview, newOccupationBeans);
                    getOccupation.setAdapter(newGetOccupation);
                    setValueofOccuaption(newOccupationBeans);
                    // The listener is attached after the stored selection has been applied.
                    selectOccupation();
                } else if (responsePacket.getErrorCode() == 9) {
                    makeToast(responsePacket.getMessage());
                } else {
                    makeToast(getString(R.string.supta));
                }
            }
            // This check is separate from the else-if chain above, so a reply with code 102 is
            // examined here as well.
            if (102 == requestCode) {
                if (responsePacket.getErrorCode() == 0) {
                    if (responsePacket.getAppointmentReminder() != null && responsePacket.getAppointmentReminder().size() > 0) {
                        // Only a non-empty reminder list returned by the server is passed on for
                        // cancelling.
                        cancelAlarms(responsePacket.getAppointmentReminder());
                    }
                } else if (responsePacket.getErrorCode() == 9) {
                } else {
                    makeToast(getString(R.string.supta));
                }
            }
        }
    }

    /**
     * Hides the progress view and removes FLAG_NOT_TOUCHABLE, so the window accepts touches again.
     * Exceptions are only printed.
     */
    private void clearFlag() {
        try {
            progressBarProject.setVisibility(View.GONE);
            if (progressBarProject.getVisibility() == View.GONE) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Selects the first row whose toString equals the stored category name. When nothing matches,
     * the spinner keeps its current row.
     */
    private void setValueofOccuaption(ArrayList<NewOccupationBean> newGetOccupation) {
        for (int i = 0; i < newGetOccupation.size(); i++) {
            String spinnerOccupationSelected = String.valueOf(newGetOccupation.get(i));
            if (spinnerOccupationSelected.equals(PrefSetup.getInstance().getCategoryName())) {
                getOccupation.setSelection(i);
                break;
            }


        }
    }

    private void selectOccupation() {
        Log.d("checkprofession", "checkprofession" + PrefSetup.getInstance().getOCCUPATION());

        getOccupation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The bean's id is taken first, because the branch below uses it to decide what
                // text to show.
                NewOccupationBean newOccupationBean = (NewOccupationBean) adapterView.getSelectedItem();
                id = newOccupationBean.getId();

                // The lookup searches the whole activity's view tree, so it returns the first view
                // with this id.
                text1 = (TextView) findViewById(R.id.spinner_textview);
                // Get selected row data to show on screen
                String spinnerOccupationSelected = PrefSetup.getInstance().getCategoryName();
                Log.d("spinnerselection", spinnerOccupationSelected);
                // A non-empty stored category name is shown first.
                if (spinnerOccupationSelected != null && spinnerOccupationSelected.length() > 0) {
                    text1.setText(spinnerOccupationSelected);

                }
                // When the id is not 1, the row's text replaces the label. For example, a bean
                // with id 4 and title X sets id to X, shows X, and then id is set back to 4.
                if (id.equals("1")) {

                } else {

                    id = getOccupation.getSelectedItem().toString();
                    Log.d("spinnerselectionocc", id);

                    text1.setText(id);

                }
                // Restores the bean id, so categoryId in doEditProfile always carries an id and
                // not a title.
                id = newOccupationBean.getId();
            }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {


            }
        });

    }


    /**
     * The parameter is the mode passed on as the from extra, either email or mobile.
     */
    private void doRedirect(String email) {
        Intent intent = new Intent(this, ActivityEditMoEmail.class);
        intent.putExtra("from", email);
        startActivity(intent);
    }

    /**
     * true shows the dimmed background and the upload popover and disables the four input layouts.
     * false hides both and enables the layouts again.
     */
    private void handleViews(boolean disable) {
        if (disable) {
            layout_client_name.setEnabled(false);
            layout_company_name.setEnabled(false);
            layout_mobile.setEnabled(false);
            layout_email.setEnabled(false);
            background_layout.setVisibility(View.VISIBLE);
            upload_popover_layout.setVisibility(View.VISIBLE);
        } else {
            layout_client_name.setEnabled(true);
            layout_company_name.setEnabled(true);
            layout_mobile.setEnabled(true);
            layout_email.setEnabled(true);
            background_layout.setVisibility(View.GONE);
            upload_popover_layout.setVisibility(View.GONE);

        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow behaves like the back button.
                onBackPressed();
                break;
            default:

                break;
        }
        // Returns true for every item, so all menu clicks are treated as handled here.
        return true;
    }

    /**
     * Opens the app's own cropper with a free ratio. Its result returns under request code 1001
     * with a RETURN_IMAGE_PATH extra.
     */
    private void cropImage(Uri imagePath) {
        Intent intent = new Intent();
        intent.setClass(ActivityEditProfile.this, ActivityImageCropping.class);
        intent.putExtra("selectedImageUri", imagePath);
        Log.d("camera", String.valueOf(imagePath));
        intent.putExtra("ratio", CropImageView.CropMode.RATIO_FREE.getId());
        startActivityForResult(intent, 1001);

        handleViews(false);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Any result that is not RESULT_OK only closes the popover, and a UCrop error is
            // logged first. The outer catch only prints failures, for example when the result
            // carries no data.
            if (resultCode == RESULT_OK) {

                Bitmap bm;
                switch (requestCode) {
                    case 1:
                        // The capture is cropped in place, with UCrop reading from and writing to
                        // the same file.
                        fromCrop = "camera";
                        Uri uri = Uri.fromFile(filecamera);
                        cropCapturedImage(uri);

                        handleViews(false);

                        break;
                    case 3:
                        // A gallery image goes to UCrop with a timestamped output file in the app
                        // cache, so the picked original is not overwritten.
                        fromCrop = "gallery";
                        Uri selectedImage = data.getData();

                        UCrop.of(selectedImage, Uri.fromFile(new File(this.getCacheDir(), "IMG_" + System.currentTimeMillis())))
                                .start(this);

                        break;
                    // Both camera and gallery crops end here. The cropped bitmap is re-encoded as
                    // JPEG at quality 100, and the Base64 text goes to encoded (2) or
                    // encodedfromphotoid (3).
                    case UCrop.REQUEST_CROP:
                        final Uri resultUri = UCrop.getOutput(data);
                        handleViews(false);
                        if (data != null) {
                            try {

                                bm = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                // The bytes are taken before ImageRotation runs, so rotation
                                // changes only the preview.
                                bm.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                                byte[] byteArray = byteArrayOutputStream.toByteArray();
                                if (fromCrop.equalsIgnoreCase("camera")) {
                                    if (ImageSelection == 2) {

                                        encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);

                                        if (bm != null) {
                                            // Only camera captures are rotated, using the
                                            // orientation data of filecamera.
                                            bm = ImageRotation(filecamera, bm);
                                            try {

                                                profile.setImageBitmap(imageScaledBitmap(bm));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    } else if (ImageSelection == 3) {
                                        img.setVisibility(View.VISIBLE);
                                        encodedfromphotoid = Base64.encodeToString(byteArray, Base64.DEFAULT);


                                        if (bm != null) {
                                            bm = ImageRotation(filecamera, bm);
                                            try {

                                                img.setImageBitmap(imageScaledBitmap(bm));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }

                                } else {
                                    if (ImageSelection == 2) {

                                        encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
                                        if (bm != null) {
                                            profile.setImageBitmap(imageScaledBitmap(bm));

                                        }
                                    } else if (ImageSelection == 3) {
                                        img.setVisibility(View.VISIBLE);
                                        encodedfromphotoid = Base64.encodeToString(byteArray, Base64.DEFAULT);

                                        if (bm != null) {
                                            img.setImageBitmap(imageScaledBitmap(bm));

                                        }
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }

                        break;

                    // The document is read in 8 KB chunks into memory and then encoded.
                    // addDocument only sets the icon and the list entry; the bytes are encoded
                    // even when addDocument rejects the file type.
                    case PICK_FILE://for file picker
                        if (data != null && data.getData() != null) {
                            try {
                                ContentResolver cR = getContentResolver();

                                InputStream is = cR.openInputStream(data.getData());
                                byte[] buffer = new byte[8192];
                                int bytesRead;
                                Utilities.getInstance();
                                String filePath = Utilities.getPath(this, data.getData());
                                addDocument(filePath);

                                ByteArrayOutputStream output = new ByteArrayOutputStream();
                                try {
                                    while ((bytesRead = is.read(buffer)) != -1) {
                                        output.write(buffer, 0, bytesRead);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                byte[] fileBytes = output.toByteArray();

                                String encodedString = Base64.encodeToString(fileBytes, Base64.DEFAULT);
                                Base64String = encodedString;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;


                    // Result of cropImage: the bitmap is decoded from the returned path, encoded
                    // the same way as a UCrop result, and shown with imageScaled.
                    case 1001:
                        if (ImageSelection == 2) {
                            uploadPhoto = new File(data.getExtras().getString("RETURN_IMAGE_PATH"));
                            Bitmap bitmap = BitmapFactory.decodeFile(uploadPhoto.getAbsolutePath());
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                            byte[] byteArray = byteArrayOutputStream.toByteArray();

                            encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
                            profile.setVisibility(View.VISIBLE);
                            profile.setImageBitmap(imageScaled(uploadPhoto.getAbsolutePath()));
                            handleViews(false);
                        } else if (ImageSelection == 3) {
                            uploadPhoto = new File(data.getExtras().getString("RETURN_IMAGE_PATH"));
                            Bitmap bitmap = BitmapFactory.decodeFile(uploadPhoto.getAbsolutePath());
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                            byte[] byteArray = byteArrayOutputStream.toByteArray();

                            encodedfromphotoid = Base64.encodeToString(byteArray, Base64.DEFAULT);
                            img.setVisibility(View.VISIBLE);
                            try {
                                img.setImageBitmap(imageScaled(uploadPhoto.getAbsolutePath()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            handleViews(false);
                        }
                        break;
                }
            } else {
                if (resultCode == UCrop.RESULT_ERROR) {
                    final Throwable cropError = UCrop.getError(data);
                    Log.d(TAG, "Error" + cropError);
                    handleViews(false);

                } else
                    handleViews(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * On a network error the button is enabled again and touches are restored. No message is shown
     * here.
     */
    @Override
    public void onError(int requestCode, ErrorType errorType) {
        super.onError(requestCode, errorType);
        btn_done.setEnabled(true);
        clearFlag();
    }

    /**
     * The output Uri is the same as the input, so the crop overwrites the captured file.
     */
    public void cropCapturedImage(Uri picUri) {
        UCrop.of(picUri, picUri)
                .start(this);
    }

    /**
     * Downloads the portfolio to a fixed folder on external storage and points pdfFile at the
     * file.
     */
    public static class downLoadFile extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... arg0) {

            String fileUrl = arg0[0];
            // Slashes and backslashes in the user name become underscores. For example, A/B gives
            // A_B - Portfolio.pdf.
            String fileName = PrefSetup.getInstance().getUserName().replaceAll("[/\\\\]", "_") + " - Portfolio.pdf";
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extStorageDirectory, "SuperApp/SuperAppPortfolio");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            pdfFile = new File(folder, fileName);

            try {
                // Creates an empty file, or does nothing if it already exists. FileDownloader
                // removes an empty file if the download never delivers data.
                pdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileDownloader.downloadFile(fileUrl, pdfFile);
            return null;
        }
    }

    /**
     * Downloads the photo ID as a jpg named after the user and points image at the file.
     */
    public static class downLoadImage extends AsyncTask<String, Void, Void> {


        @Override
        protected Void doInBackground(String... strings) {
            String fileUrl = strings[0];
            String fileName = PrefSetup.getInstance().getUserName().replaceAll("[/\\\\]", "_") + ".jpg";
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extStorageDirectory, "SuperApp/SuperAppImages");
            // mkdir creates only the last folder of the path, unlike mkdirs in downLoadFile.
            folder.mkdir();
            image = new File(folder, fileName);
            Log.e(" PDFPath", String.valueOf(image));

            try {
                image.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileDownloader.downloadFile(fileUrl, image);
            return null;
        }
    }


    private static class FileDownloader {

        /**
         * The read buffer is 1,048,576 bytes.
         */
        private static final int MEGABYTE = 1024 * 1024;

        /**
         * Streams the URL body into the given file. Every failure is only printed, and an empty
         * or partial file is then removed.
         */
        static void downloadFile(String fileUrl, File directory) {
            // opened becomes true only once both streams are open. For example, a failure halfway
            // through reading deletes the partial file. If the connection fails first, the file is
            // deleted only when it is empty, so an earlier complete copy is kept.
            boolean complete = false, opened = false;
            try {

                URL url = new URL(fileUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();

                // With try-with-resources, both streams are closed before the finally block
                // disconnects.
                try (InputStream inputStream = urlConnection.getInputStream();
                     FileOutputStream fileOutputStream = new FileOutputStream(directory)) {
                    opened = true;
                    byte[] buffer = new byte[MEGABYTE];
                    int bufferLength = 0;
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
                if (!complete && (opened || directory.length() == 0)) {
                    directory.delete();
                }
            }
        }
    }


    /**
     * The order matters: onRequestPermissionsResult checks only index 0, which is CAMERA.
     */
    String[] PERMISSIONS = {android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Equals the single case handled in onRequestPermissionsResult.
     */
    int PERMISSION_ALL = 1;

    /**
     * Returns false at the first permission that is not granted. A null context or a null array
     * returns true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Accepts Word, PDF and Excel files by name ending, shows the matching icon and records the
     * file. Any other type gives a long toast and adds nothing. A null or missing file is skipped
     * silently.
     */
    private void addDocument(String selectedPath) {
        int iconRes = 0;
        try {
            File sourceFile = com.qualetix.utils.Utilities.getInstance().getFileFromPath(selectedPath);
            if (sourceFile != null && sourceFile.exists()) {
                // The doc and docx checks have no dot, so any name ending in those letters
                // matches, for example mydoc.
                if (sourceFile.getName().endsWith("doc") || sourceFile.getName().endsWith("docx")) {
                    iconRes = R.drawable.word;
                } else if (sourceFile.getName().endsWith(".pdf")) {
                    iconRes = R.drawable.pdf;
                } else if (sourceFile.getName().endsWith(".xls") || sourceFile.getName().endsWith(".xlsx")) {
                    iconRes = R.drawable.xls;
                } else {
                    makeLongToast(getString(R.string.fileSelectionErrorMsg));
                    return;
                }
                LinearLayout container = (LinearLayout) findViewById(R.id.linear);
                iv_image.setVisibility(View.VISIBLE);
                iv_image.setImageResource(iconRes);
                allDocuments.add(sourceFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
