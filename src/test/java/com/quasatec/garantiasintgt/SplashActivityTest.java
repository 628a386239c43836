/*
 * Opens the splash screen, lets its delay pass, and checks that it starts the login screen with
 * the "interno" and "externo" values and leaves the database stamped with the server's version.
 */
package com.quasatec.garantiasintgt;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.quasatec.dbs.DBHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class SplashActivityTest extends PruebaBase {

	@Test
	public void pideLasVersionesYAbreElLoginConInternoYExterno() throws Exception {
		SplashActivity splash = abrir(SplashActivity.class);
		// Advances the main looper three seconds, which the splash wait needs before it starts the
		// next screen.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

		Intent main = siguiente(splash);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("0", main.getStringExtra("interno"));
		assertEquals("2", main.getStringExtra("externo"));
		// the server's db version (1) is newer than the copied one (0): the database was reset and stamped
		DBHelper db = new DBHelper(splash);
		// The database must be opened before reading the dates and closed afterwards.
		db.abrir();
		assertEquals("1", db.getFechasActualizacion().get("db"));
		db.cerrarDb();
	}
}
