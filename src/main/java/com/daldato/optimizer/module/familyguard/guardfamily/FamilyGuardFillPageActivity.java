/*
 * Form that takes a guard number, a cared-for number and a verification code, and binds the two
 * numbers. updateSubmitState, also reached through the static refreshSubmitState, enables the
 * submit button only when all three fields hold text. Picking a contact (request code 200) stores
 * a normalized number in contactNumber and posts message 1 to the handler. verifyCode checks both
 * numbers before running FamilyGuardVerifyRunnable, and submitRequest validates every field before
 * running FamilyGuardBindRunnable with the code; the static accessors and openStateActivityFrom
 * let outside code read the fields and move on to FamilyGuardStateActivity.
 */
package com.daldato.optimizer.module.familyguard.guardfamily;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.daldato.optimizer.R;
import com.daldato.optimizer.module.mms.ui.MessageUtils;
import com.daldato.optimizer.ui.DXPageBottomButton;
import com.daldato.optimizer.ui.DxTitleBar;

import ellanix.ActionCallback;
import ellanix.BaseActivity;
import ellanix.DeviceUtil;
import ellanix.FamilyGuardBindRunnable;
import ellanix.FamilyGuardFillPageHandler;
import ellanix.FamilyGuardTextWatcher;
import ellanix.FamilyGuardFillPageTimer;
import ellanix.FamilyGuardUtils;
import ellanix.FamilyGuardVerifyRunnable;
import ellanix.NetworkUtils2;
import ellanix.TaskExecutor;
import ellanix.ToastUtil;


public class FamilyGuardFillPageActivity extends BaseActivity implements View.OnClickListener, ActionCallback {
    private DxTitleBar titleBar;
    private EditText guardNumberEdit;
    private ImageView contactButton;
    private EditText becareNumberEdit;
    private EditText codeEdit;
    private DXPageBottomButton submitButton;
    private Button verifyButton;

    /**
     * guardNumber and becareNumber are set only in submitRequest, as normalized text, and stay
     * null until the first submit.
     */
    private String guardNumber;
    private String becareNumber;
    /**
     * Set from the picked contact in onActivityResult and read by outside code through
     * getContactNumber.
     */
    private String contactNumber;
    /**
     * Written only through setPendingRequest and read only through getPendingRequest.
     */
    private FamilyGuardFillPageTimer pendingRequest;

