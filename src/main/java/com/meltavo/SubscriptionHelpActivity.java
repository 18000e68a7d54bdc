/*
 * Collects a help request about a subscription payment and posts it, with one picked image, as a
 * multipart form to the help URL from ApiConfig. onCreate binds the views and listeners. The
 * upload button passes a storage permission check and then calls openFilePicker, whose result
 * arrives in onActivityResult and is kept in selectedFile; the submit button validates the form
 * before sending. The spinner listener keeps selectedIssue and the UPI row's visibility in step,
 * and submit reads both. The reply goes to SubscriptionResponseHandler together with the progress
 * dialog shown during the request.
 */
package com.meltavo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.yellowwingsott.R;

import app.ui.handlers.DialogActionClickListener;
import app.ui.handlers.SubscriptionResponseHandler;

import androidx.appcompat.app.AppCompatActivity;
import files.FileUtils;
import app.utils.AdLoader;
import app.utils.ApiConfig;
import androidx.core.content.PermissionChecker;
import androidx.core.app.ActivityCompat;

import java.io.File;
import java.io.FileNotFoundException;

public class SubscriptionHelpActivity extends AppCompatActivity {
    /**
     * Set to this activity in onCreate so the anonymous listeners can pass it where a Context or
     * Activity is needed; it is null before onCreate runs.
     */
    public SubscriptionHelpActivity context;
    public static final int resultCodeNone = 0;
    /**
     * Stays null until onActivityResult resolves a picked image; submit refuses to send while it
     * is null, and a later pick replaces it.
     */
    public File selectedFile;
    public EditText upiIdInput,mobileInput,messageInput,nameInput,emailInput;
    public AppCompatSpinner issueSpinner;
    public TextView imageNameText,messageText;
    public LinearLayout upiIdLayout;
    /**
     * Holds the spinner label for the current selection; it starts empty, and submit rejects both
     * the empty value and "Select issue".
     */
    public String selectedIssue = "";
    /**
     * Request code for the image chooser; onActivityResult ignores results with any other code,
     * and permission requests use 1 instead, so the two callbacks never take each other's results.
     */
    public int requestCode = 2;
    /**
     * Read comes first, which matters because onRequestPermissionsResult looks only at
     * grantResults[0], the read permission.
     */
    public String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_need_help);
        // The dialog has no buttons and cannot be cancelled, so once shown it stays over the form;
        // the views below are still bound behind it.
        if (AdLoader.getInstance().isVpnConnected()) {
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setMessage("Please turn off vpn");
            b.setCancelable(false);
            b.show();
        }
        context = this;
        upiIdInput = findViewById(R.id.edUpi);
        issueSpinner = findViewById(R.id.spIssue);
        imageNameText = findViewById(R.id.tvImageName);
        upiIdLayout = findViewById(R.id.llUpiId);
        nameInput = findViewById(R.id.edtName);
        emailInput = findViewById(R.id.edtEmail);
        mobileInput = findViewById(R.id.edtMobile);
        messageInput = findViewById(R.id.edtMessage);
        messageText = findViewById(R.id.tvmessage);
        // The same array feeds the adapter and the selection listener, so a spinner position is a
        // direct index into it.
        final String[] issues = context.getResources().getStringArray(R.array.issue_help_array);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.itme_issue_spinner, issues);
        issueSpinner.setAdapter(adapter);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        issueSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedIssue = issues[i];
                // Three labels, "Other help issue", an empty entry and "Select issue", compared
                // ignoring case, hide the UPI row and reset the attachment label to the generic
                // text; any other entry shows the row.
                if (selectedIssue.equalsIgnoreCase("Other help issue")) {
                    upiIdLayout.setVisibility(View.GONE);
                    messageText.setText("Attach File");
                } else if (selectedIssue.equalsIgnoreCase("")) {
                    upiIdLayout.setVisibility(View.GONE);
                    messageText.setText("Attach File");
                } else if (selectedIssue.equalsIgnoreCase("Select issue")) {
                    upiIdLayout.setVisibility(View.GONE);
                    messageText.setText("Attach File");
                } else {
                    // Only positions 1 and 2 get their own attachment label; for example position
                    // 1 shows "Transaction failed screenshot", while position 3 or more with a
                    // non-placeholder label keeps whatever label was set before.
                    if (i == 1) {
                        messageText.setText("Transaction failed screenshot");
                    } else if (i == 2) {
                        messageText.setText("Transaction success screenshot");
                    }
                    // This visibility is what submit later checks to decide whether a UPI id is
                    // required.
                    upiIdLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        findViewById(R.id.btnUpload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nameInput.clearFocus();
                emailInput.clearFocus();
                mobileInput.clearFocus();
                upiIdInput.clearFocus();
                messageInput.clearFocus();
                // Below API 23 (M) the picker opens straight away; from API 23 both storage
                // permissions must already be held, or a request with code 1 goes out and its
                // answer arrives in onRequestPermissionsResult.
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
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and only the first failing one shows a message; for
                // example an empty name together with an invalid email reports only the name.
                if (selectedIssue.equalsIgnoreCase("") || selectedIssue.equalsIgnoreCase("Select issue")) {
                    Toast.makeText(context, "Please select issue", Toast.LENGTH_SHORT).show();
                } else if (nameInput.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(context, "Please enter your name", Toast.LENGTH_SHORT).show();
                } else if (emailInput.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(context, "Please enter your email address", Toast.LENGTH_SHORT).show();
                } else if (!ApiConfig.isValidEmail(emailInput.getText().toString().trim())) {
                    Toast.makeText(context, "Please enter valid email address", Toast.LENGTH_SHORT).show();
                } else if (mobileInput.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(context, "Please enter your mobile number", Toast.LENGTH_SHORT).show();
                } else if (upiIdLayout.getVisibility() == View.VISIBLE && upiIdInput.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(context, "Please enter upi id", Toast.LENGTH_SHORT).show();
                } else if (selectedFile == null) {
                    Toast.makeText(context, "please select screenshot", Toast.LENGTH_SHORT).show();
                } else {
                    nameInput.clearFocus();
                    emailInput.clearFocus();
                    mobileInput.clearFocus();
                    upiIdInput.clearFocus();
                    messageInput.clearFocus();
                    ApiConfig.getInstance().hideKeyboard(context);
                    // The dialog is handed to the response handler and is dismissed here only when
                    // building the request fails.
                    final ProgressDialog progressDialog = new ProgressDialog(context);
                    progressDialog.setMessage("Please wait..");
                    progressDialog.show();
                    AsyncHttpClient client = new AsyncHttpClient();
                    RequestParams params = new RequestParams();
                    try {
                        // Adding a File part can throw FileNotFoundException when the picked path
                        // no longer points to a readable file, which the catch below handles.
                        params.put("image", selectedFile);
                        params.put("package_name", getPackageName());
                        // The UPI id is sent even when its row is hidden, carrying whatever text
                        // the hidden field still holds, possibly empty.
                        params.put("upi_id", upiIdInput.getText().toString().trim());
                        params.put("name", nameInput.getText().toString().trim());
                        params.put("email", emailInput.getText().toString().trim());
                        params.put("mobile_no", mobileInput.getText().toString().trim());
                        params.put("issue_type", selectedIssue);
                        params.put("message", messageInput.getText().toString().trim());
                        // ANDROID_ID from Settings.Secure is sent with the form fields to identify
                        // the device.
                        params.put("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    } catch (FileNotFoundException e) {
                        // The picked file is gone: nothing is sent and a new pick is asked for.
                        progressDialog.dismiss();
                        Toast.makeText(context, "please select screenshot", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The post is asynchronous, so this listener returns at once and the handler
                    // receives the reply along with the activity and the progress dialog.
                    client.post(ApiConfig.getInstance().subscriptionHelpUrl, params, new SubscriptionResponseHandler(SubscriptionHelpActivity.this, progressDialog));
                }
            }
        });
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results for other request codes are ignored, leaving any earlier
        // selectedFile in place.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            try {
                // Any exception from reading a null Intent, resolving the Uri through FileUtils or
                // building the File is caught below, which keeps the previous selection and shows
                // a retry toast.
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
        // Only code 1, sent by the upload button, is handled; since just grantResults[0] is
        // checked, openFilePicker checks both permissions again before opening the chooser.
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
     * Launches a chooser for any openable image with requestCode, so the result reaches
     * onActivityResult, and only when PackageManager reports both storage permissions granted to
     * this package; a missing permission or any exception ends in the same permission toast.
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
    /**
     * Builds a bottom sheet from dialog_help_done; the close icon and cancelling the sheet by back
     * press or outside touch both call onBackPressed and leave the screen, while the done view
     * gets a DialogActionClickListener built with this activity, the dialog and 0.
     */
    public final void showDoneDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_help_done, null);
        dialog.setContentView(view);
        view.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismissing does not fire the cancel listener, so on this path onBackPressed runs
                // only once.
                context.onBackPressed();
            }
        });
        view.findViewById(R.id.tvDone).setOnClickListener(new DialogActionClickListener(this,dialog, 0));
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                context.onBackPressed();
            }
        });
        dialog.show();

    }
}
