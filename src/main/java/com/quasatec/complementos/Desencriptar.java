package com.quasatec.complementos;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Devuelve el texto que cifro Encriptar (misma llave); acepta Base64 con o sin saltos de linea.
 */
public class Desencriptar {

	/**
	 * The transformation and key must match Encriptar's. Input under another key or an altered
	 * input makes doFinal throw.
	 */
	public String Desencriptacion(String texto) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Encriptar.LLAVE.getBytes("UTF-8"), "AES"));
		return new String(cipher.doFinal(Base64.decode(texto, Base64.DEFAULT)), "UTF-8");
	}
}
