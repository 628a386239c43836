/*
 * Drives the customer-service complaint and pickup screens under Robolectric against the test
 * server, with a session for client 1001 opened first in each case. It checks what each form
 * sends, the confirmation dialog, and the return to the customer-service hub. It also checks that
 * incomplete pickup forms are stopped field by field before any request goes out.
 */
package com.quasatec.garantiasintgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Customer service: complaints (ReclamosActivity) and pickup requests (RecoleccionesActivity). */
public class SacTest extends PruebaBase {

	/** Accepts the dialog and checks the screen goes back to the customer-service hub. */
	private static void vuelveAlMenuSac(Activity a, AlertDialog d) throws Exception {
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the click queued on the main thread, so the started intent exists before
		// siguiente reads it.
		ShadowLooper.idleMainLooper();
		Intent i = siguiente(a);
		assertEquals(MenuSacActivity.class.getName(), i.getComponent().getClassName());
		// Masking keeps only the CLEAR_TOP bit, so other flags on the intent cannot fail this
		// check.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		assertTrue(a.isFinishing());
	}

	private static String campo(String ruta, String nombre) throws Exception {
		// Reads the first request recorded for that path; the cast fails if the server stored it
		// as plain text rather than decrypted JSON.
		return ((JsonObject) recibido(ruta).get(0)).get(nombre).getAsString();
	}

	@Test
	public void elReclamoLlegaAlServidorYVuelveAlMenuSac() throws Exception {
		sesion("1001", "Ana");
		ReclamosActivity a = abrir(ReclamosActivity.class);
		escribir(a, R.id.edtReclamo, "La lavadora regreso con la misma falla");
		clic(a, R.id.btnEnviarReclamo);
		AlertDialog d = dialogo("Reclamos");
		// RC-00001 holds only while this is the first reference the server has issued since its
		// counter was reset.
		assertEquals("Su reclamo fue registrado con la referencia RC-00001.", mensaje(d));
		assertEquals("1001", campo("reclamosSac.html", "codCliente"));
		assertEquals("La lavadora regreso con la misma falla", campo("reclamosSac.html", "reclamos"));
		vuelveAlMenuSac(a, d);
	}

	@Test
	public void laSolicitudDeRecoleccionLlegaAlServidorYVuelveAlMenuSac() throws Exception {
		sesion("1001", "Ana");
		RecoleccionesActivity a = abrir(RecoleccionesActivity.class);
		escribir(a, R.id.edtContactoReco, "Ana Morales");
		escribir(a, R.id.edtNumContacto, "55501001");
		escribir(a, R.id.edtDirReco, "5a avenida 10-20 zona 1");
		escribir(a, R.id.edtDescReco1, "Refrigerador");
		escribir(a, R.id.edtSerieReco1, "SN-RF-11902");
		escribir(a, R.id.edtFallaReco1, "No enfria");
		clic(a, R.id.btnSolicitarRecolecion);
		AlertDialog d = dialogo("Solicitud de Garantia");
		assertEquals("Su solicitud de recoleccion fue registrada con la referencia RE-00001.", mensaje(d));
		// Pickup rows 2 and 3 were left blank, and they must arrive as "Sin Datos".
		String[][] campos = {{"nomContacto", "Ana Morales"}, {"numContacto", "55501001"}, {"dir", "5a avenida 10-20 zona 1"},
				{"descr1", "Refrigerador"}, {"serie1", "SN-RF-11902"}, {"fallas1", "No enfria"}, {"descr2", "Sin Datos"}, {"fallas3", "Sin Datos"}};
		// The field name is passed as the failure message, so a mismatch names the field.
		for (String[] c : campos) assertEquals(c[0], c[1], campo("recoleccionSac.html", c[0]));
		// The pickup address must not appear in any log message.
		for (ShadowLog.LogItem l : ShadowLog.getLogs()) assertFalse(l.msg, String.valueOf(l.msg).contains("5a avenida"));
		vuelveAlMenuSac(a, d);
	}

	@Test
	public void losFormulariosPidenLoQueFaltaSinEnviar() throws Exception {
		sesion("1001", "Ana");
		ReclamosActivity r = abrir(ReclamosActivity.class);
		clic(r, R.id.btnEnviarReclamo);
		assertEquals("Ingrese la descripcion de su reclamo", mensaje(dialogo("Descripcion del Reclamo")));

		RecoleccionesActivity a = abrir(RecoleccionesActivity.class);
		clic(a, R.id.btnSolicitarRecolecion);
		assertEquals("Ingrese el nombre del contacto", mensaje(dialogo("Nombre Contacto")));
		escribir(a, R.id.edtContactoReco, "Ana Morales");
		clic(a, R.id.btnSolicitarRecolecion);
		assertEquals("Ingrese un numero de contacto", mensaje(dialogo("Numero Contacto")));
		// Seven digits fail as an invalid number; the eight-digit value below passes.
		escribir(a, R.id.edtNumContacto, "5550100");
		clic(a, R.id.btnSolicitarRecolecion);
		assertEquals("Ingrese un numero de telefono valido", mensaje(dialogo("Numero Contacto")));
		escribir(a, R.id.edtNumContacto, "55501001");
		clic(a, R.id.btnSolicitarRecolecion);
		assertEquals("Ingrese la direccion de recoleccion y entrega", mensaje(dialogo("Direccion")));
		// None of the rejected attempts reached either server path.
		assertFalse(servidor.solicitudes.containsKey("reclamosSac.html") || servidor.solicitudes.containsKey("recoleccionSac.html"));
	}
}
