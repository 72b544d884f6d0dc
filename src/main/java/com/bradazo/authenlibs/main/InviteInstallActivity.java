/*
 * Shows a Facebook app invite for an app link and a preview image taken from string resources,
 * then finishes with a Result boolean and a Message extra for the caller. When the invite dialog
 * can show, its callback is registered on the shared CallbackManager from ApplicationControls and
 * finishes with RESULT_OK on success, or RESULT_CANCELED on cancel or error. Otherwise an alert is
 * shown, and its Close button cancels. onActivityResult passes RESULT_OK results to the
 * CallbackManager, which is what triggers the callback.
 */
package com.bradazo.authenlibs.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bradazo.authenlibs.R;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;

public class InviteInstallActivity extends Activity {
    private String app_link;
    private String preview_image;
    /**
     * A single Intent carries the reply for every outcome; each path writes both extras, so the
     * last values written win.
     */
    private Intent intent;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_main);
        intent = new Intent();
        app_link = getResources().getString(R.string.uf_tx_applink);
        preview_image = getResources().getString(R.string.uf_img_applink);
        if (AppInviteDialog.canShow()) {
            //build a dialog...
            AppInviteContent content = new AppInviteContent.Builder().setApplinkUrl(app_link).setPreviewImageUrl(preview_image).build();
            AppInviteDialog inviteDialog = new AppInviteDialog(this);
            // These callbacks run only after the CallbackManager receives the dialog's result,
            // which onActivityResult below hands it for RESULT_OK.
            inviteDialog.registerCallback(ApplicationControls.getInstance().getCallbackManager(), new FacebookCallback<AppInviteDialog.Result>() {
                @Override
                public void onSuccess(AppInviteDialog.Result result) {
                    Log.d("AppInviteDialog", "success");
                    intent.putExtra("Result",true);
                    intent.putExtra("Message","success");
                    setResult(RESULT_OK,intent);
                    finish();

                }

                @Override
                public void onCancel() {
                    Log.d("AppInviteDialog", "cancel");
                    intent.putExtra("Result",false);
                    intent.putExtra("Message","cancel");
                    setResult(RESULT_CANCELED,intent);
                    finish();

                }

                @Override
                public void onError(FacebookException error) {
                    // An error is reported to the caller like a cancel: Result false and Message
                    // "cancel".
                    Log.e("AppInviteDialog", "error", error);
                    intent.putExtra("Result",false);
                    intent.putExtra("Message","cancel");
                    setResult(RESULT_CANCELED,intent);
                    finish();
                }
            });

            inviteDialog.show(content);
        }else {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Warning");
            alert.setMessage("Some process have been error.");
            alert.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    intent.putExtra("Result",false);
                    intent.putExtra("Message","cancel");
                    setResult(RESULT_CANCELED,intent);
                    finish();
                }
            });
            alert.show();
        }
    }
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result is answered here directly instead of going through the
        // CallbackManager; a result code that is neither cancelled nor OK does nothing.
        if(resultCode == RESULT_CANCELED){
            intent.putExtra("Result",false);
            intent.putExtra("Message","cancel");
            setResult(RESULT_CANCELED,intent);
            finish();
        }else if(resultCode == RESULT_OK){
            ApplicationControls.getInstance().getCallbackManager().onActivityResult(requestCode, resultCode, data);
        }
    }
}
