/*
 * Handles each incoming intent on the IntentService worker thread: the "extra" string becomes a
 * notification, and the intent is completed afterwards. The text is split on "@" into a message
 * and a subject code, the subject picks the title, and the device vibrates before posting.
 */
package com.quasatec.servicios;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.quasatec.garantiasintgt.R;
import com.quasatec.garantiasintgt.SplashActivity;

public class GCMService extends IntentService {
	
	private NotificationManager mNotificationManager;
	    /**
	     * Passed to notify on every call, so each new notification replaces the one still shown
	     * instead of stacking.
	     */
	    private int NOTIFICATION_ID = 1234;

	    public GCMService() {		
	        super("Listener-Service");
	    }

	    @Override
	    protected void onHandleIntent(Intent intent) {
	        String extra = intent.getExtras().getString("extra");
	        sendNotification(extra);
	        // Runs only after sendNotification returns, so the intent is marked complete once the
	        // notification is posted.
	        GCMBroadCastReceiver.completeWakefulIntent(intent);
	    }

	    /**
	     * Método para mostrar la notificación al usuario, donde podrá ver el mensaje recibido
	     * @param msg Mensaje a mostrar en la notificación.
	     */
	    private void sendNotification(String msg) {
	    	String [] mensajeRecibido;
	    	String mensaje = "Acme App";
	    	String titulo = "Acme App";
	    	
	    	try{	    		
	    		mensajeRecibido = msg.split("@"); //Dividir el mensaje recibido, formato "mensaje @ asunto"
	    		
	    		// Example: "Hola@sac" splits to ["Hola", "sac"] and gets the customer-service
	    		// title; matching is exact, so "Hola @ sac" yields " sac" and keeps the default
	    		// title.
	    		if(mensajeRecibido[1].equals("sac"))
	    			titulo = "Servicio al Cliente";
	    		else if(mensajeRecibido[1].equals("creditos"))
	    			titulo = "Creditos Acme";
	    		
	    		// Assigned after the subject check, so text with no "@" throws at index 1 first
	    		// and both title and message stay at their defaults.
	    		mensaje = mensajeRecibido[0];
	    	}catch(Exception e)
	    	{
	    		Log.e("pers", e.toString());
	    	}
	    	
	    	//Vibrar el dispositivo por .8 segundos
	    	((Vibrator)this.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(800);
	    	
	    	//Asignando el notificacion manager y generando la notificación
	        mNotificationManager = (NotificationManager) this
	                .getSystemService(Context.NOTIFICATION_SERVICE);

	        // Tapping the notification opens SplashActivity; setAutoCancel below removes the
	        // notification on that tap.
	        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
	                new Intent(this, SplashActivity.class), 0);

	        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
	                this).setSmallIcon(R.drawable.ic_launcher)
	                .setContentTitle(titulo)
	                .setStyle(new NotificationCompat.BigTextStyle()
	                .bigText(mensaje)).setAutoCancel(true).setContentText(mensaje);

	        mBuilder.setContentIntent(contentIntent);
	        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	    }
}
