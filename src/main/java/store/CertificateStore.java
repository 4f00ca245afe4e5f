package store;

import java.security.cert.Certificate;

import org.spongycastle.util.Store;

/**
 * Alias of {@link Store} for {@link Certificate}s.
 */
public interface CertificateStore<T extends Certificate> extends Store<T> {
}
