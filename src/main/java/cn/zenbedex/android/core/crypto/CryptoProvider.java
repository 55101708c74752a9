package cn.zenbedex.android.core.crypto;

public class CryptoProvider {
	public static CryptoEngine getCrypto() {
		return CryptoEngine.instance;
	}
}
