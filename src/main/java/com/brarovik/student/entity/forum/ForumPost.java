/*
 * Forum-type Post with the same clone behaviour: a super.clone() copy, or null if cloning is
 * refused.
 */
package com.brarovik.student.entity.forum;

public class ForumPost extends Post implements Cloneable{
    @Override

    public ForumPost clone() {
        ForumPost post = null;
        try {
            post = (ForumPost) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return post;
    }
}
