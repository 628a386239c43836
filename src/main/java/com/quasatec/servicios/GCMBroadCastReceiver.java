package com.quasatec.servicios;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Recibe las notificaciones de GCM (com.google.android.c2dm.intent.RECEIVE) y se las pasa a
 * GCMService manteniendo el dispositivo despierto hasta que el servicio llama a
 * completeWakefulIntent.
 */
public class GCMBroadCastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The same intent, extras included, is sent explicitly to GCMService in this package.
		ComponentName comp = new ComponentName(context.getPackageName(),
				GCMService.class.getName());
		startWakefulService(context, intent.setComponent(comp));
		// RESULT_OK marks the ordered broadcast as handled.
		setResultCode(Activity.RESULT_OK);
	}
}
