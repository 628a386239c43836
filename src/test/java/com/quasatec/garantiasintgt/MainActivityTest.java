/*
 * Drives MainActivity against the test server: the catalogue refresh when the stored version is
 * behind, a server login that saves the user and preferences, a later login served from the local
 * database, the forced password change, the exit prompt and the order of input checks. Each case
 * starts from a fresh local database and reset server data, so clients 1001 and 1002 come from the
 * server's seed data.
 */
package com.quasatec.garantiasintgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.quasatec.complementos.Encriptar;
import com.quasatec.dbs.DBHelper;
import com.quasatec.objetos.Bancos;
import com.quasatec.objetos.NumerosCuentaBanco;
import com.quasatec.objetos.Usuario;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public class MainActivityTest extends PruebaBase {

	@Test
	public void actualizaBancosCuentasYTiposDePagoCuandoInternoEsMenorQueExterno() throws Exception {
		// The "interno" and "externo" extras are compared, and with 0 below 2 the screen downloads
		// banks, accounts and payment types; afterwards "2" is stored under "info".
		abrir(MainActivity.class, new Intent(ctx, MainActivity.class).putExtra("interno", "0").putExtra("externo", "2"));
		// The download runs in the background, so the test polls until all three tables hold four
		// rows, opening and closing a DBHelper on each poll.
		esperar(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				DBHelper db = db();
				boolean listo = db.getBancos().size() == 4 && db.getNumerosCuenta().size() == 4 && db.getTiposPago().size() == 4;
				db.cerrarDb();
				return listo;
			}
		});
		DBHelper db = db();
		ArrayList<Bancos> bancos = db.getBancos();
		assertEquals("Banco del Altiplano", bancos.get(1).getNombre());
		assertEquals("banco_altiplano.png", bancos.get(1).getPath());
		assertEquals("Cooperativa Maya", bancos.get(3).getNombre());
		// A bank with no image is stored with the text "null" as its path.
		assertEquals("null", bancos.get(3).getPath());
		assertTrue(new File(ctx.getDir("Imagenes", Context.MODE_PRIVATE), "banco_altiplano.png").length() > 0);
		assertTrue(new File(ctx.getDir("Imagenes", Context.MODE_PRIVATE), "banco_quetzal.png").length() > 0);
		NumerosCuentaBanco cuenta = db.getNumerosCuenta().get(3);
		assertEquals("Cooperativa Maya", cuenta.getNombreBanco());
		assertEquals("44-120033-9", cuenta.getCuenta());
		assertEquals("Q", cuenta.getDivisa());
		assertEquals("Transferencia", db.getTiposPago().get(3).getNombreTipoPago());
		assertEquals("2", db.getFechasActualizacion().get("info"));
		db.cerrarDb();
	}

	@Test
	public void loginPorServidorGuardaUsuarioYPreferenciasYAbreMenu_oMuestraElErrorDelServidor() throws Exception {
		MainActivity main = abrir(MainActivity.class);
		ingresar(main, "1001", "incorrecta");
		// A wrong password shows the server's message in a dialog, and the same screen is then
		// reused for the right password.
		assertEquals("Codigo de cliente o contrasena incorrectos.", mensaje(dialogo("Error al Iniciar Sesion")));

		ingresar(main, "1001", "clave123");
		assertEquals(MenuActivity.class.getName(), siguiente(main).getComponent().getClassName());
		assertTrue(main.isFinishing());
		SharedPreferences prefs = ctx.getSharedPreferences("PreferenciasAppGarantias", Context.MODE_PRIVATE);
		assertEquals("1001", prefs.getString("cod_cliente", null));
		assertEquals("Ana", prefs.getString("nombre", null));
		assertEquals("Morales", prefs.getString("apellido", null));
		assertEquals("ana.morales@example.com", prefs.getString("correo", null));
		assertEquals("55501001", prefs.getString("celular", null));
		DBHelper db = db();
		assertTrue(db.existeUsuario("1001", "clave123"));
		// The local copy holds the password only in encrypted form, yet existeUsuario still
		// matches the plain one.
		assertFalse("clave123".equals(db.getUsuario("1001").getContrasena()));
		db.cerrarDb();
	}

	@Test
	public void segundoLoginEntraConLaBaseLocalYLoReportaAlServidor() throws Exception {
		MainActivity primero = abrir(MainActivity.class);
		ingresar(primero, "1001", "clave123");
		// Takes the first menu intent off the queue, which also waits for the local user to be
		// stored, before the password is changed on the server.
		siguiente(primero);
		servidor.clientes.get("1001").contrasena = "cambiadaEnServidor"; // only the local path can succeed now

		MainActivity main = abrir(MainActivity.class);
		ingresar(main, "1001", "clave123");
		assertEquals(MenuActivity.class.getName(), siguiente(main).getComponent().getClassName());
		// The local login still reports itself to registroInicioSesionApp.html, while
		// loginCliente.html was called only once, by the first login.
		JsonObject registro = (JsonObject) recibido("registroInicioSesionApp.html").get(0);
		assertEquals("1001", registro.get("codCliente").getAsString());
		assertEquals(1, servidor.solicitudes.get("loginCliente.html").size());
	}

	@Test
	public void cambioDeContrasenaObligatorioAlIniciarSesion() throws Exception {
		MainActivity main = abrir(MainActivity.class);
		AlertDialog cambio = abrirCambio(main);
		EditText actual = campo(cambio, 0);
		// The current password field is filled with the password just used and locked against
		// editing.
		assertEquals("temporal1", actual.getText().toString());
		assertFalse(actual.isEnabled());
		DBHelper db = db(); // a local copy of the user under the old password
		db.insertarUsuario(new Usuario("1002", new Encriptar().encriptacion("temporal1"), "Jorge", "Castillo", "", "", "Si"));
		db.cerrarDb();
		enviarCambio(cambio, "nueva456", "nueva456");

		AlertDialog ok = dialogo("Transaccion Exitosa");
		assertEquals("Su contrasena fue cambiada.", mensaje(ok));
		ok.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		db = db();
		assertEquals(null, db.getUsuario("1002"));
		db.cerrarDb();
		JsonObject q = (JsonObject) recibido("cambioContrasenaApp.html").get(0);
		assertEquals("1002", q.get("codCliente").getAsString());
		// The request carries both the old and the new password in plain text, and afterwards the
		// server has cleared the reset flag of client 1002.
		assertEquals("temporal1", q.get("actual").getAsString());
		assertEquals("nueva456", q.get("nueva").getAsString());
		assertEquals("nueva456", servidor.clientes.get("1002").contrasena);
		assertFalse(servidor.clientes.get("1002").reseteo);
	}

	@Test
	public void atrasPreguntaSiDeseaSalir() throws Exception {
		MainActivity main = abrir(MainActivity.class);
		// onKeyDown consumes Back by returning true and asks first; only the positive button
		// finishes the screen.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog salir = dialogo("Salir");
		assertEquals("Esta seguro de que desea salir?", mensaje(salir));
		salir.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(main.isFinishing());
	}

	@Test
	public void validacionDelLoginEnOrdenYSinRed() throws Exception {
		MainActivity main = abrir(MainActivity.class);
		// An empty code is reported before the password, and the password check shows only once a
		// code is typed.
		ingresar(main, "", "");
		assertEquals("Ingrese su codigo de cliente", mensaje(dialogo("Codigo Cliente")));
		ingresar(main, "1001", "");
		assertEquals("Ingrese su contraseña", mensaje(dialogo("Contraseña")));

		// With both network types cleared, login stops at the -200 connection dialog before any
		// request reaches loginCliente.html.
		sinRed();
		ingresar(main, "1001", "clave123");
		assertEquals("No se pudo encontrar la conexion", mensaje(dialogo("Error en Conexion MSJ -200")));
		assertFalse(servidor.solicitudes.containsKey("loginCliente.html"));
	}

	@Test
	public void validacionDelDialogoDeCambioDeContrasena() throws Exception {
		MainActivity main = abrir(MainActivity.class);
		enviarCambio(abrirCambio(main), "", "");
		assertEquals("Debe ingresar su nueva contraseña.", mensaje(dialogo("Nueva Contraseña")));
		enviarCambio(abrirCambio(main), "nueva456", "otra4567");
		assertEquals("La nueva contraseña no coinciden.", mensaje(dialogo("Contraseñas no coinciden")));
		// "abc" passes the empty and match checks and fails only the 6 to 26 length rule, and none
		// of the three attempts reaches cambioContrasenaApp.html.
		enviarCambio(abrirCambio(main), "abc", "abc");
		assertEquals("La contraseña debe tener al menos 6 digitos y maximo 26 digitos", mensaje(dialogo("Contraseña")));
		assertFalse(servidor.solicitudes.containsKey("cambioContrasenaApp.html"));
	}

	/**
	 * Opens a DBHelper on the same database the activity uses; callers must close it with
	 * cerrarDb.
	 */
	private DBHelper db() throws Exception {
		DBHelper db = new DBHelper(ctx);
		db.abrir();
		return db;
	}

	/**
	 * The click helper only idles the main looper, so server replies still need dialogo or
	 * siguiente to wait for them.
	 */
	private static void ingresar(MainActivity main, String codigo, String contrasena) {
		escribir(main, R.id.edtCodigo, codigo);
		escribir(main, R.id.edtContrasena, contrasena);
		clic(main, R.id.btnIngresar);
	}

	/** Logs in as 1002 (due for a change), accepts the notice and returns the change dialog it opens. */
	private static AlertDialog abrirCambio(MainActivity main) throws Exception {
		ingresar(main, "1002", "temporal1");
		AlertDialog aviso = dialogo("Cambio de Contraseña");
		assertEquals("Debe cambiar su contrasena antes de continuar.", mensaje(aviso));
		aviso.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		AlertDialog cambio = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(cambio != aviso && cambio.isShowing());
		return cambio;
	}

	private static EditText campo(AlertDialog d, int i) {
		// Child order in the change dialog's layout: 0 is the current password, 1 the new one, 2
		// the repeat, as enviarCambio and the checks above rely on.
		return (EditText) ((LinearLayout) shadowOf(d).getView()).getChildAt(i);
	}

	private static void enviarCambio(AlertDialog cambio, String nueva, String repetir) {
		campo(cambio, 1).setText(nueva);
		campo(cambio, 2).setText(repetir);
		cambio.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}
}
