/*
 * Stand-in for the Facebook SDK (not the real one): a plain replacement with only the members this
 * library calls, so that its Facebook sign-in and invite run with no network. Never packaged.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.model.AppInviteContent;

/**
 * Starts Facebook's invite screen for result from its activity; a RESULT_OK answer is a sent
 * invite, unless it carries EXTRA_ERROR. It can be shown only where the Facebook app is installed.
 */
public class AppInviteDialog {

    public static final String ACTION_INVITE = "com.facebook.share.INVITE";
    /** An answer with this extra is a failed invite; its value is the error's message. */
    public static final String EXTRA_ERROR = "error";
    private static final int REQUEST_CODE = 7302;

    public static class Result {
    }

    private final Activity activity;

    public AppInviteDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow() {
        try {
            FacebookSdk.getApplicationContext().getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(EXTRA_ERROR)) {
                    callback.onError(new FacebookException(data.getStringExtra(EXTRA_ERROR)));
                } else if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Result());
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    public void show(AppInviteContent content) {
        Intent intent = new Intent(ACTION_INVITE);
        intent.putExtra("applink_url", content.getApplinkUrl());
        intent.putExtra("preview_image_url", content.getPreviewImageUrl());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
