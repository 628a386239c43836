/*
 * Drives the settings screen for client 1001, stored locally as a login leaves it, with its
 * password encrypted. The change-password dialog is kept in the field cambio between steps.
 * cambiar fills that dialog, presses its button and returns the next dialog by title. A successful
 * change updates the server and deletes the local user. Validation failures never send
 * "cambioContrasenaApp.html", and a server rejection leaves both copies unchanged. The
 * notification dialog shows the server's preferences and sends the toggled ones back.
 */
package com.quasatec.garantiasintgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.quasatec.complementos.Encriptar;
import com.quasatec.dbs.DBHelper;
import com.quasatec.objetos.Usuario;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class ConfiguracionActivityTest extends PruebaBase {

	/**
	 * Each password test sets it from dialogoActual right after clicking the change button;
	 * cambiar reads it, so it must be set before any cambiar call.
	 */
	private Dialog cambio;

	/** Client 1001 stored locally as a login leaves it (password encrypted), then the settings screen. */
	private ConfiguracionActivity configuracion() throws Exception {
		sesion("1001", "Ana");
		DBHelper db = new DBHelper(ctx);
		db.abrir();
		db.insertarUsuario(new Usuario("1001", new Encriptar().encriptacion("clave123"), "Ana", "Morales",
				"ana.morales@example.com", "55501001", "Si"));
		db.cerrarDb();
		return abrir(ConfiguracionActivity.class);
	}

	/**
	 * Reads the local row for 1001 over its own connection; null means the user was removed.
	 */
	private Usuario local() throws Exception {
		DBHelper db = new DBHelper(ctx);
		db.abrir();
		Usuario u = db.getUsuario("1001");
		db.cerrarDb();
		return u;
	}

	/**
	 * Each call overwrites all three fields, so the same dialog can be reused for successive
	 * attempts.
	 */
	private AlertDialog cambiar(String actual, String nueva, String repetir, String titulo) throws Exception {
		((EditText) cambio.findViewById(R.id.edtActualConf)).setText(actual);
		((EditText) cambio.findViewById(R.id.edtNuevaUnoConf)).setText(nueva);
		((EditText) cambio.findViewById(R.id.edtRepetirConf)).setText(repetir);
		cambio.findViewById(R.id.btnCambioContrasenaConf).performClick();
		return dialogo(titulo);
	}

	private static void aceptar(AlertDialog d) {
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the positive button's handler run before the caller checks which dialogs are
		// still showing.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void cambiaLaContrasenaEnElServidorYBorraElUsuarioLocal() throws Exception {
		ConfiguracionActivity a = configuracion();
		clic(a, R.id.btnCambiarContrasena);
		cambio = dialogoActual();
		AlertDialog d = cambiar("clave123", "nueva456", "nueva456", "Transaccion Exitosa");
		assertEquals("Su contrasena fue cambiada.", mensaje(d));
		assertEquals("nueva456", servidor.clientes.get("1001").contrasena);
		// Accepting the success message must also close the password dialog and leave no local
		// user.
		aceptar(d);
		assertFalse(cambio.isShowing());
		assertNull(local());
	}

	@Test
	public void elDialogoDeContrasenaValidaYMuestraElErrorDelServidor() throws Exception {
		ConfiguracionActivity a = configuracion();
		clic(a, R.id.btnCambiarContrasena);
		cambio = dialogoActual();
		// The three checks run in order: empty current password, new passwords that differ, then a
		// 3-character password, under the 6-character minimum.
		assertEquals("Debe ingresar su Contraseña actual.", mensaje(cambiar("", "nueva456", "nueva456", "Contraseña Actual")));
		assertEquals("La nueva Contraseña no coinciden.", mensaje(cambiar("clave123", "nueva456", "nueva457", "Contraseñas no coinciden")));
		assertEquals("La Contraseña debe tener al menos 6 digitos y maximo 26 digitos", mensaje(cambiar("clave123", "abc", "abc", "Contraseña")));
		assertFalse(servidor.solicitudes.containsKey("cambioContrasenaApp.html"));

		// A wrong current password passes the screen's checks, so the server's rejection message
		// is what appears.
		AlertDialog e = cambiar("otra999", "nueva456", "nueva456", "Error al traer la informacion");
		assertEquals("La contrasena actual no es correcta.", mensaje(e));
		aceptar(e);
		assertEquals("clave123", servidor.clientes.get("1001").contrasena);
		assertNotNull(local());
	}

	@Test
	public void lasOpcionesDeNotificacionMuestranLasDelServidorYGuardanElCambio() throws Exception {
		ConfiguracionActivity a = configuracion();
		clic(a, R.id.btnNotificaciones);
		// esperar polls until the current dialog is showing and contains the swtTecnico toggle, so
		// the options are read only once that dialog has been built.
		esperar(() -> dialogoActual() != null && dialogoActual().isShowing() && dialogoActual().findViewById(R.id.swtTecnico) != null);
		Dialog opciones = dialogoActual();
		ToggleButton creditos = (ToggleButton) opciones.findViewById(R.id.swtCreditos);
		assertTrue(((ToggleButton) opciones.findViewById(R.id.swtTecnico)).isChecked());
		assertTrue(((ToggleButton) opciones.findViewById(R.id.swtSac)).isChecked());
		assertFalse(creditos.isChecked());

		// Credits starts off; one click turns it on, and the server then records "Si" for it while
		// the technician preference stays "Si".
		creditos.performClick();
		opciones.findViewById(R.id.btnCambiarNotificacionesConf).performClick();
		AlertDialog d = dialogo("Transaccion Exitosa");
		assertEquals("Sus preferencias de notificaciones fueron actualizadas.", mensaje(d));
		assertEquals("Si", servidor.clientes.get("1001").creditos);
		assertEquals("Si", servidor.clientes.get("1001").tecnico);
		aceptar(d);
		assertFalse(opciones.isShowing());
	}
}
