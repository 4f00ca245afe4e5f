package store;

import java.security.cert.CRL;

import org.spongycastle.util.Store;

/**
 * Alias of {@link Store} for {@link CRL}s.
 */
public interface CrlStore<T extends CRL> extends Store<T> {
}
