package crypto.keys;

import org.spongycastle.crypto.params.AsymmetricKeyParameter;

public class PublicKeyParams
    extends AsymmetricKeyParameter
{
	public final byte[] keyBytes ;

    public PublicKeyParams(
        byte[]		keyBytes)
    {
    	// false marks these parameters as public-key material.
    	super(false);
        this.keyBytes = org.spongycastle.util.Arrays.clone(keyBytes);
    }

    public byte[] getKeyBytes()
    {
        // Hands out the result of the same utility call, not the field itself.
        return org.spongycastle.util.Arrays.clone(keyBytes);
    }

}
