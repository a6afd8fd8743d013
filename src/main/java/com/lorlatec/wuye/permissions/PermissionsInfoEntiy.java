/*
 * Carries one permission name with its two prompt texts as final Strings and moves them across a
 * Parcel. The texts arrive as ready Strings or as resource ids that the first constructor resolves
 * at once; writeToParcel and the private Parcel constructor copy the three values out and back in
 * one order, and CREATOR rebuilds single items or arrays.
 */
package com.lorlatec.wuye.permissions;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 权限申请项。One permission for PermissionsApplyActivity, with the text shown before asking
 * (explanation) and the text shown after a refusal (denied message). Parcelable so that a list of
 * them travels in the intent.
 */
public class PermissionsInfoEntiy implements Parcelable {

    private final String permission;
    private final String explanation;
    private final String deniedMessage;

    /**
     * Resolves both ids at construction in the Context's current configuration, so a later
     * language change doesn't reach an existing item; an unknown id throws
     * Resources.NotFoundException.
     */
    public PermissionsInfoEntiy(String permission, Context context, int explanationRes, int deniedMessageRes) {
        this(permission, context.getString(explanationRes), context.getString(deniedMessageRes));
    }

    public PermissionsInfoEntiy(String permission, String explanation, String deniedMessage) {
        this.permission = permission;
        this.explanation = explanation;
        this.deniedMessage = deniedMessage;
    }

    /**
     * Reads in exactly the order writeToParcel writes; swapping either side silently puts each
     * text into the wrong field.
     */
    private PermissionsInfoEntiy(Parcel in) {
        permission = in.readString();
        explanation = in.readString();
        deniedMessage = in.readString();
    }

    public String getPermission() {
        return permission;
    }

    public String getExplanation() {
        return explanation;
    }

    public String getDeniedMessage() {
        return deniedMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(permission);
        dest.writeString(explanation);
        dest.writeString(deniedMessage);
    }

    public static final Creator<PermissionsInfoEntiy> CREATOR = new Creator<PermissionsInfoEntiy>() {
        @Override
        public PermissionsInfoEntiy createFromParcel(Parcel in) {
            return new PermissionsInfoEntiy(in);
        }

        @Override
        public PermissionsInfoEntiy[] newArray(int size) {
            return new PermissionsInfoEntiy[size];
        }
    };
}
