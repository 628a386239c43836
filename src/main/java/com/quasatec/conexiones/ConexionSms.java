/*
 * Sends a JSON string by SMS from a background task, but only when the photo file at the given
 * path exists, and then reports the outcome in a dialog. onPreExecute shows a progress dialog.
 * doInBackground sends one message holding the piece count, then the JSON cut into 150-character
 * pieces, all to one fixed number. onPostExecute dismisses the progress dialog and shows either a
 * photo-not-found dialog or a success dialog, whose Aceptar button passes "OK" to
 * BoletaCreditoActivity.callback.
 */
package com.quasatec.conexiones;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.telephony.SmsManager;
import android.util.Base64;
import android.util.Log;

import com.quasatec.complementos.MyHelpers;
import com.quasatec.garantiasintgt.BoletaCreditoActivity;
import com.quasatec.garantiasintgt.R;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ConexionSms extends AsyncTask<Void, Void, String>{
	String	json, fotoPath;
	Context 		context;
	AlertDialog.Builder builder;
	ProgressDialog progressDialog;
	
	public ConexionSms(Context context, AlertDialog.Builder builder, String json, String fotoPath){		
		this.context = context;
		this.builder = builder;	
		this.json = json;
		this.fotoPath = fotoPath;
	}
	
	@Override
	protected String doInBackground(Void... arg0) {
		String result = "";
		boolean encontroFoto = false;
		
		File imgFile = new File(fotoPath);
		    //chequear si la foto existe
			if(imgFile.exists()){
				
			    Bitmap myBitmap = BitmapFactory.decodeFile(fotoPath);
			    
			    myBitmap = MyHelpers.Reducir(myBitmap);	
				int bytes = myBitmap.getRowBytes();
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream(bytes);
				myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
				
				Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
				encontroFoto = true;
			}
			// encontroFoto is set only inside the exists branch, so a missing file skips every
			// SMS, including the count message.
			if(encontroFoto){				
				SmsManager sms = SmsManager.getDefault();	
				
				int inicio = 0;
				// The first piece ends at 150, or at the end of the string if it is shorter.
				int fin = Math.min(150, json.length());
				// Ceiling division: 320 characters give (320+149)/150 = 3 pieces and 150 give 1.
				// An empty string gives 0, and then only the count message is sent.
				int totalMensajesEnviar = (json.length()+149)/150;	
				Log.e("pers", "total de mensajes a enviar = " + totalMensajesEnviar);
				Log.e("pers", "lenght = " + json.length());
				//enviar cuantos mensajes sera
				sms.sendTextMessage("55550100", null, Integer.toString(totalMensajesEnviar), null, null);				
				for(int i=1; i<=totalMensajesEnviar; i++){					
					
					sms.sendTextMessage("55550100", null, json.substring(inicio, fin), null, null);
					inicio = inicio + 150;
					
					// With 320 characters the pieces are 0-150 and 150-300. After the second send
					// i equals total-1, so fin is set to the length and the last piece is 300-320,
					// which keeps substring inside the string.
					if(i == totalMensajesEnviar - 1){//el siguiente es el ultimo mensaje
						fin = json.length();
					}else{
						fin = fin + 150;
					}
					
				}	
				
				return result;	
			}else{return "noFoto";}		
       
	}
	
    @Override
    protected void onPostExecute(String result) {
    	try {
    		//desactivar ProgressDialog
            progressDialog.dismiss();
            // From here on, the builder passed to the constructor is replaced by a new one on the
            // same context.
            builder = new AlertDialog.Builder(context);
            // the photo was missing, so nothing was sent
            if(result.equals("noFoto")){
            	builder.setTitle("Imagen Boleta");
            	builder.setMessage("La imagen de la boleta no fue encontrada.");
            	builder.setPositiveButton("Aceptar",null);
            	builder.setIcon(R.drawable.ic_launcher);
            	builder.create();
            	builder.show();
            	return;
            }
            builder.setTitle("Resultado del Envio SMS");
            builder.setMessage("Informacion Enviada");
            // Only this success path signals the activity; the missing-photo and error dialogs
            // have no click handler.
            builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() 
            {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                        	BoletaCreditoActivity.callback("OK");                      
                        }
            });           
            builder.setIcon(R.drawable.ic_launcher);
            builder.create();
            builder.show();
           
    		
        }catch (Exception e) {
        	Log.e("errorCatch", e.toString());
    		Log.e("errorCatch", result);
            
            // If the exception came from dismiss, this is still the builder given to the
            // constructor.
            builder.setTitle("Error en Conexion MSJ -100");
            builder.setMessage("No se pudo encontrar la conexion");
            builder.setPositiveButton("Aceptar", null);
            builder.setIcon(R.drawable.ic_launcher);
            builder.create();
            builder.show();
		}   	     	
    }
  
    @Override
    protected void onPreExecute() {

            try {
  
            	// The dialog is indeterminate and stays up until onPostExecute dismisses it.
            	progressDialog = ProgressDialog.show(context, "Procesando ...","Espere Por Favor ...", true);
                progressDialog.show();
            } catch(Exception e) {            	
            	// Reports a failure to show the progress dialog with the constructor's builder;
            	// the task still goes on to doInBackground.
            	builder.setTitle("Error en Conexion MSJ -200");
                builder.setMessage("No se pudo encontrar la conexion");
                builder.setPositiveButton("Aceptar", null);
                builder.setIcon(R.drawable.ic_launcher);
                builder.create();
                builder.show();
            }
       
    }

}
