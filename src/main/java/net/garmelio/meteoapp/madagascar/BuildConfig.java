package net.garmelio.meteoapp.madagascar;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
