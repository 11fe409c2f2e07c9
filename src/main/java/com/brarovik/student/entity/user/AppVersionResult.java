package com.brarovik.student.entity.user;

import com.brarovik.student.entity.APIResponse;

public class AppVersionResult extends APIResponse {
}
