// Stand-in for the Facebook SDK's LoginButton: a plain Button that, when clicked, asks for an
// e-mail or phone number in an AlertDialog (an EditText as its view). OK with one signs in with a
// token derived from it (remembered as the current token); OK with none is an error; Cancel cancels.
package com.facebook.login.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {
    private List<String> readPermissions = new ArrayList<>();
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Continue with Facebook");
        setOnClickListener(v -> showLoginDialog());
    }

    public void setReadPermissions(List<String> permissions) {
        readPermissions = new ArrayList<>(permissions);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    private void showLoginDialog() {
        EditText editEmail = new EditText(getContext());
        editEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        editEmail.setHint("E-mail or phone");
        new AlertDialog.Builder(getContext())
                .setTitle("Continue with Facebook")
                .setMessage("Grants: " + String.join(", ", readPermissions))
                .setView(editEmail)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String email = editEmail.getText().toString().trim();
                    if (email.isEmpty()) {
                        callback.onError(new FacebookException("No e-mail given"));
                        return;
                    }
                    AccessToken token = new AccessToken(email);
                    AccessToken.setCurrentAccessToken(token);
                    callback.onSuccess(new LoginResult(token));
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    callback.onCancel();
                })
                .setOnCancelListener(dialog -> {
                    callback.onCancel();
                })
                .show();
    }
}
