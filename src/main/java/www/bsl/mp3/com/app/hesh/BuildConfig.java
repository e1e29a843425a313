package www.bsl.mp3.com.app.hesh;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
