package com.ixdetra.jegwancal;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.ixdetra.jegwancal";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 1897;
    public static final String VERSION_NAME = "1.8.9.7";
}
