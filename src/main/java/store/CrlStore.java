package store;

import java.security.cert.CRL;

import org.spongycastle.util.j_2;

/**
 * Alias of {@link j_2} for {@link CRL}s.
 */
public interface CrlStore<T extends CRL> extends j_2<T> {
}
