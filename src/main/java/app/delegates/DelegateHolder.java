package app.delegates;

public final class DelegateHolder {
    public static final DelegateHolder INSTANCE = new DelegateHolder();

    public final <T> PropertyDelegate<Object, T> createDelegate() {
        return new ValueDelegate<>();
    }
}
