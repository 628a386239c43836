/*
 * Drives the help screen through PruebaBase's helpers. Each test opens AyudaActivity, clicks views
 * by id and then inspects the dialog or the started intent the click produced, or the server's
 * recorded requests. The report tests share enviarReporte, which fills the "Reporte de Error"
 * dialog's two fields by child position and presses its positive button, so they depend on that
 * dialog's layout order.
 */
package com.quasatec.garantiasintgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class AyudaActivityTest extends PruebaBase {

	@Test
	public void muestraLaAyudaLlamaAbreLaWebYLaVersion() throws Exception {
		AyudaActivity a = abrir(AyudaActivity.class);
		// ids and titulos are parallel arrays: clicking the i-th view must raise the dialog with
		// the i-th title, so reordering one means reordering the other.
		int[] ids = {R.id.txtbBloqueado, R.id.txtRegistro, R.id.txtTotalUsuarios};
		String[] titulos = {"Cuenta Bloqueada", "Registro", "Total de Usuarios"};
		for (int i = 0; i < ids.length; i++) {
			clic(a, ids[i]);
			assertTrue(mensaje(dialogo(titulos[i])).length() > 0);
		}
		// The icon and the text must each start the same call intent, so both are clicked and
		// checked.
		for (int id : new int[] {R.id.imgLlamar, R.id.txtLlamar}) {
			clic(a, id);
			Intent llamada = siguiente(a);
			assertEquals(Intent.ACTION_CALL, llamada.getAction());
			assertEquals("tel:55501234", llamada.getDataString());
		}
		clic(a, R.id.imgCcs);
		Intent web = siguiente(a);
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		String url = web.getStringExtra("direccion");
		// The WebView is loaded from the very intent the help screen started, so the assert ties
		// the "direccion" extra to the URL actually loaded.
		WebView vista = (WebView) abrir(WebActivity.class, web).findViewById(R.id.webView);
		assertEquals(url, shadowOf(vista).getLastLoadedUrl());
		String version = ((TextView) vista(a, R.id.txtVersion)).getText().toString();
		assertTrue(version, version.startsWith("1.0"));
	}

	@Test
	public void reportaUnErrorAlServidor() throws Exception {
		AyudaActivity a = abrir(AyudaActivity.class);
		enviarReporte(a, "1001", "La lista no carga");
		JsonObject q = (JsonObject) recibido("descErrores.html").get(0);
		assertEquals("1001", q.get("codCliente").getAsString());
		assertEquals("La lista no carga", q.get("descError").getAsString());
		assertTrue(mensaje(dialogo("Gracias por su reporte")).contains("ER-"));
	}

	@Test
	public void elReporteValidaCodigoDescripcionRespuestaYRed() throws Exception {
		AyudaActivity a = abrir(AyudaActivity.class);
		enviarReporte(a, "", "Falla");
		assertEquals("Debe ingresar su codigo de cliente.", mensaje(dialogo("Codigo Cliente")));
		enviarReporte(a, "1001", "");
		assertEquals("Describa el error encontrado por favor.", mensaje(dialogo("Descripcion Error")));
		// only blanks pass the screen: the server's "error" reply is shown
		enviarReporte(a, " ", "Falla");
		assertEquals("Debe ingresar su codigo de cliente.", mensaje(dialogo("Error al traer la informacion")));
		// After sinRed the next report must fail before anything is sent.
		sinRed();
		enviarReporte(a, "1001", "Falla");
		assertEquals("No se pudo encontrar la conexion", mensaje(dialogo("Error en Conexion MSJ -200")));
		// Of the four submissions only the blank-code one reaches the server: the two empty fields
		// stop on screen and the last stops on the missing network.
		assertEquals(1, servidor.solicitudes.get("descErrores.html").size());
	}

	private static void enviarReporte(AyudaActivity a, String codigo, String descripcion) throws Exception {
		clic(a, R.id.txtReportarError);
		AlertDialog d = dialogo("Reporte de Error");
		// The dialog's custom view holds the client code field at child 0 and the description at
		// child 1.
		ViewGroup campos = (ViewGroup) shadowOf(d).getView();
		((EditText) campos.getChildAt(0)).setText(codigo);
		((EditText) campos.getChildAt(1)).setText(descripcion);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the work posted by the click run before the caller looks for
		// the resulting dialog.
		ShadowLooper.idleMainLooper();
	}
}
