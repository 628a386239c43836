/*
 * Exercises the local user table of DBHelper on a fresh database: a stored user matches only its
 * own plain password, and a delete needs the right password too.
 */
package com.quasatec.garantiasintgt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quasatec.complementos.Encriptar;
import com.quasatec.dbs.DBHelper;
import com.quasatec.objetos.Usuario;

import org.junit.Test;

public class DBHelperTest extends PruebaBase {

	@Test
	public void elUsuarioLocalCoincideSoloConSuContrasenaCifradaYUnaFila() throws Exception {
		DBHelper db = new DBHelper(ctx);
		db.abrir();
		// The password is stored already passed through Encriptar, while the lookups below take it
		// in plain text.
		Usuario ana = new Usuario("1001", new Encriptar().encriptacion("clave123"), "Ana", "Morales",
				"ana.morales@example.com", "55501001", "Si");
		db.insertarUsuario(ana);
		assertTrue(db.existeUsuario("1001", "clave123"));
		assertFalse(db.existeUsuario("1001", "clave124"));
		assertFalse(db.existeUsuario("1003", "clave123"));

		db.borrarUsuarioCambioContrasena("1001", "clave124");
		assertNotNull(db.getUsuario("1001"));
		db.borrarUsuarioCambioContrasena("1001", "clave123");
		assertNull(db.getUsuario("1001"));

		db.insertarUsuario(ana);
		// With the same user inserted twice, existeUsuario must return false, so a match needs
		// exactly one row.
		db.insertarUsuario(ana);
		assertFalse(db.existeUsuario("1001", "clave123"));
		db.cerrarDb();
	}
}
