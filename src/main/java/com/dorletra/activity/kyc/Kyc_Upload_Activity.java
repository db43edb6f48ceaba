/*
 * Collects a user's KYC details and three document images (PAN card, ID proof, cancelled cheque),
 * uploads each image and the text details to one server endpoint, and shows a status icon for each
 * document. On start, ViewKycStatus fetches what the server already holds. It ticks or crosses
 * each status icon, stores the returned image references in AppPreferance and locks any field that
 * already has a value. Tapping an upload icon sets the static SOURCE and opens a camera/gallery
 * chooser; onActivityResult then runs the image through CropImage, shrinks and base64-encodes it
 * in getImageEncode, and sends it with UploadDoc. The submit button checks the fields and the
 * status icon tags, then CheckStatus posts the details. Each task builds a query string, passes it
 * through ReVEncode and AES before Http_Post, reverses those steps on the reply and reads the XML.
 */
package com.dorletra.activity.kyc;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dorletra.R;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.InterstitialAdsShowcase;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;
import com.dorletra.registration.Get_Image_Path;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Serves as the click listener for all nine document icons. The three status icons are registered
 * too, but onClick has no case for them, so tapping them does nothing even when they are enabled.
 */
public class Kyc_Upload_Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each document kind has an upload, a view and a status icon. The status icon's tag also
     * carries state: "pending" blocks submission in the submit handler, and any other value lets
     * it pass. Tags are set only when ViewKycStatus, UploadDoc or CheckStatus apply a server
     * reply.
     */
    ImageView iv_upload_pan, iv_view_pan, iv_status_pan, iv_upload_idproof, iv_view_idproof, iv_status_idproof, iv_upload_cheque, iv_view_cheque, iv_status_cheque;
    Button btn_kyc_status_update;
    /**
     * These request codes let onActivityResult tell a camera capture from a gallery pick. Crop
     * results come back under CropImage's own request code, which is the third stage of the same
     * flow.
     */
    public static final int ACTION_REQUEST_CAMERA = 999;
    public static final int ACTION_REQUEST_GALLERY = 998;
    private final int MEDIA_TYPE_IMAGE = 1;
    /**
     * Records which document the current pick belongs to: "pan", "id" or "cheque". It is written
     * before the chooser opens and read later, when the capture file is named and when the crop
     * result is mapped to an upload type. Because it is static, one value is shared across
     * instances of this activity.
     */
    public static String SOURCE = "";
    /**
     * Holds the camera output target between launching the capture and receiving its result. It is
     * static, so it survives while the activity waits for the camera. It is null when the file or
     * URI could not be created, and the gallery branch overwrites it with the picked content URI.
     */
    private static Uri fileUri;
    AppPreferance appPreferance;
    private Dialog dialog;
    private Button camraBtn, gelleryBtn, cancelBtn;
    /**
     * The same code is passed to requestPermissions and matched in onRequestPermissionsResult, so
     * both places must keep the same value.
     */
    public final int MY_CAMERA_PERMISSION = 63;
    /**
     * Reset at the start of every crop result, so a failed or cancelled crop leaves it empty. An
     * empty path means no upload, so an earlier image is never sent again by mistake.
     */
    String picturePath = "";

    EditText et_kyc_address, et_kyc_city, et_kyc_state, et_kyc_pincode, et_kyc_pannum, et_kyc_bankaccountnum, et_kyc_bankname, et_kyc_bankifsc, et_kyc_nameinbank;


    /**
     * Upload icons only record SOURCE and open the chooser. View icons read the stored image
     * reference for their document and show it in ImagePreviewPopup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_upload_pan:
                SOURCE = "pan";
                showDialougeToOpenPic();
                break;

            case R.id.iv_view_pan:
                SOURCE = "pan";
                // The reference comes from AppPreferance, which ViewKycStatus and UploadDoc fill
                // from server replies. An empty value means nothing has been uploaded yet, so a
                // toast is shown instead of an empty preview.
                if (!TextUtils.isEmpty(appPreferance.getPanCardRes())) {
                    // Any existing "preview_dialog" fragment is removed in the same transaction
                    // that shows the new one, so only one preview is ever open. Adding the
                    // transaction to the back stack lets Back pop the preview.
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("preview_dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    ImagePreviewPopup df = ImagePreviewPopup.newInstance(appPreferance.getPanCardRes());
                    df.show(ft, "preview_dialog");
                } else {
                    Toast.makeText(this, "No Resource Image Found", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.iv_upload_idproof:
                SOURCE = "id";
                showDialougeToOpenPic();
                break;

            case R.id.iv_view_idproof:
                SOURCE = "id";
                if (!TextUtils.isEmpty(appPreferance.getIdCardRes())) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("preview_dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    ImagePreviewPopup df = ImagePreviewPopup.newInstance(appPreferance.getIdCardRes());
                    df.show(ft, "preview_dialog");
                } else {
                    Toast.makeText(this, "No Resource Image Found", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.iv_upload_cheque:
                SOURCE = "cheque";
                showDialougeToOpenPic();
                break;

            case R.id.iv_view_cheque:
                SOURCE = "cheque";
                if (!TextUtils.isEmpty(appPreferance.getCancelChequeRes())) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("preview_dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    ImagePreviewPopup df = ImagePreviewPopup.newInstance(appPreferance.getCancelChequeRes());
                    df.show(ft, "preview_dialog");
                } else {
                    Toast.makeText(this, "No Resource Image Found", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kyc_upload);


        appPreferance = new AppPreferance(Kyc_Upload_Activity.this);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }


        iv_upload_cheque = findViewById(R.id.iv_upload_cheque);
        iv_view_cheque = findViewById(R.id.iv_view_cheque);
        iv_status_cheque = findViewById(R.id.iv_status_cheque);

        iv_upload_idproof = findViewById(R.id.iv_upload_idproof);
        iv_view_idproof = findViewById(R.id.iv_view_idproof);
        iv_status_idproof = findViewById(R.id.iv_status_idproof);


        iv_status_pan = findViewById(R.id.iv_status_pan);
        iv_view_pan = findViewById(R.id.iv_view_pan);
        iv_upload_pan = findViewById(R.id.iv_upload_pan);
        btn_kyc_status_update = findViewById(R.id.btn_kyc_status_update);


        et_kyc_address = findViewById(R.id.et_kyc_address);
        et_kyc_city = findViewById(R.id.et_kyc_city);
        et_kyc_state = findViewById(R.id.et_kyc_state);
        et_kyc_pincode = findViewById(R.id.et_kyc_pincode);
        et_kyc_pannum = findViewById(R.id.et_kyc_pannum);
        et_kyc_bankaccountnum = findViewById(R.id.et_kyc_bankaccountnum);
        et_kyc_bankname = findViewById(R.id.et_kyc_bankname);
        et_kyc_bankifsc = findViewById(R.id.et_kyc_bankifsc);
        et_kyc_nameinbank = findViewById(R.id.et_kyc_nameinbank);


        // Sets the starting look before the server is asked: upload icons in the primary colour,
        // view icons grey, status icons red.
        iv_upload_pan.setColorFilter(getBaseContext().getResources().getColor(R.color.colorPrimary));
        iv_upload_cheque.setColorFilter(getBaseContext().getResources().getColor(R.color.colorPrimary));
        iv_upload_idproof.setColorFilter(getBaseContext().getResources().getColor(R.color.colorPrimary));

        iv_view_cheque.setColorFilter(getBaseContext().getResources().getColor(R.color.Medium_Gray));
        iv_view_idproof.setColorFilter(getBaseContext().getResources().getColor(R.color.Medium_Gray));
        iv_view_pan.setColorFilter(getBaseContext().getResources().getColor(R.color.Medium_Gray));


        iv_status_idproof.setColorFilter(getBaseContext().getResources().getColor(R.color.Light_Red));
        iv_status_pan.setColorFilter(getBaseContext().getResources().getColor(R.color.Light_Red));
        iv_status_cheque.setColorFilter(getBaseContext().getResources().getColor(R.color.Light_Red));


        iv_upload_cheque.setEnabled(true);
        iv_upload_idproof.setEnabled(true);

        // View icons stay disabled until a stored reference exists, and status icons are never
        // enabled by this class. Only the upload icons start out clickable.
        iv_view_cheque.setEnabled(false);
        iv_view_idproof.setEnabled(false);
        iv_view_pan.setEnabled(false);

        iv_status_idproof.setEnabled(false);
        iv_status_pan.setEnabled(false);
        iv_status_cheque.setEnabled(false);


        // Submit handler. It checks each field in a fixed order and shows a toast for the first
        // one that fails, so only one problem is reported per tap.
        btn_kyc_status_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String name = et_kyc_nameinbank.getText().toString();

                String address = et_kyc_address.getText().toString();
                String city = et_kyc_city.getText().toString();
                String state = et_kyc_state.getText().toString();
                String pincode = et_kyc_pincode.getText().toString();
                String pan = et_kyc_pannum.getText().toString();
                String bankaccno = et_kyc_bankaccountnum.getText().toString();
                String bankname = et_kyc_bankname.getText().toString();
                String bankifsc = et_kyc_bankifsc.getText().toString();

                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(Kyc_Upload_Activity.this, "Kindly Add Name", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(address)) {
                    Toast.makeText(Kyc_Upload_Activity.this, "Kindly Add Address First", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(city)) {
                    Toast.makeText(Kyc_Upload_Activity.this, "Kindly Add City First", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(state)) {
                    Toast.makeText(Kyc_Upload_Activity.this, "Kindly Add State First", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(pincode)) {
                    Toast.makeText(Kyc_Upload_Activity.this, "Kindly Add Pincode First", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(pan) || (pan.length() < 10)) {
                    Toast.makeText(Kyc_Upload_Activity.this, "Pan Number Length Must Be 10", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(bankaccno)) {
                    Toast.makeText(Kyc_Upload_Activity.this, "Kindly Add Account Number", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(bankname)) {
                    Toast.makeText(Kyc_Upload_Activity.this, "Kindly Add Bank Name", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(bankifsc) || (bankifsc.length() < 11)) {
                    Toast.makeText(Kyc_Upload_Activity.this, "IFSC Code Length Must Be 11", Toast.LENGTH_SHORT).show();
                } else if (iv_status_pan.getTag().toString().equalsIgnoreCase("pending")) {
                    Toast.makeText(Kyc_Upload_Activity.this, "Kindly Add Pan Card First", Toast.LENGTH_SHORT).show();
                } else if (iv_status_cheque.getTag().toString().equalsIgnoreCase("pending")) {
                    Toast.makeText(Kyc_Upload_Activity.this, "Kindly Add Pan Cheque First", Toast.LENGTH_SHORT).show();
                } else if (iv_status_idproof.getTag().toString().equalsIgnoreCase("pending")) {
                    Toast.makeText(Kyc_Upload_Activity.this, "Kindly Add ID Proof First", Toast.LENGTH_SHORT).show();
                } else if (HelperMethod.isConnectingToInternet(Kyc_Upload_Activity.this)) {
                    try {
                        // The order of the arguments is fixed by CheckStatus, which reads them as
                        // params[0] to params[9]. The user id comes first and the account-holder
                        // name last, mapped to user_name_bank.
                        new CheckStatus().execute(appPreferance.getUsr_Id(), address, city, state, pincode, pan, bankaccno, bankname, bankifsc, name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    HelperMethod.showNoConnDialog(Kyc_Upload_Activity.this);
                }

            }
        });


        // Uses references stored by an earlier session to enable each view icon before the status
        // request returns. ViewKycStatus may later clear these references, but it does not disable
        // the view icons again.
        if (!TextUtils.isEmpty(appPreferance.getPanCardRes())) {
            iv_upload_pan.setColorFilter(getBaseContext().getResources().getColor(R.color.colorPrimary));
            iv_view_pan.setColorFilter(getBaseContext().getResources().getColor(R.color.colorPrimary));
            iv_upload_pan.setEnabled(true);
            iv_view_pan.setEnabled(true);
        }
        if (!TextUtils.isEmpty(appPreferance.getIdCardRes())) {
            iv_upload_idproof.setColorFilter(getBaseContext().getResources().getColor(R.color.colorPrimary));
            iv_view_idproof.setColorFilter(getBaseContext().getResources().getColor(R.color.colorPrimary));
            iv_upload_idproof.setEnabled(true);
            iv_view_idproof.setEnabled(true);
        }
        if (!TextUtils.isEmpty(appPreferance.getCancelChequeRes())) {
            iv_upload_cheque.setColorFilter(getBaseContext().getResources().getColor(R.color.colorPrimary));
            iv_view_cheque.setColorFilter(getBaseContext().getResources().getColor(R.color.colorPrimary));
            iv_upload_cheque.setEnabled(true);
            iv_view_cheque.setEnabled(true);
        }

        // Listeners are attached only after the starting enabled state is set. Disabled views do
        // not deliver clicks, so the view icons stay inert until enabled.
        iv_upload_cheque.setOnClickListener(this);
        iv_view_cheque.setOnClickListener(this);
        iv_status_cheque.setOnClickListener(this);

        iv_upload_idproof.setOnClickListener(this);
        iv_view_idproof.setOnClickListener(this);
        iv_status_idproof.setOnClickListener(this);

        iv_status_pan.setOnClickListener(this);
        iv_view_pan.setOnClickListener(this);
        iv_upload_pan.setOnClickListener(this);
        // One translucent, untitled dialog is created here and reused by every call to
        // showDialougeToOpenPic, which sets its content again each time.
        dialog = new Dialog(this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        appPreferance = new AppPreferance(Kyc_Upload_Activity.this);

        // Fetches the server's KYC record on every create, so the icons and fields match what the
        // server holds, not only the stored preferences.
        if (HelperMethod.isConnectingToInternet(Kyc_Upload_Activity.this)) {
            try {
                new ViewKycStatus().execute(appPreferance.getUsr_Id());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            HelperMethod.showNoConnDialog(Kyc_Upload_Activity.this);
        }

        InterstitialAdsShowcase.showAd(Kyc_Upload_Activity.this,appPreferance);
    }


    /**
     * Runs the pick-then-crop-then-upload chain. A camera or gallery result starts CropImage, and
     * the crop result is sent to the server. SOURCE must still hold the value set when the chooser
     * opened.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ACTION_REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                // fileUri is null when getOutputMediaFileUri threw, for example because no file
                // name matched SOURCE. In that case there is nothing to crop.
                if (fileUri != null) {
                    Intent intent = CropImage.activity(fileUri)
                            .getIntent(this);
                    startActivityForResult(intent, CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
                } else {
                    Toast.makeText(this, "Unable to capture Image.Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == ACTION_REQUEST_GALLERY) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // A gallery pick replaces the camera target with the content URI the picker
                    // returned. Cropping then works the same way for both sources.
                    fileUri = data.getData();
                    Intent intent = CropImage.activity(fileUri)
                            .getIntent(this);
                    startActivityForResult(intent, CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
                }
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // A crop error only calls result.getError(). picturePath stays empty, so the upload
            // step below is skipped.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            picturePath = "";
            if (resultCode == RESULT_OK) {
                // Get_Image_Path turns the cropped image's URI into a file path. The encoder needs
                // a path because it reads the file with BitmapFactory and ExifInterface.
                picturePath = Get_Image_Path.getPath(this, result.getUri());
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
            }
            if (!TextUtils.isEmpty(picturePath)) {
                // Maps SOURCE to the server's numeric type: pan to "1", id to "2", cheque to "3".
                // UploadDoc later uses the same numbers to pick its success message and icon.
                String type = "";
                if (SOURCE.equalsIgnoreCase("pan")) {
                    type = "1";
                } else if (SOURCE.equalsIgnoreCase("id")) {
                    type = "2";
                } else if (SOURCE.equalsIgnoreCase("cheque")) {
                    type = "3";
                }
                if (HelperMethod.isConnectingToInternet(Kyc_Upload_Activity.this)) {
                    try {
                        // getImageEncode runs here on the main thread, decoding, rotating and
                        // compressing the image before the task starts. Only the network call runs
                        // in the background.
                        new UploadDoc().execute(appPreferance.getUsr_Id(), getImageEncode(picturePath), type);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    HelperMethod.showNoConnDialog(Kyc_Upload_Activity.this);
                }
            }
        }
    }

    /**
     * From Android N onward the file is exposed through FileProvider, with the authority set to
     * package name plus ".provider", because a plain file URI cannot be handed to the camera app
     * there. Earlier versions use Uri.fromFile. A null file makes either branch throw, and callers
     * catch this by setting fileUri to null.
     */
    public Uri getOutputMediaFileUri(int type, int loc) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(this,
                    getApplicationContext().getPackageName() + ".provider",
                    getOutputMediaFile(type, loc));
        } else {
            return Uri.fromFile(getOutputMediaFile(type, loc));
        }
    }

    /**
     * Picks a fixed file name per document kind, so each new capture overwrites the previous image
     * of the same kind. The time stamp is computed but the name does not use it.
     */
    private File getOutputMediaFile(int type, int loc) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        File mediaFile = null;

        // A loc of 1 means external storage is mounted and the file goes in a media folder there;
        // any other value uses the app cache directory. If that folder cannot be created the
        // method returns null.
        if (type == MEDIA_TYPE_IMAGE && loc == 1) {
            File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "/dorletra/media/");
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    return null;
                }
            }
            // When SOURCE matches none of the three kinds, mediaFile stays null and the caller
            // ends up with a null fileUri.
            if (SOURCE.equalsIgnoreCase("pan")) {
                mediaFile = new File(mediaStorageDir.getPath() + File.separator + "img_pan.jpg");
            } else if (SOURCE.equalsIgnoreCase("id")) {
                mediaFile = new File(mediaStorageDir.getPath() + File.separator + "img_id.jpg");
            }
            if (SOURCE.equalsIgnoreCase("cheque")) {
                mediaFile = new File(mediaStorageDir.getPath() + File.separator + "img_cheque.jpg");
            }
        } else {
            if (SOURCE.equalsIgnoreCase("pan")) {
                mediaFile = new File(getCacheDir() + File.separator + "img_pan.jpg");
            } else if (SOURCE.equalsIgnoreCase("id")) {
                mediaFile = new File(getCacheDir() + File.separator + "img_id.jpg");
            }
            if (SOURCE.equalsIgnoreCase("cheque")) {
                mediaFile = new File(getCacheDir() + File.separator + "img_cheque.jpg");
            }
        }
        return mediaFile;
    }

    /**
     * Returns the image at path as a base64 JPEG string, or "N" when the path is empty or the file
     * cannot be read. The image is sampled down, turned upright from its EXIF orientation, and
     * compressed at quality 80.
     */
    private String getImageEncode(String path) {
        if (TextUtils.isEmpty(path)) {
            return "N";
        }
        byte[] imageAsBytes = null;
        try {
            Bitmap bm = null;
            try {

                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                BitmapFactory.Options options = new BitmapFactory.Options();
                try {
                    // The first decode reads only the image size, not its pixels. The sample size
                    // can then be chosen before any full bitmap is allocated.
                    options.inJustDecodeBounds = true;
                    options.inDither = false;
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                } catch (Exception ex) {
                }

                BitmapFactory.decodeFile(path, options);

                int height_original = options.outHeight;
                int width_original = options.outWidth;

                // The sample size is the shorter side divided by 500, rounded. A 4000x3000 photo
                // gives round(3000/500)=6, and a 1200x700 image gives round(1.4)=1. Any image with
                // both sides at or under 500 is decoded at full size.
                if (height_original > 500 || width_original > 500) {
                    if (width_original > height_original) {
                        int sampleSize = Math.round((float) height_original / 500);
                        options.inSampleSize = sampleSize;
                    } else {
                        int sampleSize = Math.round((float) width_original / 500);
                        options.inSampleSize = sampleSize;
                    }
                } else {
                    options.inSampleSize = 1;
                }
                // The second decode turns off bounds-only mode and loads the real pixels at the
                // chosen sample size.
                options.inJustDecodeBounds = false;
                bm = BitmapFactory.decodeFile(path, options);
                ExifInterface exif = new ExifInterface(path);
                // A missing orientation tag defaults to 1, the normal orientation. exifToDegrees
                // maps that to 0, so preRotate(0) leaves the matrix unchanged.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
                int rotationAngle = exifToDegrees(orientation);
                Matrix matrix = new Matrix();
                if (orientation != 0f) {
                    matrix.preRotate(rotationAngle);
                }
                Bitmap rotatedBitmap = null;
                // Passing filter=true smooths pixels when the rotation resamples the image. With
                // an identity matrix the bitmap is simply copied at the same size.
                rotatedBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
                // JPEG at quality 80 keeps the base64 text, which is sent inside the query string,
                // much smaller than the raw file.
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                new ByteArrayInputStream(baos.toByteArray());
                imageAsBytes = baos.toByteArray();
                if (rotatedBitmap != null) {
                    try {
                        // The rotated copy is recycled once its bytes are in baos, because only
                        // the byte array is needed from here on.
                        rotatedBitmap.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (Throwable e) {
            throw e;
        }
        if (imageAsBytes != null) {
            // NO_WRAP keeps the base64 output on one line, with no line breaks inside the query
            // value.
            return Base64.encodeToString(imageAsBytes, Base64.NO_WRAP);
        } else {
            return "N";
        }

    }

    /**
     * Shows the chooser with camera, gallery and cancel buttons. The buttons are looked up and
     * rebound on every call, because the content view is set again each time. Each button closes
     * the dialog after acting.
     */
    private void showDialougeToOpenPic() {
        dialog.setContentView(R.layout.choosepic);
        dialog.setTitle("Choose the image");
        camraBtn = (Button) dialog.findViewById(R.id.camraButtonID);
        camraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From Android M onward, the camera is launched only once READ_PHONE_STATE is
                // granted. A request sent from here is answered in onRequestPermissionsResult,
                // which starts the camera itself.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(Kyc_Upload_Activity.this,
                            Manifest.permission.READ_PHONE_STATE)
                            != PackageManager.PERMISSION_GRANTED) {

                        // When the system says a rationale should be shown, no request is made and
                        // nothing else happens, so the dialog closes without opening the camera.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(Kyc_Upload_Activity.this,
                                Manifest.permission.READ_PHONE_STATE)) {
                            ActivityCompat.requestPermissions(Kyc_Upload_Activity.this,
                                    new String[]{Manifest.permission.READ_PHONE_STATE},

                                    MY_CAMERA_PERMISSION);
                        }
                    } else {
                        // Whether external storage is mounted decides the loc argument. Mounted
                        // storage gets the external media folder; otherwise the cache directory is
                        // used.
                        Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
                        if (isSDPresent) {
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                            try {
                                fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE, 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                                fileUri = null;
                            }
                            // The camera writes its image to fileUri. onActivityResult reads the
                            // same static field, so it must not be changed between launch and
                            // result.
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                            startActivityForResult(cameraIntent, ACTION_REQUEST_CAMERA);
                        } else {
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                            try {
                                fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE, 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                                fileUri = null;
                            }
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                            startActivityForResult(cameraIntent, ACTION_REQUEST_CAMERA);
                        }
                    }
                } else {
                    Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
                    if (isSDPresent) {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        try {
                            fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            fileUri = null;
                        }
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        startActivityForResult(cameraIntent, ACTION_REQUEST_CAMERA);
                    } else {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        try {
                            fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            fileUri = null;
                        }
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        startActivityForResult(cameraIntent, ACTION_REQUEST_CAMERA);
                    }
                }

                if (dialog.isShowing()) {
                    dialog.cancel();
                }
            }
        });
        gelleryBtn = (Button) dialog.findViewById(R.id.gelleryButtonID);
        gelleryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery branch asks for any image type from the media store. The result
                // comes back under ACTION_REQUEST_GALLERY with the picked URI in data.
                Intent cameraIntent = new Intent(
                        Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                cameraIntent.setType("image/*");
                startActivityForResult(cameraIntent, ACTION_REQUEST_GALLERY);
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
            }
        });
        cancelBtn = (Button) dialog.findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
            }
        });
        dialog.show();
    }

    /**
     * Handles only MY_CAMERA_PERMISSION. When the permission is granted, it launches the camera
     * exactly as the chooser does; when it is denied or cancelled, nothing happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_CAMERA_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
                    if (isSDPresent) {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        try {
                            // The literal 1 passed here equals MEDIA_TYPE_IMAGE, and the second
                            // argument picks external storage (1) or the cache (0) as in the
                            // chooser.
                            fileUri = getOutputMediaFileUri(1, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            fileUri = null;
                        }
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        startActivityForResult(cameraIntent, ACTION_REQUEST_CAMERA);
                    } else {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        try {
                            fileUri = getOutputMediaFileUri(1, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            fileUri = null;
                        }
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        startActivityForResult(cameraIntent, ACTION_REQUEST_CAMERA);
                    }
                }
            }
        }

    }

    /**
     * Converts the EXIF orientation constants for 90, 180 and 270 degrees into angles. Every other
     * value, including normal and mirrored orientations, returns 0, so those images are not
     * rotated.
     */
    private static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    /**
     * Full-height dialog that loads one document image with Picasso. It receives the image
     * reference through fragment arguments under the key "source".
     */
    public static class ImagePreviewPopup extends DialogFragment {
        String picPath;

        @Override
        public void onStart() {
            Window window = getDialog().getWindow();

            int width;
            // The dialog width is 96% of the display width, truncated to an int: a 1080-pixel
            // display gives (int)(0.96*1080)=1036. The height is MATCH_PARENT.
            final double maxPercentage = 0.96;
            Point point = new Point();
            Display display = window.getWindowManager().getDefaultDisplay();
            // display.getSize may be missing on old platforms, which raises NoSuchMethodError. In
            // that case the older getWidth and getHeight calls supply the size.
            try {
                display.getSize(point);
            } catch (java.lang.NoSuchMethodError ignore) {
                point.x = display.getWidth();
                point.y = display.getHeight();
            }
            int displayWidth = point.x;
            width = (int) (maxPercentage * displayWidth);

            window.setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
            super.onStart();
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        /**
         * The reference is stored in the arguments Bundle, not a constructor field, so it is
         * restored when the framework recreates the fragment. onCreateView reads it back under the
         * same key.
         */
        static ImagePreviewPopup newInstance(String picPath) {
            ImagePreviewPopup f = new ImagePreviewPopup();

            // Pass the image path as an argument.
            Bundle args = new Bundle();
            args.putString("source", picPath);
            f.setArguments(args);

            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Drops the title bar and applies the Holo light dialog theme before the dialog is
            // built.
            setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.kyc_image_preview, container, false);
            picPath = getArguments().getString("source");

            final ProgressBar progressBarwhyimage = (ProgressBar) v.findViewById(R.id.pb_kyc_preview);
            ImageView imageView = (ImageView) v.findViewById(R.id.iv_kyc_preview);

            // Picasso loads the reference into the image view. The progress bar is hidden only on
            // success, so after an error the spinner stays visible.
            Picasso.with(getActivity())
                    .load(picPath)
                    .into(imageView, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            progressBarwhyimage.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {

                        }
                    });

            return v;
        }


    }

    /**
     * Posts the typed KYC details and reports which documents are still missing. The reply's
     * "champ" value is pipe-separated. Its second to fourth fields are the PAN, ID and cheque
     * statuses, and its fifth field is the message to show.
     */
    public class CheckStatus extends AsyncTask<String, Void, String> {
        String status;
        /**
         * The progress dialog is built when the task is constructed, which happens in the submit
         * handler on the main thread.
         */
        MyProgressDialog pd = new MyProgressDialog(Kyc_Upload_Activity.this);
        String revQuery = "";
        String type = "";

        @Override
        protected String doInBackground(String... params) {
            try {
                Log.e("11", GlobalVariable.getNewUrl() + "_");
                String query = "";
                // Each argument index maps to one query field: 0 user id, 1 address, 2 city, 3
                // state, 4 pincode, 5 PAN, 6 account number, 7 bank name, 8 IFSC, 9 account-holder
                // name. output=xml asks for an XML reply.
                query = "method=kycdetailupdate&uniqueid=" + params[0] + "&address=" + params[1] + "&city=" + params[2] + "&state=" + params[3] + "&pincode=" + params[4] + "&panno=" + params[5] + "&bankaccountno=" + params[6] + "&bankname=" + params[7] + "&ifsc=" + params[8] + "&user_name_bank=" + params[9] + "&output=xml";
                String query1 = ReVEncode.reEnc(query);
                ReVEncode.reDecode(query1);
                revQuery = query1;
                // The key from GlobalVariable.getEncryptNew() is set before encrypting. The reply
                // below is decrypted with getDecryptNew(), so the two keys must be set in this
                // order around the call.
                AES.setKey(GlobalVariable.getEncryptNew());
                AES.encrypt(revQuery.trim());
                String queryEncrypted = AES.getEncryptedString();
                //this queryEncrypted will be sent to server

                String data = Http_Post.executeHttpPost(GlobalVariable.getNewUrl(), queryEncrypted);
                //this data is in response from server
                AES.setKey(GlobalVariable.getDecryptNew());
                // The reply is trimmed before decryption, then passed through ReVEncode.reDecode,
                // which reverses the reEnc step applied to the request.
                AES.decrypt(data.trim());
                String afterDecryption = AES.getDecryptedString();

                String receivedQuery = ReVEncode.reDecode(afterDecryption);
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(receivedQuery));
                int eventType = xpp.getEventType();
                // Walks every XML event and records the text of each "champ" start tag, matched
                // ignoring case. If the tag repeats, the last one wins; if it is absent, status
                // stays null.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        if (xpp.getName().equalsIgnoreCase("champ")) {
                            status = xpp.nextText();
                        }
                    }
                    eventType = xpp.next();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The result is passed through the status field, not the return value, so
            // onPostExecute ignores its result argument.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                if (pd.isShowing())
                    pd.dismiss();

                String pan_status;
                String id_status;
                String cheque_status;
                String message;

                // For example, "x|Y|Y|N|Upload cheque" gives pan "Y", id "Y", cheque "N" and that
                // message. A reply with fewer fields leaves the missing ones empty, because each
                // index is read in its own try.
                String[] stat = status.split("\\|");
                if (stat != null && stat.length > 0) {
                    try {
                        pan_status = stat[1];
                    } catch (Exception e) {
                        e.printStackTrace();
                        pan_status = "";
                    }
                    try {
                        id_status = stat[2];
                    } catch (Exception e) {
                        e.printStackTrace();
                        id_status = "";
                    }
                    try {
                        cheque_status = stat[3];
                    } catch (Exception e) {
                        e.printStackTrace();
                        cheque_status = "";
                    }
                    try {
                        message = stat[4];
                    } catch (Exception e) {
                        e.printStackTrace();
                        message = "";
                    }

                } else {
                    pan_status = "";
                    id_status = "";
                    cheque_status = "";
                    message = "";
                }

                boolean isErr = false;

                // An empty status or "N" marks the document as pending. This blocks the next
                // submit and sets isErr, so the activity stays open.
                if (TextUtils.isEmpty(pan_status) || pan_status.equalsIgnoreCase("N")) {
                    iv_status_pan.setImageResource(R.drawable.ic_clear_black_48dp);
                    iv_status_pan.setColorFilter(getBaseContext().getResources().getColor(R.color.Light_Red));
                    iv_status_pan.setTag("pending");
                    iv_status_pan.setEnabled(false);
                    isErr = true;
                }

                if (TextUtils.isEmpty(id_status) || id_status.equalsIgnoreCase("N")) {
                    iv_status_idproof.setImageResource(R.drawable.ic_clear_black_48dp);
                    iv_status_idproof.setColorFilter(getBaseContext().getResources().getColor(R.color.Light_Red));
                    iv_status_idproof.setTag("pending");
                    iv_status_idproof.setEnabled(false);
                    isErr = true;
                }
                if (TextUtils.isEmpty(cheque_status) || cheque_status.equalsIgnoreCase("N")) {
                    iv_status_cheque.setImageResource(R.drawable.ic_clear_black_48dp);
                    iv_status_cheque.setColorFilter(getBaseContext().getResources().getColor(R.color.Light_Red));
                    iv_status_cheque.setTag("pending");
                    iv_status_cheque.setEnabled(false);
                    isErr = true;
                }


                // Both branches show the server message. Only when all three documents are
                // accepted does tapping OK also finish the activity.
                if (isErr) {
                    new AlertDialog.Builder(Kyc_Upload_Activity.this)
                            .setMessage(message)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                } else {
                    new AlertDialog.Builder(Kyc_Upload_Activity.this)
                            .setMessage(message)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Kyc_Upload_Activity.this.finish();
                                }
                            })
                            .create()
                            .show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            // Shows a non-dismissable "loading.." dialog. onPostExecute dismisses it before it
            // reads the reply.
            pd.setMessage("loading..");
            pd.show();
            pd.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Uploads one base64 image with its numeric type ("1" pan, "2" id, "3" cheque). The reply's
     * "champ" value is read as flag|reference. On success the matching status icon is ticked and
     * the view icon enabled.
     */
    public class UploadDoc extends AsyncTask<String, Void, String> {
        String status;
        MyProgressDialog pd = new MyProgressDialog(Kyc_Upload_Activity.this);
        String revQuery = "";
        String type = "";

        @Override
        protected String doInBackground(String... params) {
            try {
                // The type is copied into a field so onPostExecute, which gets no arguments, can
                // pick the right message and icons.
                type = params[2];
                String query = "";
                // params[1] is the whole base64 image from getImageEncode, or "N" when encoding
                // failed. It goes into the query string like any other value.
                query = "method=upload_kyc&user_id=" + params[0] + "&image=" + params[1] + "&type=" + params[2] + "&output=xml";
                String query1 = ReVEncode.reEnc(query);
                ReVEncode.reDecode(query1);
                revQuery = query1;
                AES.setKey(GlobalVariable.getEncryptNew());
                AES.encrypt(revQuery.trim());
                String queryEncrypted = AES.getEncryptedString();
                //this queryEncrypted will be sent to server

                String data = Http_Post.executeHttpPost(GlobalVariable.getNewUrl(), queryEncrypted);
                //this data is in response from server
                AES.setKey(GlobalVariable.getDecryptNew());
                AES.decrypt(data.trim());
                String afterDecryption = AES.getDecryptedString();

                String receivedQuery = ReVEncode.reDecode(afterDecryption);
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(receivedQuery));
                int eventType = xpp.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        if (xpp.getName().equalsIgnoreCase("champ")) {
                            status = xpp.nextText();
                        }
                    }
                    eventType = xpp.next();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                if (pd.isShowing())
                    pd.dismiss();

                String flag = "";
                String path = "";
                // A reply of "Y|ref" gives flag "Y" and path "ref". A reply with no pipe leaves
                // path empty, so the success dialog still shows but no icon or preference changes.
                String[] stat = status.split("\\|");
                if (stat != null && stat.length > 0) {
                    try {
                        flag = stat[0];
                    } catch (Exception e) {
                        e.printStackTrace();
                        flag = "N";
                    }
                    try {
                        path = stat[1];
                    } catch (Exception e) {
                        e.printStackTrace();
                        path = "";
                    }

                } else {
                    flag = "N";
                    path = "";
                }

                // Success is tested with contains, not equals, so any flag that contains a capital
                // Y counts as success.
                if (flag.contains("Y")) {

                    if (type.equalsIgnoreCase("1")) {
                        new AlertDialog.Builder(Kyc_Upload_Activity.this)
                                .setMessage("Your Pan Card Document uploaded succesfully.")
                                .setPositiveButton("OK", null)
                                .create()
                                .show();
                    } else if (type.equalsIgnoreCase("2")) {
                        new AlertDialog.Builder(Kyc_Upload_Activity.this)
                                .setMessage("Your ID Card Document uploaded succesfully.")
                                .setPositiveButton("OK", null)
                                .create()
                                .show();
                    }

                    if (type.equalsIgnoreCase("3")) {
                        new AlertDialog.Builder(Kyc_Upload_Activity.this)
                                .setMessage("Your Canceled Cheque Document uploaded succesfully.")
                                .setPositiveButton("OK", null)
                                .create()
                                .show();
                    }

                    // A non-empty reference ticks the status icon, sets its tag to "Upload" so
                    // submit no longer blocks on it, stores the reference for previews, and
                    // enables the matching view icon.
                    if (!TextUtils.isEmpty(path)) {
                        if (type.equalsIgnoreCase("1")) {
                            iv_status_pan.setImageResource(R.drawable.ic_done_black_36dp);
                            iv_status_pan.setColorFilter(getBaseContext().getResources().getColor(R.color.colorPrimary));
                            iv_status_pan.setTag("Upload");
                            appPreferance.setPanCardRes(path);
                            iv_view_pan.setColorFilter(getBaseContext().getResources().getColor(R.color.colorPrimary));
                            iv_view_pan.setEnabled(true);
                        } else if (type.equalsIgnoreCase("2")) {
                            iv_status_idproof.setImageResource(R.drawable.ic_done_black_36dp);
                            iv_status_idproof.setColorFilter(getBaseContext().getResources().getColor(R.color.colorPrimary));
                            iv_status_idproof.setTag("Upload");
                            appPreferance.setIdCardRes(path);
                            iv_view_idproof.setColorFilter(getBaseContext().getResources().getColor(R.color.colorPrimary));
                            iv_view_idproof.setEnabled(true);
                        } else if (type.equalsIgnoreCase("3")) {
                            iv_status_cheque.setImageResource(R.drawable.ic_done_black_36dp);
                            iv_status_cheque.setColorFilter(getBaseContext().getResources().getColor(R.color.colorPrimary));
                            iv_status_cheque.setTag("Upload");
                            appPreferance.setCancelChequeRes(path);
                            iv_view_cheque.setColorFilter(getBaseContext().getResources().getColor(R.color.colorPrimary));
                            iv_view_cheque.setEnabled(true);
                        }
                    }
                } else {
                    // On failure the flag text itself becomes the dialog message, so the server's
                    // first field is shown to the user as the error.
                    new AlertDialog.Builder(Kyc_Upload_Activity.this)
                            .setTitle("")
                            .setMessage(flag)
                            .setPositiveButton("OK", null)
                            .create()
                            .show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            pd.setMessage("loading..");
            pd.show();
            pd.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Loads the server's KYC record when the activity is created. It sets each document's status
     * icon and stored reference from a "Y|reference" status, and fills in and locks any text field
     * the server already has.
     */
    public class ViewKycStatus extends AsyncTask<String, Void, String> {
        String status;
        MyProgressDialog pd;
        String revQuery = "";
        String type = "";

        @Override
        protected String doInBackground(String... params) {
            try {
                String query = "";
                // Only the user id is sent. The reply carries one XML tag per status and per text
                // field.
                query = "method=viewkyc&uniqueid=" + params[0] + "&output=xml";
                String query1 = ReVEncode.reEnc(query);
                ReVEncode.reDecode(query1);
                revQuery = query1;
                AES.setKey(GlobalVariable.getEncryptNew());
                AES.encrypt(revQuery.trim());
                String queryEncrypted = AES.getEncryptedString();
                //this queryEncrypted will be sent to server

                String data = Http_Post.executeHttpPost(GlobalVariable.getNewUrl(), queryEncrypted);
                //this data is in response from server
                AES.setKey(GlobalVariable.getDecryptNew());
                AES.decrypt(data.trim());
                String afterDecryption = AES.getDecryptedString();

                String receivedQuery = ReVEncode.reDecode(afterDecryption);
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(receivedQuery));
                int eventType = xpp.getEventType();
                // Each known tag name, matched ignoring case, is copied into the field of the same
                // meaning. Tags that are absent keep their "" default.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        if (xpp.getName().equalsIgnoreCase("pan_status")) {
                            pan_status = xpp.nextText();
                        } else if (xpp.getName().equalsIgnoreCase("idcard_status")) {
                            id_status = xpp.nextText();
                        } else if (xpp.getName().equalsIgnoreCase("cheque_status")) {
                            cheque_status = xpp.nextText();
                        } else if (xpp.getName().equalsIgnoreCase("user_name")) {
                            nameInBank = xpp.nextText();
                        } else if (xpp.getName().equalsIgnoreCase("address")) {
                            address = xpp.nextText();
                        } else if (xpp.getName().equalsIgnoreCase("city")) {
                            city = xpp.nextText();
                        } else if (xpp.getName().equalsIgnoreCase("state")) {
                            state = xpp.nextText();
                        } else if (xpp.getName().equalsIgnoreCase("pincode")) {
                            pincode = xpp.nextText();
                        } else if (xpp.getName().equalsIgnoreCase("pan_number")) {
                            panNumber = xpp.nextText();
                        } else if (xpp.getName().equalsIgnoreCase("bank_account")) {
                            bankAccountNumber = xpp.nextText();
                        } else if (xpp.getName().equalsIgnoreCase("bank_name")) {
                            bankName = xpp.nextText();
                        } else if (xpp.getName().equalsIgnoreCase("bank_ifsc")) {
                            bankIfsc = xpp.nextText();
                        }
                    }
                    eventType = xpp.next();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                if (pd.isShowing())
                    pd.dismiss();

                // For example, "Y|ref" ticks the PAN icon, tags it "upload" and stores "ref". Any
                // other first field, including the "" default, crosses the icon, tags it "pending"
                // and clears the stored reference.
                String[] panstat = pan_status.split("\\|");
                if (panstat != null && panstat.length > 0) {

                    if (panstat[0].equalsIgnoreCase("Y")) {
                        iv_status_pan.setImageResource(R.drawable.ic_done_black_36dp);
                        iv_status_pan.setColorFilter(getBaseContext().getResources().getColor(R.color.colorPrimary));
                        iv_status_pan.setTag("upload");
                        // The reference is stored only when the status has a second field. A bare
                        // "Y" ticks the icon but keeps whatever reference was already stored.
                        if (panstat.length > 1) {
                            appPreferance.setPanCardRes(panstat[1]);
                        }
                    } else {
                        iv_status_pan.setImageResource(R.drawable.ic_clear_black_48dp);
                        iv_status_pan.setColorFilter(getBaseContext().getResources().getColor(R.color.Light_Red));
                        iv_status_pan.setTag("pending");
                        // Clearing the reference makes the view handler show "No Resource Image
                        // Found" instead of an old image.
                        appPreferance.setPanCardRes("");
                        iv_status_pan.setEnabled(false);
                    }

                }

                String[] idcardstat = id_status.split("\\|");
                if (idcardstat != null && idcardstat.length > 0) {

                    if (idcardstat[0].equalsIgnoreCase("Y")) {

                        iv_status_idproof.setImageResource(R.drawable.ic_done_black_36dp);
                        iv_status_idproof.setColorFilter(getBaseContext().getResources().getColor(R.color.colorPrimary));
                        iv_status_idproof.setTag("upload");
                        if (idcardstat.length > 1) {
                            appPreferance.setIdCardRes(idcardstat[1]);
                        }
                    } else {
                        iv_status_idproof.setImageResource(R.drawable.ic_clear_black_48dp);
                        iv_status_idproof.setColorFilter(getBaseContext().getResources().getColor(R.color.Light_Red));
                        iv_status_idproof.setTag("pending");
                        appPreferance.setIdCardRes("");
                        iv_status_idproof.setEnabled(false);
                    }
                }

                String[] cheque_status_stat = cheque_status.split("\\|");
                if (cheque_status_stat != null && cheque_status_stat.length > 0) {
                    if (cheque_status_stat[0].equalsIgnoreCase("Y")) {
                        iv_status_cheque.setImageResource(R.drawable.ic_done_black_36dp);
                        iv_status_cheque.setColorFilter(getBaseContext().getResources().getColor(R.color.colorPrimary));
                        iv_status_cheque.setTag("upload");
                        if (cheque_status_stat.length > 1) {
                            appPreferance.setCancelChequeRes(cheque_status_stat[1]);
                        }
                    } else {
                        iv_status_cheque.setImageResource(R.drawable.ic_clear_black_48dp);
                        iv_status_cheque.setColorFilter(getBaseContext().getResources().getColor(R.color.Light_Red));
                        iv_status_cheque.setTag("pending");
                        appPreferance.setCancelChequeRes("");
                        iv_status_cheque.setEnabled(false);
                    }
                }

                // A value that is non-empty and not "N" is shown and the field is made read-only.
                // Fields the server lacks stay editable for the user to fill.
                if (!TextUtils.isEmpty(nameInBank) && !nameInBank.equalsIgnoreCase("N")) {
                    et_kyc_nameinbank.setEnabled(false);
                    et_kyc_nameinbank.setFocusable(false);
                    et_kyc_nameinbank.setText(nameInBank);
                }
                if (!TextUtils.isEmpty(address) && !address.equalsIgnoreCase("N")) {
                    et_kyc_address.setEnabled(false);
                    et_kyc_address.setFocusable(false);
                    et_kyc_address.setText(address);
                }
                if (!TextUtils.isEmpty(city) && !city.equalsIgnoreCase("N")) {
                    et_kyc_city.setEnabled(false);
                    et_kyc_city.setFocusable(false);
                    et_kyc_city.setText(city);
                }
                if (!TextUtils.isEmpty(state) && !state.equalsIgnoreCase("N")) {
                    et_kyc_state.setEnabled(false);
                    et_kyc_state.setFocusable(false);
                    et_kyc_state.setText(state);
                }
                if (!TextUtils.isEmpty(pincode) && !pincode.equalsIgnoreCase("N")) {
                    et_kyc_pincode.setEnabled(false);
                    et_kyc_pincode.setFocusable(false);
                    et_kyc_pincode.setText(pincode);
                }
                if (!TextUtils.isEmpty(panNumber) && !panNumber.equalsIgnoreCase("N")) {
                    et_kyc_pannum.setEnabled(false);
                    et_kyc_pannum.setFocusable(false);
                    et_kyc_pannum.setText(panNumber);
                }
                if (!TextUtils.isEmpty(bankAccountNumber) && !bankAccountNumber.equalsIgnoreCase("N")) {
                    et_kyc_bankaccountnum.setEnabled(false);
                    et_kyc_bankaccountnum.setFocusable(false);
                    et_kyc_bankaccountnum.setText(bankAccountNumber);
                }
                if (!TextUtils.isEmpty(bankName) && !bankName.equalsIgnoreCase("N")) {
                    et_kyc_bankname.setEnabled(false);
                    et_kyc_bankname.setFocusable(false);
                    et_kyc_bankname.setText(bankName);
                }
                if (!TextUtils.isEmpty(bankIfsc) && !bankIfsc.equalsIgnoreCase("N")) {
                    et_kyc_bankifsc.setEnabled(false);
                    et_kyc_bankifsc.setFocusable(false);
                    et_kyc_bankifsc.setText(bankIfsc);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Defaulting every field to "" means the split and isEmpty calls in onPostExecute always
         * have a non-null string, even when the reply lacks a tag.
         */
        String pan_status = "";
        String id_status = "";
        String cheque_status = "";
        String nameInBank = "";
        String address = "";
        String city = "";
        String state = "";
        String pincode = "";
        String panNumber = "";
        String bankAccountNumber = "";
        String bankName = "";
        String bankIfsc = "";


        @Override
        protected void onPreExecute() {
            // Unlike the other two tasks, the progress dialog is created here rather than when the
            // task is constructed. It is non-dismissable until onPostExecute runs.
            pd = new MyProgressDialog(Kyc_Upload_Activity.this);
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage("loading..");
            pd.show();
        }
    }
}
