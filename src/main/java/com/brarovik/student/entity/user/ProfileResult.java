/*
 * Holds a user's email, names, full name and icon, read by Gson; the name setters keep fullName in
 * step with the two name parts, and the icon setter lets a new photo URL be stored.
 */
package com.brarovik.student.entity.user;

import com.google.gson.annotations.SerializedName;
import com.brarovik.student.entity.APIResponse;

import java.io.Serializable;

/**
 * A user's profile: the reply to getProfile, also used for users nested in other replies (course
 * members, teachers, group members, posters).
 */
public class ProfileResult extends APIResponse implements Serializable {

    @SerializedName("email")
    private String email;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    /**
     * Holds the server's value until a name setter overwrites it.
     */
    @SerializedName("full_name")
    private String fullName;

    @SerializedName("profile_icon")
    private String profileIcon;

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * Both name setters rebuild fullName as lastName followed by firstName with no separator:
     * "Doe" and "Jane" give "DoeJane", and a still-null part is written as the text "null".
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
        this.fullName = lastName + firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
        this.fullName = lastName + firstName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getProfileIcon() {
        return profileIcon;
    }

    public void setProfileIcon(String profileIcon) {
        this.profileIcon = profileIcon;
    }
}
