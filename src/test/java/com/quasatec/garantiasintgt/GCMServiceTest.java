/*
 * Sends a GCM receive broadcast to the app, checks that it starts GCMService, runs that service
 * inside the test and reads back the notification it posts. The push text is split at "@": the
 * part before it becomes the notification text and the part after it picks the title, and without
 * it the default title is kept.
 */
package com.quasatec.garantiasintgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.quasatec.servicios.GCMService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class GCMServiceTest extends PruebaBase {

	@Test
	public void unPushMuestraLaNotificacionConElTituloDelAsunto() throws Exception {
		Notification n = recibirPush("Su boleta fue aprobada@creditos");
		assertEquals("Creditos Acme", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Su boleta fue aprobada", n.extras.getString(Notification.EXTRA_TEXT));
		// without "@subject" the default title stays
		assertEquals("Acme App", recibirPush("Aviso general").extras.getString(Notification.EXTRA_TITLE));
	}

	private Notification recibirPush(String extra) {
		Application app = (Application) ctx;
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.addCategory("com.quasatec.garantiasintgt").putExtra("extra", extra));
		// Runs the queued broadcast delivery so the receiver has started the service before it is
		// looked up.
		ShadowLooper.idleMainLooper();
		Intent servicio = shadowOf(app).getNextStartedService();
		assertNotNull("el receptor no inicio GCMService", servicio);
		assertEquals(GCMService.class.getName(), servicio.getComponent().getClassName());
		// The recorded intent is handed to the service directly, because Robolectric records
		// started services instead of running them.
		Robolectric.buildIntentService(GCMService.class, servicio).create().handleIntent();
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		return shadowOf(nm).getAllNotifications().get(0);
	}
}
