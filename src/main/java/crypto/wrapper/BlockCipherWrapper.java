package crypto.wrapper;

public class BlockCipherWrapper implements org.spongycastle.crypto.a_2 
{
	public org.spongycastle.crypto.a_2 engine = null;
	
    public int blockSize;

	public BlockCipherWrapper(org.spongycastle.crypto.a_2 engine)
	{
		this.engine = engine;
		// The block size is read once here, so it reflects the engine at construction time.
		this.blockSize = engine.a();
		byte[] buffIn = new byte[blockSize];
		byte[] buffOut = new byte[blockSize];
		byte[] IV = new byte[blockSize];
	}

	@Override
	public int a() 
	{
		// Delegates to the engine rather than returning the cached blockSize.
		return engine.a();
	}
	
}
