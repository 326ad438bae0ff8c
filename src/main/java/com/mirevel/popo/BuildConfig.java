package com.mirevel.popo;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
