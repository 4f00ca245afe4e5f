package crypto.keys;

import org.spongycastle.crypto.params.AsymmetricKeyParameter;

public class PrivateKeyParams
    extends AsymmetricKeyParameter
{
	public final byte[] keyBytes ;

    public PrivateKeyParams(
        byte[]		keyBytes)
    {
        // true marks these parameters as private-key material; PublicKeyParams passes false.
        super(true);
        // Stores the result of the utility call on the input rather than the caller's array
        // reference.
        this.keyBytes = org.spongycastle.util.Arrays.clone(keyBytes);
    }

    /**
     * @return a copy of the key bytes
     */
    public byte[] getKeyBytes()
    {
        return org.spongycastle.util.Arrays.clone(keyBytes);
    }
    
    
}
