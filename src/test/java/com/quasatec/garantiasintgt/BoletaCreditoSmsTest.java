/*
 * Checks the SMS path of BoletaCreditoActivity.enviarMensajeSms: a photo path with no file stops
 * with a dialog and sends nothing, while an existing photo sends the encrypted slip as a count
 * message followed by parts of equal size. SmsEnviados records every sendTextMessage call before
 * passing it on to ShadowSmsManager. The test then joins the parts, decrypts them with
 * Desencriptar and reads the JSON fields back.
 */
package com.quasatec.garantiasintgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.telephony.SmsManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quasatec.complementos.Desencriptar;
import com.quasatec.objetos.BoletaEnviar;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Config(shadows = BoletaCreditoSmsTest.SmsEnviados.class)
public class BoletaCreditoSmsTest extends PruebaBase {

	/** ShadowSmsManager keeps only the last message: this one keeps them all, as "number|text". */
	@Implements(SmsManager.class)
	public static class SmsEnviados extends ShadowSmsManager {
		/**
		 * Static so it outlives the shadow instance the framework creates; the test clears it
		 * before sending.
		 */
		static final List<String> ENVIADOS = new CopyOnWriteArrayList<String>();

		@Implementation
		@Override
		protected void sendTextMessage(String destino, String sc, String texto, PendingIntent s, PendingIntent d) {
			// Entries are stored as "number|text", which the test later splits at the fixed prefix
			// length.
			ENVIADOS.add(destino + "|" + texto);
			super.sendTextMessage(destino, sc, texto, s, d);
		}
	}

	@Test
	public void enviaLaBoletaCifradaPorSmsEnPartesDe150() throws Exception {
		// this slip encrypts to exactly 600 characters: four full parts and no empty fifth one
		String orden = "OT-77001 pedido de repuestos para la lavadora y el refrigerador de la sucursal central,"
				+ " entregar en bodega norte antes del viernes con factura a nombre";
		SmsEnviados.ENVIADOS.clear();
		// the shared default manager may predate this class's shadow: use one made now
		ReflectionHelpers.setStaticField(SmsManager.class, "DEFAULT_INSTANCE", SmsManager.getSmsManagerForSubscriptionId(1));
		// The second send points at this file, the first at "otra.jpg", which is never written.
		File foto = new File(ctx.getCacheDir(), "boletaPago.jpg");
		FileOutputStream out = new FileOutputStream(foto);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		sesion("1001", "Ana");
		BoletaCreditoActivity a = abrir(BoletaCreditoActivity.class);
		BoletaEnviar boleta = new BoletaEnviar("1001", "880099-Deposito-de-la-sucursal-central-de-la-zona-diez",
				orden, "350.00", "2024-03-10", "1", "1", "Q", "Pixel", "Acme", "55501001", "10.0.0.5", "boletaPago.jpg");
		a.enviarMensajeSms(boleta, new File(ctx.getCacheDir(), "otra.jpg").getPath());
		assertEquals("La imagen de la boleta no fue encontrada.", mensaje(dialogo("Imagen Boleta")));
		assertTrue(SmsEnviados.ENVIADOS.isEmpty());

		a.enviarMensajeSms(boleta, foto.getPath());

		AlertDialog d = dialogo("Resultado del Envio SMS");
		assertEquals("Informacion Enviada", mensaje(d));
		List<String> sms = SmsEnviados.ENVIADOS;
		// 600 characters in parts of 150 give four parts, plus the leading count message, five
		// messages in all.
		assertEquals(5, sms.size());
		assertEquals("55550100|4", sms.get(0)); // the count of parts goes first
		StringBuilder cifrado = new StringBuilder();
		for (String parte : sms.subList(1, sms.size())) {
			assertTrue(parte.startsWith("55550100|"));
			// substring(9) drops the 9-character "55550100|" prefix checked on the line above.
			String texto = parte.substring(9);
			assertEquals(150, texto.length());
			cifrado.append(texto);
		}
		// Parts are joined in send order, so a successful decryption also shows the order was
		// kept.
		JsonObject q = JsonParser.parseString(new Desencriptar().Desencriptacion(cifrado.toString())).getAsJsonObject();
		assertEquals("1001", q.get("codCliente").getAsString());
		assertEquals("880099-Deposito-de-la-sucursal-central-de-la-zona-diez", q.get("boleta").getAsString());
		assertEquals(orden, q.get("orden").getAsString());
		assertEquals("350.00", q.get("montos").getAsString());
		assertEquals("boletaPago.jpg", q.get("nombreFoto").getAsString());

		// Accepting the result dialog must start MenuCreditosActivity and finish the form.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent menu = siguiente(a);
		assertEquals(MenuCreditosActivity.class.getName(), menu.getComponent().getClassName());
		assertTrue(a.isFinishing());
	}
}
