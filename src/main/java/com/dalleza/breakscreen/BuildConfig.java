package com.dalleza.breakscreen;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
