package com.ixterix.tabla;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.ixterix.tabla";
    public static final String BUILD_TYPE = "release";
    public static final String Base_URL = "http://api.example/moreapp/api/home/";
    public static final int VERSION_CODE = 31;
    public static final String VERSION_NAME = "1.31";
}
