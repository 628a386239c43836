/*
 * Unit checks of the complementos helpers. Encriptar and Desencriptar round-trip accented text,
 * give the same output for the same input and accept Base64 with line breaks. MyHelpers validates
 * e-mail, phone and password length, strips quote, backslash, angle bracket and semicolon
 * characters, and scales bitmaps so the longer side is at most 1024.
 */
package com.quasatec.garantiasintgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.util.Base64;

import com.quasatec.complementos.Desencriptar;
import com.quasatec.complementos.Encriptar;
import com.quasatec.complementos.MyHelpers;

import org.junit.Test;

public class ComplementosTest extends PruebaBase {

	@Test
	public void cifradoSimetricoDeterministaYAceptaBase64ConSaltos() throws Exception {
		String texto = "{\"nombre\":\"José Ñandú\",\"descError\":\"La pantalla de canción no abre, señor\"}";
		String cifrado = new Encriptar().encriptacion(texto);
		assertFalse(cifrado.contains("\n"));
		assertEquals(cifrado, new Encriptar().encriptacion(texto));
		assertEquals(texto, new Desencriptar().Desencriptacion(cifrado));
		// Re-encoding with Base64.DEFAULT inserts line breaks into the same bytes, which
		// decryption must tolerate.
		String conSaltos = Base64.encodeToString(Base64.decode(cifrado, Base64.NO_WRAP), Base64.DEFAULT);
		assertTrue(conSaltos.trim().contains("\n"));
		assertEquals(texto, new Desencriptar().Desencriptacion(conSaltos));
	}

	@Test
	public void validacionesDeFormularios() {
		assertTrue(MyHelpers.esCorreo("ana.morales@example.com"));
		assertFalse(MyHelpers.esCorreo("ana.morales@"));
		assertFalse(MyHelpers.esCorreo("ana morales.com"));
		assertTrue(MyHelpers.esTelefono("55501001"));
		// A phone number must be exactly 8 digits: 7 digits, 9 digits or a letter fails.
		assertFalse(MyHelpers.esTelefono("5550100"));
		assertFalse(MyHelpers.esTelefono("555010011"));
		assertFalse(MyHelpers.esTelefono("5550100a"));
		// The password length bounds are 6 to 26 characters inclusive.
		assertFalse(MyHelpers.validarContrasena("12345"));
		assertTrue(MyHelpers.validarContrasena("123456"));
		assertTrue(MyHelpers.validarContrasena("12345678901234567890123456"));
		assertFalse(MyHelpers.validarContrasena("123456789012345678901234567"));
		assertEquals("abcdefg", MyHelpers.validarCaracteresEspeciales("a\"b'c\\d<e>f;g"));
		String limpio = "Peña José 12 ana_m-1@correo.com";
		assertEquals(limpio, MyHelpers.validarCaracteresEspeciales(limpio));
	}

	@Test
	public void reducirDejaElLadoMayorEn1024ConLaMismaProporcion() {
		Bitmap ancha = MyHelpers.Reducir(Bitmap.createBitmap(2048, 1024, Bitmap.Config.ARGB_8888));
		assertEquals(1024, ancha.getWidth());
		assertEquals(512, ancha.getHeight());
		Bitmap alta = MyHelpers.Reducir(Bitmap.createBitmap(1000, 3000, Bitmap.Config.ARGB_8888));
		// 1000x3000 scales by 1024/3000, giving a width of 341.33, truncated to 341.
		assertEquals(341, alta.getWidth());
		assertEquals(1024, alta.getHeight());
		Bitmap chica = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		// An image already within 1024 on both sides comes back as the same object, not a copy.
		assertSame(chica, MyHelpers.Reducir(chica));
	}
}
