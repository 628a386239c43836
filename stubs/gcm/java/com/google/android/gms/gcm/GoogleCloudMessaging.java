/*
 * Stand-in for Google's GCM client (com.google.android.gms:play-services-gcm), which no public
 * Maven registry serves. It keeps the two calls the app makes, getInstance and register, and makes
 * the registration token locally instead of asking Google's servers for one. Nothing is ever
 * pushed to such a token: a test sends the RECEIVE broadcast to GCMBroadCastReceiver itself.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	private static GoogleCloudMessaging instancia;

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instancia == null) {
			instancia = new GoogleCloudMessaging();
		}
		return instancia;
	}

	/**
	 * A new random token each call, shaped like GCM's ("APA91b..."). As with the real client, call it
	 * off the main thread and give it at least one sender id.
	 */
	public String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0) {
			throw new IllegalArgumentException("No senderIds");
		}
		// Unlike the real client, there is no network call, so this never throws IOException.
		return "APA91b" + UUID.randomUUID().toString().replace("-", "");
	}
}
