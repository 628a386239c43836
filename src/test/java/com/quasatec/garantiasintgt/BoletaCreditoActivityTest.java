/*
 * Exercises the payment-slip form end to end. formulario logs in, opens MainActivity with
 * catalogue version extras and waits until the local DBHelper holds four banks and four payment
 * types, then opens BoletaCreditoActivity. The helpers elegir, fecha and foto fill the spinners,
 * the date and the photo as a user would; foto relies on the Media provider registered under the
 * "media" authority to learn the camera file's path. Tests then press send and check either the
 * dialog, the recorded request and the uploaded photo, or the validation message for each missing
 * field in turn.
 */
package com.quasatec.garantiasintgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quasatec.dbs.DBHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;

public class BoletaCreditoActivityTest extends PruebaBase {

	/** Host's "media" provider: the framework scans the camera's file:// output through it. */
	public static class Media extends ContentProvider {
		/**
		 * Path received by the last call(); foto resets it to null so a value left from an earlier
		 * step can't satisfy its assert.
		 */
		static String archivo;

		/**
		 * Records the path passed in arg and answers with a fixed content URI under EXTRA_STREAM;
		 * the other provider methods return empty values.
		 */
		public Bundle call(String metodo, String arg, Bundle extras) {
			archivo = arg;
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return b;
		}
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** Login screen with a newer server catalogue version fills banks and payment types, then the slip form opens. */
	private BoletaCreditoActivity formulario() throws Exception {
		sesion("1001", "Ana");
		Robolectric.setupContentProvider(Media.class, "media");
		abrir(MainActivity.class, new Intent(ctx, MainActivity.class).putExtra("interno", "0").putExtra("externo", "2"));
		// esperar polls with a fresh DBHelper until both tables hold four rows, so the form opens
		// only after the fill has finished; each check opens and closes its own connection.
		esperar(() -> {
			DBHelper db = new DBHelper(ctx);
			db.abrir();
			boolean listo = db.getBancos().size() == 4 && db.getTiposPago().size() == 4;
			db.cerrarDb();
			return listo;
		});
		return abrir(BoletaCreditoActivity.class);
	}

	private static AlertDialog enviar(Activity a, String titulo) throws Exception {
		clic(a, R.id.btnEnviarBoletaPago);
		return dialogo(titulo);
	}

