/*
 * Binds LoginActivity's views and clicks in the generated ButterKnife style. bind looks up the
 * username and password fields, the password-visibility checkbox and the login button from the
 * source. It casts each one into the target's field, and routes clicks on the checkbox and button
 * to target.onClick. unbind clears the four fields again.
 */
package com.lorlatec.wuye.app;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlatec.wuye.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mEtUserName = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_username, "field 'mEtUserName'"),R.id.et_username,"field 'mEtUserName'");
        target.mEtPassword = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_password, "field 'mEtPassword'"),R.id.et_password,"field 'mEtPassword'");
        View view;
        // The description string names both the field and the click method, so ButterKnife's error
        // for a missing required view points to both.
        view = (View) finder.findRequiredView(source, R.id.cb_pwd_visible, "field 'cbPwdVisible' and method 'onClick'");
        target.cbPwdVisible = (CheckBox) finder.castView(view, R.id.cb_pwd_visible,"field 'cbPwdVisible'");
        (view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(android.view.View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
        target.btnLogin = (Button) finder.castView(view, R.id.btn_login,"field 'btnLogin'");
        (view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(android.view.View view) {
                target.onClick(view);
            }
        });
    }

    @Override public void unbind(T target) {
        // Only the field references are cleared; the click listeners stay attached to the views.
        target.mEtUserName = null;
        target.mEtPassword = null;
        target.cbPwdVisible = null;
        target.btnLogin = null;
    }
}
