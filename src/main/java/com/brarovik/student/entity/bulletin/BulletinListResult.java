/*
 * Top-level reply for a course's bulletin list. Gson puts each element of the "bulletins" array
 * into a BulletinEntity, alongside the inherited APIResponse fields.
 */
package com.brarovik.student.entity.bulletin;

import com.google.gson.annotations.SerializedName;
import com.brarovik.student.entity.APIResponse;

import java.util.List;

/**
 * The bulletins of a course.
 */
public class BulletinListResult extends APIResponse {

    @SerializedName("bulletins")
    private List<BulletinEntity> bulletins;

    public List<BulletinEntity> getBulletins() {
        return bulletins;
    }
}