	/** Opens the spinner's list as a user does and taps the row that shows this text. */
	private static void elegir(Activity a, int spinner, int texto, String valor) {
		clic(a, spinner);
		// The dropdown list is reached through the spinner's private mPopup field via reflection.
		ListView l = ((ListPopupWindow) ReflectionHelpers.getField(a.findViewById(spinner), "mPopup")).getListView();
		for (int i = 0; i < l.getCount(); i++) {
			// Rows are built from the adapter rather than read from on-screen children, so rows
			// not currently visible are still matched.
			View fila = l.getAdapter().getView(i, null, l);
			if (((TextView) fila.findViewById(texto)).getText().toString().equals(valor)) {
				l.performItemClick(fila, i, l.getItemIdAtPosition(i));
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		// Reaching here means no row in the list shows exactly that text.
		throw new AssertionError("no row shows " + valor);
	}

	private static void fecha(Activity a) {
		clic(a, R.id.txtFechaBoleta);
		DatePickerDialog d = (DatePickerDialog) dialogoActual();
		// DatePicker months are zero-based, so (2024, 2, 5) is 5 March 2024, which the form shows
		// as "5/3/2024 " with a trailing space.
		d.updateDate(2024, 2, 5);
		d.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The user takes the picture: the camera writes a JPEG to the file it was given and answers OK. */
	private static void foto(Activity a) throws Exception {
		Media.archivo = null;
		clic(a, R.id.imgAdjuntarBolera);
		// The camera is started for a result; the test then acts as the camera by writing the file
		// and delivering RESULT_OK.
		Intent camara = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camara.getAction());
		// The file name joins client code 1001 and slip number 990077, so the slip number must be
		// typed before foto is called.
		assertTrue(Media.archivo, Media.archivo.endsWith("/DCIM/BoletasComercio/BoletaCliente1001Numero990077.jpg"));
		FileOutputStream out = new FileOutputStream(Media.archivo);
		// A small 40x30 bitmap compressed to JPEG leaves a real image file for the form to read.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(a).receiveResult(camara, Activity.RESULT_OK, null);
	}

	@Test
	public void enviaLaBoletaConSuFotoYVuelveAlMenuDeCreditos() throws Exception {
		BoletaCreditoActivity a = formulario();
		elegir(a, R.id.spnBancos, R.id.txtBanco, "Banco Quetzal");
		elegir(a, R.id.spnTipoPagos, R.id.txtTipoPago, "Transferencia");
		elegir(a, R.id.spnDivisa, R.id.txtDivisa, "$");
		escribir(a, R.id.edtBoletaBanco, "990077");
		escribir(a, R.id.edtOrdenCompra, "OT-77045");
		escribir(a, R.id.edtMonto, "125.50");
		fecha(a);
		assertEquals("5/3/2024 ", ((TextView) a.findViewById(R.id.txtFechaBoleta)).getText().toString());
		foto(a);

		AlertDialog d = enviar(a, "Envio de Boleta de Pago");
		assertEquals("Su boleta 990077 fue recibida con la referencia BP-00001.", mensaje(d));
		JsonObject q = (JsonObject) recibido("boletasCredito.html").get(0);
		// Pairs of field name and expected string; banco "2" and tipoPago "3" are the values the
		// form sends for the chosen rows, not their labels.
		String[][] campos = {{"codCliente", "1001"}, {"boleta", "990077"}, {"orden", "OT-77045"}, {"montos", "125.50"},
				{"fechaCapturada", "5/3/2024 "}, {"banco", "2"}, {"tipoPago", "3"}, {"divisa", "$"},
				{"nombreFoto", "BoletaCliente1001Numero990077"}};
		for (String[] c : campos) assertEquals(c[0], c[1], q.get(c[0]).getAsString());
		// The server keeps uploaded photos by name, the same name sent as nombreFoto.
		assertTrue(servidor.fotos.get("BoletaCliente1001Numero990077").length > 0);

		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent menu = siguiente(a);
		assertEquals(MenuCreditosActivity.class.getName(), menu.getComponent().getClassName());
		// Only these two flags are masked out, so any other flags on the intent don't affect the
		// check.
		int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
		assertEquals(flags, menu.getFlags() & flags);
		assertTrue(a.isFinishing());
	}

	@Test
	public void validaCampoPorCampoEnOrdenYSinRedNoEnvia() throws Exception {
		BoletaCreditoActivity a = formulario();
		// Each press stops at the first missing field, in the order slip number, amount, date,
		// photo, bank, payment type; filling one field moves the message on to the next.
		assertEquals("Ingrese su numero de boleta", mensaje(enviar(a, "No. Boleta")));
		escribir(a, R.id.edtBoletaBanco, "990077");
		assertEquals("Ingrese el monto de la boleta", mensaje(enviar(a, "Monto Total")));
		escribir(a, R.id.edtMonto, "125.50");
		assertEquals("Ingrese la fecha de la boleta", mensaje(enviar(a, "Fecha de Boleta")));
		fecha(a);
		assertEquals("Favor de adjuntar una foto de su boleta", mensaje(enviar(a, "Foto de la boleta")));
		foto(a);
		assertEquals("Favor seleccione el banco de la boleta", mensaje(enviar(a, "Banco")));
		elegir(a, R.id.spnBancos, R.id.txtBanco, "Banco del Altiplano");
		assertEquals("Favor seleccione un tipo de pago", mensaje(enviar(a, "Tipo de Pago")));
		elegir(a, R.id.spnTipoPagos, R.id.txtTipoPago, "Deposito en efectivo");
		// With every field valid, sinRed leaves only the network check to fail, and no
		// "boletasCredito.html" request may be recorded.
		sinRed();
		assertEquals("No se pudo encontrar la conexion", mensaje(enviar(a, "Error en Conexion MSJ -200")));
		assertFalse(servidor.solicitudes.containsKey("boletasCredito.html"));
	}
}