    private Context appContext;
    /**
     * Handler bound to this activity; onActivityResult posts message 1 to it after a contact pick.
     */
    private final Handler handler = new FamilyGuardFillPageHandler(this);
    private TextWatcher textWatcher = new FamilyGuardTextWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_fg_fill_page);

        // get views
        initViews();
    }

    private void initViews() {
        appContext = getApplicationContext();

        titleBar = (DxTitleBar) findViewById(R.id.title);
        titleBar.setTitleText(R.string.fill_page_btn_text);
        // The title bar's callback is this activity, whose onFinish closes the screen.
        titleBar.setActionCallback((ActionCallback) this);

        guardNumberEdit = (EditText) findViewById(R.id.edit_guard_number);
        becareNumberEdit = (EditText) findViewById(R.id.edit_becare_number);
        codeEdit = (EditText) findViewById(R.id.code_edit);
        contactButton = (ImageView) findViewById(R.id.contact);
        submitButton = (DXPageBottomButton) findViewById(R.id.next);
        submitButton.setText(R.string.become_guard_next);
        verifyButton = (Button) findViewById(R.id.code_button);

        // listen events
        contactButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        // Submit starts disabled and stays so until updateSubmitState finds all three fields
        // filled.
        submitButton.setEnabled(false);
        guardNumberEdit.addTextChangedListener(textWatcher);
        becareNumberEdit.addTextChangedListener(textWatcher);
        codeEdit.addTextChangedListener(textWatcher);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; request code 200 matches the one passed to selectContacts in
        // onClick.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 200: // 来自通讯录选人
                    if (data != null && data.getData() != null) {
                        // Takes the phone of the picked contact and normalizes it. Only a
                        // non-empty result posts message 1 to the handler.
                        Cursor cursor = getContentResolver().query(data.getData(),
                                new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
                        // contactNumber is cleared before reading, so a null cursor or an empty
                        // result does not keep the number from an earlier pick.
                        contactNumber = null;
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                contactNumber = cursor.getString(0);
                            }
                            cursor.close();
                        }
                        contactNumber = DeviceUtil.normalizePhoneNumber(contactNumber);

                        if (!TextUtils.isEmpty(contactNumber)) {
                            handler.sendEmptyMessage(1);
                        }
                    }

                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == contactButton) {
            // Starts the contact picker with request code 200, whose result comes back in
            // onActivityResult.
            MessageUtils.selectContacts(this, 200, 1);
        } else if (v == submitButton) {
            submitRequest();
        } else if (v == verifyButton) {
            // The verify button is disabled before the checks. Each failing branch of verifyCode
            // enables it again; the branch that queues the runnable leaves it disabled.
            verifyButton.setEnabled(false);
            verifyCode();
        }
    }

    @Override
    public void onFinish() {
        finish();
    }

    private void updateSubmitState() {
        String guard = guardNumberEdit.getText().toString();
        String becare = becareNumberEdit.getText().toString();
        String code = codeEdit.getText().toString();

        // Only the raw text is checked here; submitRequest repeats the checks on normalized
        // numbers and validates them.
        if (TextUtils.isEmpty(guard) || TextUtils.isEmpty(becare) || TextUtils.isEmpty(code)) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    /**
     * The checks run in order: network, empty numbers, a valid cared-for number, then the "17"
     * prefix. The guard number is only checked for being empty here, not for validity.
     */
    private void verifyCode() {
        // network connection
        String becarePhone = DeviceUtil.normalizePhoneNumber(becareNumberEdit.getText().toString());
        String guardPhone = DeviceUtil.normalizePhoneNumber(guardNumberEdit.getText().toString());
        if (!NetworkUtils2.isNetworkAvailable(appContext)) {
            ToastUtil.show(appContext, R.string.networkNotAvailable, Toast.LENGTH_SHORT);
            verifyButton.setEnabled(true);
        } else if (TextUtils.isEmpty(becarePhone) || TextUtils.isEmpty(guardPhone)) {
            ToastUtil.show(appContext, R.string.phone_hint, Toast.LENGTH_SHORT);
            verifyButton.setEnabled(true);
        } else if (!FamilyGuardUtils.isValidPhoneNumber(becarePhone)) {
            ToastUtil.show(appContext, R.string.err_invalid_number, Toast.LENGTH_SHORT);
            verifyButton.setEnabled(true);
        } else if (becarePhone.startsWith("17")) {
            ToastUtil.show(appContext, R.string.fg_join_cannot_set, Toast.LENGTH_SHORT);
            verifyButton.setEnabled(true);
        } else {
            // Only the normalized cared-for number is passed to the verify runnable, with priority
            // 4.
            Runnable runnable = new FamilyGuardVerifyRunnable(this, becarePhone);
            TaskExecutor.getInstance().executeUiWithPriority(runnable, 4);
        }
    }

    private void submitRequest() {
        // Both fields are assigned before any check, so the getters return the latest attempted
        // values even when validation fails.
        guardNumber = DeviceUtil.normalizePhoneNumber(guardNumberEdit.getText().toString());
        becareNumber = DeviceUtil.normalizePhoneNumber(becareNumberEdit.getText().toString());
        String code = codeEdit.getText().toString();

        // The first failing check focuses its field and shows a toast. For example, if both
        // numbers normalize to the same text, the guard field gets focus with fg_same_hint. The
        // network is checked last, so input errors are reported even when offline.
        if (TextUtils.isEmpty(guardNumber)) {
            guardNumberEdit.requestFocus();
            ToastUtil.show(appContext, R.string.phone_hint, Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(becareNumber)) {
            becareNumberEdit.requestFocus();
            ToastUtil.show(appContext, R.string.phone_hint, Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(code)) {
            codeEdit.requestFocus();
            ToastUtil.show(appContext, R.string.fg_code_hint, Toast.LENGTH_SHORT);
        } else if (!FamilyGuardUtils.isValidPhoneNumber(guardNumber)) {
            guardNumberEdit.requestFocus();
            ToastUtil.show(appContext, R.string.err_invalid_number, Toast.LENGTH_SHORT);
        } else if (!FamilyGuardUtils.isValidPhoneNumber(becareNumber)) {
            becareNumberEdit.requestFocus();
            ToastUtil.show(appContext, R.string.err_invalid_number, Toast.LENGTH_SHORT);
        } else if (guardNumber.equals(becareNumber)) {
            guardNumberEdit.requestFocus();
            ToastUtil.show(appContext, R.string.fg_same_hint, Toast.LENGTH_SHORT);
        } else if (!NetworkUtils2.isNetworkAvailable(appContext)) {
            ToastUtil.show(appContext, R.string.networkNotAvailable, Toast.LENGTH_SHORT);
        } else {
            // The code is passed as typed, without normalization, and the runnable runs on
            // TaskExecutor with priority 4.
            Runnable bindRunnable = new FamilyGuardBindRunnable(this, code);
            TaskExecutor.getInstance().executeUiWithPriority(bindRunnable, 4);
        }
    }

    /**
     * Starts FamilyGuardStateActivity with the given flag set to true and both numbers, then
     * finishes this form; outside code calls it through openStateActivityFrom.
     */
    private void openStateActivity(String openWhat, String guardNum, String beCareNum) {
        Intent intent = new Intent();
        intent.setClass(this, FamilyGuardStateActivity.class);
        intent.putExtra(openWhat, true);
        intent.putExtra("guard_number", guardNum);
        intent.putExtra("becare_number", beCareNum);
        startActivity(intent);
        // local
        finish();
    }

    public static Button getVerifyButton(FamilyGuardFillPageActivity activity) {
        return activity.verifyButton;
    }

    /**
     * Returns the value it was given, so the caller can use the stored object directly.
     */
    public static FamilyGuardFillPageTimer setPendingRequest(FamilyGuardFillPageActivity activity, FamilyGuardFillPageTimer pendingRequest) {
        activity.pendingRequest = pendingRequest;
        return pendingRequest;
    }

    public static void openStateActivityFrom(FamilyGuardFillPageActivity activity, String command, String guardNumber, String becareNumber) {
        activity.openStateActivity(command, guardNumber, becareNumber);
    }

    public static String getContactNumber(FamilyGuardFillPageActivity activity) {
        return activity.contactNumber;
    }

    public static EditText getGuardNumberEdit(FamilyGuardFillPageActivity activity) {
        return activity.guardNumberEdit;
    }

    public static FamilyGuardFillPageTimer getPendingRequest(FamilyGuardFillPageActivity activity) {
        return activity.pendingRequest;
    }

    public static Context getAppContext(FamilyGuardFillPageActivity activity) {
        return activity.appContext;
    }

    public static void refreshSubmitState(FamilyGuardFillPageActivity activity) {
        activity.updateSubmitState();
    }

    public static Handler getHandler(FamilyGuardFillPageActivity activity) {
        return activity.handler;
    }

    public static String getBecareNumber(FamilyGuardFillPageActivity activity) {
        return activity.becareNumber;
    }

    public static String getGuardNumber(FamilyGuardFillPageActivity activity) {
        return activity.guardNumber;
    }
}
