/*
 * Bulletin-type Post whose clone returns a field-by-field copy through super.clone(), or null if
 * that throws.
 */
package com.brarovik.student.entity.forum;

public class BulletinPost extends Post implements Cloneable {
    @Override
    public BulletinPost clone() {
        BulletinPost post = null;
        try {
            post = (BulletinPost) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return post;
    }

}
