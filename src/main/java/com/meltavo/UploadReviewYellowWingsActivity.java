/*
 * Collects name, email, mobile number, UPI id and one picked image, and posts them as a multipart
 * form to the review upload URL from ApiConfig. The upload button checks storage permissions and
 * opens an image chooser; onActivityResult turns the chosen Uri into selectedFile, and the submit
 * button validates every field before sending. The reply goes to ReviewUploadResponseHandler
 * together with the progress dialog shown during the request. Permission requests use code 1 and
 * the chooser uses the requestCode field, 2, so each callback can tell its own result apart.
 */
package com.meltavo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.yellowwingsott.R;

import app.ui.handlers.ReviewUploadResponseHandler;

import androidx.appcompat.app.AppCompatActivity;
import files.FileUtils;
import app.utils.AdLoader;
import app.utils.ApiConfig;
import androidx.core.content.PermissionChecker;
import androidx.core.app.ActivityCompat;

import java.io.File;
import java.io.FileNotFoundException;

public class UploadReviewYellowWingsActivity extends AppCompatActivity {

    public static final int resultCodeNone = 0;
    public UploadReviewYellowWingsActivity context;
    /**
     * Request code for the chooser, matched in onActivityResult; permission requests use 1
     * instead.
     */
    public int requestCode = 2;
    /**
     * Null until a pick resolves; submit will not send without it, and a later pick replaces it.
     */
    public File selectedFile;
    public AppCompatEditText upiIdInput, mobileInput, nameInput, emailInput;
    public AppCompatButton uploadButton;
    public TextView imageNameText;
    /**
     * Read comes first, so grantResults[0] in onRequestPermissionsResult reports the read
     * permission.
     */
    public String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_screenshot);
        context = this;
        // The dialog has no buttons and cannot be cancelled, so once shown it stays over the form.
        if (AdLoader.getInstance().isVpnConnected()) {
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setMessage("Please turn off vpn");
            b.setCancelable(false);
            b.show();
        }
        nameInput = findViewById(R.id.edtName);
        emailInput = findViewById(R.id.edtEmail);
        mobileInput = findViewById(R.id.edtMobile);
        upiIdInput = findViewById(R.id.edUpi);
        imageNameText = findViewById(R.id.tvImageName);
        uploadButton = findViewById(R.id.btnUpload);

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and only the first failure is reported; the UPI id is
                // always required here, because nothing on this screen makes it optional.
                if (nameInput.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(context, "Please enter your name", Toast.LENGTH_SHORT).show();
                } else if (emailInput.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(context, "Please enter your email address", Toast.LENGTH_SHORT).show();
                } else if (!ApiConfig.isValidEmail(emailInput.getText().toString().trim())) {
                    Toast.makeText(context, "Please enter valid email address", Toast.LENGTH_SHORT).show();
                } else if (mobileInput.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(context, "Please enter your mobile number", Toast.LENGTH_SHORT).show();
                } else if (upiIdInput.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(context, "Please enter upi id", Toast.LENGTH_SHORT).show();
                } else if (selectedFile == null) {
                    Toast.makeText(context, "please select screenshot", Toast.LENGTH_SHORT).show();
                } else {
                    nameInput.clearFocus();
                    emailInput.clearFocus();
                    mobileInput.clearFocus();
                    upiIdInput.clearFocus();
                    ApiConfig.getInstance().hideKeyboard(context);
                    final ProgressDialog progressDialog = new ProgressDialog(context);
                    progressDialog.setMessage("Please wait..");
                    progressDialog.show();
                    AsyncHttpClient client = new AsyncHttpClient();
                    RequestParams params = new RequestParams();
                    // Adding the File part throws FileNotFoundException if the picked path is no
                    // longer readable; the catch below handles that without sending.
                    try {
                        params.put("image", selectedFile);
                        params.put("package_name", getPackageName());
                        // These values are sent as typed, not trimmed, so spaces around them reach
                        // the server even though validation trimmed them.
                        params.put("upi_id", upiIdInput.getText().toString());
                        params.put("name", nameInput.getText().toString());
                        params.put("email", emailInput.getText().toString());
                        params.put("mobile_no", mobileInput.getText().toString());
                    } catch (FileNotFoundException e) {
                        // The picked file is gone: nothing is sent and a new pick is asked for.
                        progressDialog.dismiss();
                        Toast.makeText(context, "please select screenshot", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The post is asynchronous, so this listener returns at once and the handler
                    // receives the activity and the progress dialog with the reply.
                    client.post(ApiConfig.getInstance().reviewUploadUrl, params, new ReviewUploadResponseHandler(UploadReviewYellowWingsActivity.this, progressDialog));
                }
            }
        });
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 23 (M) the picker opens directly; from API 23 a missing read or write
                // permission sends a request with code 1, answered in onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int writeExternal = PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int readExternal = PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (writeExternal == PackageManager.PERMISSION_GRANTED && readExternal == PackageManager.PERMISSION_GRANTED) {
                        openFilePicker();
                    } else {
                        ActivityCompat.requestPermissions(context, permissions, 1);
                    }
                } else {
                    openFilePicker();
                }

            }
        });
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored, so any earlier selectedFile stays.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            try {
                // Any exception from a null Intent, resolving the Uri through FileUtils or
                // building the File is caught below; the previous selection is kept and a retry
                // toast appears.
                Uri selectedImageUri = data.getData();
                String selectedImagePath = FileUtils.getPath(context, selectedImageUri);
                selectedFile = new File(selectedImagePath);
                imageNameText.setText(selectedFile.getName());
            } catch (Exception e) {
                Toast.makeText(context, "Try Again", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 1 is handled; because only the first result is checked, openFilePicker checks
        // both permissions again before opening the chooser.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openFilePicker();
                } else {
                    Toast.makeText(context, "Please allow permission", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * Opens a chooser for any openable image only when PackageManager reports both storage
     * permissions granted to this package; otherwise, or on any exception, it shows the permission
     * toast.
     */
    public final void openFilePicker() {
        try {
            PackageManager pm = context.getPackageManager();
            int readHasPermission = pm.checkPermission(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    context.getPackageName());
            int writeHasPermission = pm.checkPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    context.getPackageName());
            if (readHasPermission == PackageManager.PERMISSION_GRANTED
                    && writeHasPermission == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityIfNeeded(Intent.createChooser(intent, "Select a file"), requestCode);
            } else {
                Toast.makeText(context, "Please allow permission", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(context, "Please allow permission", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

}
