/*
 * Declares no fields, so Gson fills only those inherited from APIResponse.
 */
package com.brarovik.student.entity.course;

import com.brarovik.student.entity.APIResponse;

public class CourseListResult extends APIResponse {
}
