package app.timing;

public final class ThreadLocalPool {
    public static final boolean enabled;

    public static final boolean isEnabled() {
        return enabled;
    }

    static {
        enabled = false;
        ThreadLocal[] threadLocalArr = new ThreadLocal[4];
        int cacheLength = threadLocalArr.length;
        for (int i = 0; i < cacheLength; i++) {
            threadLocalArr[i] = new ThreadLocal();
        }
    }
}
