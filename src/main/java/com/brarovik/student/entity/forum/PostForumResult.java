/*
 * Declares no fields, so Gson fills only what APIResponse declares.
 */
package com.brarovik.student.entity.forum;

import com.brarovik.student.entity.APIResponse;

public class PostForumResult extends APIResponse {
}
