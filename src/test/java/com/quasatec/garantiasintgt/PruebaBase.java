package com.quasatec.garantiasintgt;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.quasatec.stub.ServidorStub;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Host side shared by the tests: the stand-in server (one per sandbox, back to its seed data before
 * each case), the device folder DBHelper's fixed path expects, a fresh local database, and small
 * helpers to drive the screens as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaBase {

	/**
	 * DBHelper opens the database at this full device path, so the folder must exist on the host.
	 */
	static final String CARPETA_DB = "/data/data/com.quasatec.garantiasintgt/databases/";
	static ServidorStub servidor;
	Context ctx;

	@Before
	public void prepararHost() throws Exception {
		// The server is static and started once. Port 0 picks a free port, and its URL is
		// published as the system property "servidor".
		if (servidor == null) {
			servidor = ServidorStub.iniciar(0);
			System.setProperty("servidor", servidor.url());
		}
		// Returning to seed data before every case keeps clients, recorded requests and tokens
		// from leaking between cases.
		servidor.reiniciar();
		new File(CARPETA_DB).mkdirs();
		ctx = RuntimeEnvironment.getApplication();
		// Deleted by full path so each case starts with an empty database.
		ctx.deleteDatabase(CARPETA_DB + "intgt.db");
	}

	/** Preferences as a login leaves them, for screens reached after it. */
	void sesion(String codCliente, String nombre) {
		// commit writes synchronously, so the values are in place before the screen reads them.
		ctx.getSharedPreferences("PreferenciasAppGarantias", Context.MODE_PRIVATE).edit()
				.putString("cod_cliente", codCliente).putString("nombre", nombre).commit();
	}

	void sinRed() {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no info for either mobile or wifi the device has no connection.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
	}

	static <T extends Activity> T abrir(Class<T> clase) {
		// setup takes the activity through create, start and resume and makes it visible.
		return Robolectric.buildActivity(clase).setup().get();
	}

	static <T extends Activity> T abrir(Class<T> clase, Intent intent) {
		return Robolectric.buildActivity(clase, intent).setup().get();
	}

	/** Runs the main looper until the condition holds (background tasks run on real threads). */
	static void esperar(Callable<Boolean> condicion) throws Exception {
		// Fails after 15 s. Each round idles the main looper and then sleeps 20 ms so background
		// threads can progress.
		long limite = System.currentTimeMillis() + 15000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condicion.call()) return;
			assertTrue("tiempo agotado esperando", System.currentTimeMillis() < limite);
			Thread.sleep(20);
		}
	}

	/** Waits for the latest alert dialog to show with this title, and returns it. */
	static AlertDialog dialogo(final String titulo) throws Exception {
		esperar(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				// getTitle may be null; String.valueOf turns it into "null", which matches no
				// awaited title.
				return d != null && d.isShowing() && titulo.equals(String.valueOf(shadowOf(d).getTitle()));
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String mensaje(AlertDialog d) {
		return String.valueOf(shadowOf(d).getMessage());
	}

	/** Waits for the screen to start another one, and returns that intent. */
	static Intent siguiente(final Activity a) throws Exception {
		final Intent[] i = new Intent[1];
		esperar(new Callable<Boolean>() {
			public Boolean call() {
				// Reading the next started activity removes it, so each intent can be taken only
				// once.
				i[0] = shadowOf(a).getNextStartedActivity();
				return i[0] != null;
			}
		});
		return i[0];
	}

	static void escribir(Activity a, int id, String texto) {
		((EditText) a.findViewById(id)).setText(texto);
	}

	static void clic(Activity a, int id) {
		a.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	static void clicFila(ListView lista, int posicion) {
		// The position is passed as the row id as well.
		lista.performItemClick(lista.getAdapter().getView(posicion, null, lista), posicion, posicion);
		ShadowLooper.idleMainLooper();
	}

	/** Waits until the server has received a request on that path, and returns them all. */
	static List<Object> recibido(final String ruta) throws Exception {
		esperar(new Callable<Boolean>() {
			public Boolean call() {
				return servidor.solicitudes.containsKey(ruta);
			}
		});
		return servidor.solicitudes.get(ruta);
	}

	static Dialog dialogoActual() {
		return ShadowDialog.getLatestDialog();
	}

	static View vista(Activity a, int id) {
		return a.findViewById(id);
	}
}
