package store;

import java.security.cert.Certificate;

import org.spongycastle.util.j_2;

/**
 * Alias of {@link j_2} for {@link Certificate}s.
 */
public interface CertificateStore<T extends Certificate> extends j_2<T> {
}
