package com.quasatec.complementos;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cifra el texto que viaja al servidor (campo "id") y las contraseñas guardadas en la db local.
 * AES con una llave fija, sin vector aleatorio: el mismo texto da siempre el mismo resultado.
 */
public class Encriptar {

	/**
	 * AES needs a key of 16, 24 or 32 bytes; this one is 16 UTF-8 bytes. Desencriptar reads it
	 * too.
	 */
	static final String LLAVE = "GarantiasIntgt16";

	public String encriptacion(String texto) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(LLAVE.getBytes("UTF-8"), "AES"));
		// NO_WRAP keeps the result on one line.
		return Base64.encodeToString(cipher.doFinal(texto.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
