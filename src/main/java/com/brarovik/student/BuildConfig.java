package com.brarovik.student;

/**
 * Build constants, written by hand (there is no Gradle build to generate them). FLAVOR picks the
 * server in api/APIManager: "china" or, as here, the Taiwan one.
 */
public final class BuildConfig {
    public static final String FLAVOR = "taiwan";
}
