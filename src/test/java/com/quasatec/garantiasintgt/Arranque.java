package com.quasatec.garantiasintgt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quasatec.stub.ServidorStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * The app's start in its host (not part of the test run): starts the stand-in server, points the
 * app's "servidor" setting at it, creates the device folder DBHelper expects, launches
 * SplashActivity and follows the screens it starts until MainActivity shows, printing each one.
 * Run: mvn -B -ntp test -Dtest=Arranque -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {

	@Test
	public void arrancar() throws Exception {
		// Integer.getInteger gives 0 when the "puerto" property is absent or not a number, so read
		// the actual address from servidor.url(), not from the property.
		ServidorStub servidor = ServidorStub.iniciar(Integer.getInteger("puerto", 0));
		// Set before SplashActivity is built, so the app reads this address from its first screen
		// on.
		System.setProperty("servidor", servidor.url());
		System.out.println("Servidor de prueba: " + servidor.url());
		// The result of mkdirs() is ignored, so a folder left from an earlier run is fine.
		new File("/data/data/com.quasatec.garantiasintgt/databases/").mkdirs();

		Activity actual = Robolectric.buildActivity(SplashActivity.class).setup().get();
		mostrar(actual);
		// Moves the main looper's clock 3 seconds ahead, so delayed posts from the splash screen
		// run before polling begins.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		// Polling gives up after 20 seconds even if MainActivity never shows, and the run then
		// ends without a failure.
		long limite = System.currentTimeMillis() + 20000;
		while (!(actual instanceof MainActivity) && System.currentTimeMillis() < limite) {
			Intent siguiente = shadowOf(actual).getNextStartedActivity();
			if (siguiente == null) {
				// Background work may still be running. Sleep briefly, then run whatever it posted
				// to the main thread.
				Thread.sleep(50);
				ShadowLooper.idleMainLooper();
				continue;
			}
			// Only explicit intents can be followed here, because getComponent() is null for an
			// implicit one.
			Class<? extends Activity> clase = Class.forName(siguiente.getComponent().getClassName()).asSubclass(Activity.class);
			actual = Robolectric.buildActivity(clase, siguiente).setup().get();
			System.out.println("extras: " + siguiente.getExtras());
			mostrar(actual);
		}
		servidor.detener();
	}

	private static void mostrar(Activity a) {
		System.out.println("== Pantalla: " + a.getClass().getSimpleName());
		textos(a.getWindow().getDecorView());
	}

	private static void textos(View v) {
		if (v instanceof TextView && v.isShown()) {
			TextView t = (TextView) v;
			// An empty field prints its hint in parentheses instead, and a missing hint prints
			// "(null)".
			String texto = t.getText().length() > 0 ? t.getText().toString() : "(" + t.getHint() + ")";
			System.out.println("   " + t.getClass().getSimpleName() + ": " + texto);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				textos(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
