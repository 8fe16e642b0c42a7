package com.lorratix.zhuix.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.lorratix.zhuix.R;

/** Asks the user to agree to the user agreement and the privacy policy, with a link to each. */
public class PrivacyDialog extends Dialog {
    private final PrivacyDialogListener listener;

    public interface PrivacyDialogListener {
        void onDisagree();

        void onAgree();

        /** which: 1 for the user agreement, 2 for the privacy policy. */
        void onLinkClick(int which);
    }

    public PrivacyDialog(Context context, PrivacyDialogListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because requesting a window feature after content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy);
        // A touch outside leaves the dialog open.
        setCanceledOnTouchOutside(false);
        // The links leave the dialog showing, so the documents open over it.
        findViewById(R.id.linkAgreement).setOnClickListener(v -> listener.onLinkClick(1));
        findViewById(R.id.linkPolicy).setOnClickListener(v -> listener.onLinkClick(2));
        findViewById(R.id.btnDisagree).setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, so it is gone whatever the
            // listener starts or finishes.
            dismiss();
            listener.onDisagree();
        });
        findViewById(R.id.btnAgree).setOnClickListener(v -> {
            dismiss();
            listener.onAgree();
        });
    }
}
