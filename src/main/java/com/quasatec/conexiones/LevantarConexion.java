/*
 * Sends one form-encoded HTTP POST off the main thread and turns the server's reply into dialogs
 * or calls into the app's screens. The constructor stores the payload, the target URL, a builder
 * supplied by the caller and an origen tag. onPreExecute shows a progress dialog. doInBackground
 * posts the payload, with an optional photo, and returns the raw reply text. onPostExecute
 * dismisses the progress dialog, decrypts and parses that text and branches on origen, where each
 * tag pairs one Gson model with one screen's static callback. Every branch reuses the same
 * builder, and any exception in onPostExecute ends in a single catch that shows a connection-error
 * dialog.
 */
package com.quasatec.conexiones;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.quasatec.complementos.Desencriptar;
import com.quasatec.complementos.MyHelpers;
import com.quasatec.datamodels.BoletaCreditoModel;
import com.quasatec.datamodels.BuzonNotificacionesModel;
import com.quasatec.datamodels.CambioNotificacionesModel;
import com.quasatec.datamodels.ContrasenaModel;
import com.quasatec.datamodels.DatosBoletaModel;
import com.quasatec.datamodels.EliminarNotModel;
import com.quasatec.datamodels.EnvioErroresModel;
import com.quasatec.datamodels.LoginModel;
import com.quasatec.datamodels.NotActivasModel;
import com.quasatec.datamodels.NotasModel;
import com.quasatec.datamodels.ReclamosSacModel;
import com.quasatec.datamodels.RecoleccionesSacModel;
import com.quasatec.datamodels.RegistroModel;
import com.quasatec.datamodels.RespuestaBoletaModel;
import com.quasatec.datamodels.RespuestaBusquedaModel;
import com.quasatec.datamodels.ResultadoRespuestaModel;
import com.quasatec.datamodels.ResultadosNotas;
import com.quasatec.garantiasintgt.BoletaActivity;
import com.quasatec.garantiasintgt.BoletaCreditoActivity;
import com.quasatec.garantiasintgt.BoletaPagoActivity;
import com.quasatec.garantiasintgt.BuzonNotificacionesActivity;
import com.quasatec.garantiasintgt.CasoActivity;
import com.quasatec.garantiasintgt.ConfiguracionActivity;
import com.quasatec.garantiasintgt.DetalleNotificacionActivity;
import com.quasatec.garantiasintgt.DetalleProductoActivity;
import com.quasatec.garantiasintgt.GuiaActivity;
import com.quasatec.garantiasintgt.MainActivity;
import com.quasatec.garantiasintgt.ProductosActivity;
import com.quasatec.garantiasintgt.R;
import com.quasatec.garantiasintgt.ReclamosActivity;
import com.quasatec.garantiasintgt.RecoleccionesActivity;
import com.quasatec.garantiasintgt.RegistroActivity;
import com.quasatec.garantiasintgt.SerieActivity;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * The task takes no input and reports no progress. Its String result is handed unchanged from
 * doInBackground to onPostExecute: the reply body, "noFoto", "Did not work!", or whatever text had
 * been read when an exception stopped the request ("" if nothing was read).
 */
public class LevantarConexion extends AsyncTask<Void, Void, String>{

	 /**
	  * Created in onPreExecute and dismissed first thing in onPostExecute. If creating it threw,
	  * it stays null, so the dismiss call throws and the post-execute catch shows the MSJ -100
	  * dialog.
	  */
	 ProgressDialog progressDialog;
	 /**
	  * Used to show the progress dialog, to build the Intent in the registro branch and as an
	  * argument to several callbacks. The registro branch also casts it to RegistroActivity.
	  */
	 Context context;
	 /**
	  * urls is the only POST target. origen chooses the branch in onPostExecute and must not be
	  * null, because it is compared with equals. image is a file path for the optional photo.
	  * contrasena and codCliente are never posted; they are only handed to the login and
	  * password-change callbacks. Each constructor sets the ones it does not take to null.
	  */
	 String urls,origen,image,contrasena,codCliente;
	 /**
	  * Posted as it is as the value of the form field "id". The login "reseteo" branch also hands
	  * it back to MainActivity.callback.
	  */
	 String jsonRecibido;
	 /**
	  * Every dialog this task shows is built from this one builder after its title, message,
	  * positive button and icon are overwritten. A listener set by an earlier dialog is therefore
	  * replaced, and setPositiveButton with null removes it.
	  */
	 AlertDialog.Builder builder;
	 
	 /**
	  * Plain request without photo or credentials. With this constructor, the login "OK" branch
	  * and both password-change branches pass null for contrasena, and the password branches also
	  * pass null for codCliente.
	  */
	 public LevantarConexion(Context context, String json, AlertDialog.Builder b, String url, String origen) {
		 this.context = context;
		 jsonRecibido = json;
		 builder = b;
		 urls = url;
		 this.origen = origen;
		 this.image = null;
		 this.contrasena = null;
		 this.codCliente = null;
		}
	 /**
	  * Adds a photo. imagen is a path that doInBackground reads, shrinks and attaches. If no file
	  * exists there, nothing is sent and the result is "noFoto".
	  */
	 public LevantarConexion(Context context, String json, AlertDialog.Builder b, String url, String origen, String imagen) {
		 this.context = context;
		 jsonRecibido = json;
		 builder = b;
		 urls = url;
		 this.origen = origen;
		 this.image = imagen;
		 this.contrasena = null;
		 this.codCliente = null;
		}
	 /**
	  * Carries the password and client code that the login "OK" branch and the two password-change
	  * branches pass to their callbacks. They are not added to the POST.
	  */
	 public LevantarConexion(Context context, String json, AlertDialog.Builder b, String url, String origen,String contrasena,String codCliente) {
		 this.context = context;
		 jsonRecibido = json;
		 builder = b;
		 urls = url;
		 this.origen = origen;
		 this.image = null;
		 this.contrasena = contrasena;
		 this.codCliente = codCliente;
		}
	 /**
	  * Runs on the UI thread before doInBackground. If showing the progress dialog throws, the MSJ
	  * -200 dialog appears, yet the task still goes on to doInBackground because the exception is
	  * caught here.
	  */
	 @Override
	 protected void onPreExecute() {
	  try {
		Log.e("PERS", "Url = " + urls);
	    // The four-argument ProgressDialog.show already displays the dialog and makes it
	    // non-cancelable, so the back key does not close it; only the dismiss in onPostExecute
	    // does.
	    progressDialog = ProgressDialog.show(context, "Procesando ...", "Espere Por Favor ...", true);          
	    progressDialog.show();  
	  } catch  (Exception e){
			// The MSJ -200 title tells a failure at this stage apart from the MSJ -100 failures
			// shown in onPostExecute.
			builder.setTitle("Error en Conexion MSJ -200");
	    	builder.setMessage("No se pudo encontrar la conexion");           	
	    	builder.setPositiveButton("Aceptar", null);
	    	builder.setIcon(R.drawable.ic_launcher);
	    	builder.create();               
	    	builder.show();
	    } 
	 }

	 /**
	  * Runs on a worker thread. The form always has "id". encontroFoto becomes true when no photo
	  * was asked for, or when the photo file existed and was encoded, and only then is the POST
	  * sent. Exceptions are only logged, so a failure returns whatever result held at that moment.
	  */
	 @Override
	 protected String doInBackground(Void... params) {
		 String result = "";
		 boolean encontroFoto = false;
		 try {
			 	// A fresh client is built for each task, so tasks share no connection or cookie
			 	// state through this class.
			 	HttpClient httpclient = new DefaultHttpClient();
			 	HttpPost httpPost = new HttpPost(urls);
			 	List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();			 	
			 	// The whole payload travels as one url-encoded field, so the server receives a
			 	// body of the form id=<encoded payload>.
			 	nameValuePair.add(new BasicNameValuePair("id", jsonRecibido));
			 	
			 	// verificar tema foto
			 	if(image != null){
			 		// The file is checked for existence first. A missing file leaves encontroFoto
			 		// false, and the task returns "noFoto" without any network traffic.
			 		File file = new File(image);
			 		if(file.exists()){
					 	Bitmap bitmap = BitmapFactory.decodeFile(image);
					 	// MyHelpers.Reducir runs on the decoded bitmap before compression, and its
					 	// returned bitmap is the one encoded.
					 	bitmap = MyHelpers.Reducir(bitmap);			 	
					 	// getRowBytes is the byte size of one pixel row and serves only as the
					 	// stream's starting capacity, since the stream grows as the JPEG is
					 	// written. For a bitmap 1000 pixels wide at 4 bytes per pixel it is 4000.
					 	int byteCount = bitmap.getRowBytes();
					 	final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(byteCount);
				 		// Quality 100 is the highest JPEG setting, so the JPEG step itself does
				 		// little to shrink the image.
				 		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
				 		byte[] byte_arr = byteArrayOutputStream.toByteArray();
				 		// Base64.DEFAULT breaks the output into lines of 76 characters. The form
				 		// entity then percent-encodes those line breaks along with the rest of the
				 		// string.
				 		String image_str = Base64.encodeToString(byte_arr, Base64.DEFAULT);
				 		nameValuePair.add(new BasicNameValuePair("fotografia", image_str));
				 		encontroFoto = true;
			 		}
			 	}else{
			 		// When no photo was asked for, the plain request counts as ready to send.
			 		encontroFoto = true;
			 	}

			 	if(encontroFoto){
				 	// The one-argument UrlEncodedFormEntity constructor encodes with HttpClient's
				 	// default content charset, ISO-8859-1, not UTF-8.
				 	httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));				 	
				 	HttpResponse response = httpclient.execute(httpPost);
				 	
				 	// A reply without an entity throws here. The catch below then leaves result
				 	// empty.
				 	InputStream inputStream = response.getEntity().getContent();
				 	// The "Did not work!" text reaches onPostExecute unchanged and is passed to
				 	// the decrypt step like any other reply.
				 	if (inputStream != null) {				    
				 		// The InputStreamReader uses the platform default charset. readLine drops
				 		// the line breaks, so a two-line body "ab" and "cd" becomes "abcd" before
				 		// decryption.
				 		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
				 		String line = "";				    
				 		while ((line = bufferedReader.readLine()) != null)
				 			result += line;

				 		inputStream.close();
				 	} else
				 		result = "Did not work!";
			 		
			 	}else{
			 		// Only the boletaCreditos branch tests for this marker before decrypting. Any
			 		// other branch passes it to the decrypt step.
			 		result = "noFoto";
			 	}
			     
		 } catch (Exception e) {

			 // Logged only at debug level. result keeps any lines already appended, or "" if the
			 // failure came before the reply was read.
			 Log.d("InputStream", e.toString());
		 }

		 return result;
	 }
	 // respuesta del servidor a nuestra peticion
	 @Override
	 protected void onPostExecute(String result) {
		 // The whole method sits in one try. A failed decrypt, a parse error, a null model, a null
		 // progressDialog or an empty login list all land in the catch at the end. The click
		 // listeners created below run later, after this method has returned, so this try does not
		 // cover them.
		 try{
		 	// The progress dialog is dismissed before any branch runs. An origen that matches none
		 	// of the tags below leaves the screen with no dialog at all.
		 	progressDialog.dismiss();
		 	// Most branches follow one pattern: decrypt the text, parse it with Gson, require both
		 	// resultado and descripcion to be non-null, then compare resultado case-sensitively
		 	// with "error" and "OK". Any other resultado value shows nothing.
		 	if (origen.equals("registro")){
		 		Gson gson = new Gson();
	    		Desencriptar des = new Desencriptar();
	    		// Desencriptar turns the raw reply into the JSON text Gson parses. Gson leaves a
	    		// field null when it is missing from that JSON, and the null checks that follow
	    		// rely on this.
	    		String resultado = des.Desencriptacion(result);
	    	    final RegistroModel response = gson.fromJson(resultado, RegistroModel.class);
		   		// Both fields must be present even for outcomes that use only one of them.
		   		// Otherwise the generic "Error Desconocido" dialog is shown.
		   		if(response.resultado != null && response.descripcion != null){
		   			// Registration differs from the other branches: it tests only for "OK", so
		   			// every other non-null resultado, not just "error", shows the error dialog
		   			// with the server's descripcion.
		   			if(response.resultado.equals("OK")){
		   				builder.setTitle("Registro Exitoso");
		   				builder.setMessage(response.descripcion);
		   				builder.setIcon(R.drawable.ic_launcher);
		   				builder.create();
		   				// show() builds a new dialog from the builder's current settings, so this
		   				// listener, though set after create(), is still attached to the dialog
		   				// that appears.
		   				builder.setPositiveButton("Aceptar",new DialogInterface.OnClickListener() {										
		   					@Override
		   					public void onClick(DialogInterface dialog, int which) {
		   						// CLEAR_TOP closes any activities above an existing MainActivity
		   						// in the task. The cast below needs context to be a
		   						// RegistroActivity, and because it runs inside the click handler a
		   						// failure there is outside the try of onPostExecute.
		   						Intent i = new Intent(context, MainActivity.class);
		   			    		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		   			    		context.startActivity(i);
		   						((RegistroActivity)context).finish();
		   					}
		   				});
		    			
		    			builder.show();
		   			}else{
		   				builder.setTitle("Error en el registro");
		   				builder.setMessage(response.descripcion);
		   				builder.setPositiveButton("Aceptar",null);
		   				builder.setIcon(R.drawable.ic_launcher);
		   				builder.create();
		   				builder.show();
		   			}
		   		}else{
		   			builder.setTitle("Error Desconocido");
		    		builder.setMessage("Error desconocido, favor comuniquese con el administrador.");
		    		builder.setPositiveButton("Aceptar", null);
		    		builder.setIcon(R.drawable.ic_launcher);
		    		builder.create();
		    		builder.show();
		   		}
		 	}else if (origen.equals("login")){
		 		Gson gson = new Gson();
	    		Desencriptar des = new Desencriptar();
	    		String resultado = des.Desencriptacion(result);
	    	    final LoginModel response = gson.fromJson(resultado, LoginModel.class);
		   		if(response.resultado != null && response.descripcion != null){
		   			// Login handles three resultado values: "error" shows a message, "reseteo"
		   			// asks for a password change, and "OK" goes straight to MainActivity with no
		   			// dialog.
		   			if(response.resultado.equals("error")){
		   				builder.setTitle("Error al Iniciar Sesion");
		    			builder.setMessage(response.descripcion);
		    			builder.setPositiveButton("Aceptar",null);
		    			builder.setIcon(R.drawable.ic_launcher);
		    			builder.create();
		    			builder.show();
		   			}else if(response.resultado.equals("reseteo")){
		   				builder.setTitle("Cambio de Contraseña");
		    			builder.setMessage(response.descripcion);
		    			builder.setPositiveButton("Aceptar",new DialogInterface.OnClickListener() {										
		   					@Override
		   					public void onClick(DialogInterface dialog, int which) {
		   						// On "reseteo", the original request payload is handed back with
		   						// the context, not the parsed reply.
		   						MainActivity.callback(jsonRecibido, context);
		   					}
		   				});
		    			builder.setIcon(R.drawable.ic_launcher);
		    			builder.create();
		    			builder.show();
		   			}else if(response.resultado.equals("OK")){
		   				// Only the first element of objeto is used. An empty list throws here and
		   				// ends in the generic MSJ -100 dialog. contrasena is null unless the
		   				// seven-argument constructor built this task.
		   				MainActivity.callback(response.objeto.get(0), contrasena);	    		
		   			}
		    	}else{
		    		builder.setTitle("Error Desconocido");
		    		builder.setMessage("Error desconocido, favor comuniquese con el administrador.");
		    		builder.setPositiveButton("Aceptar", null);
		    		builder.setIcon(R.drawable.ic_launcher);
		    		builder.create();
		    		builder.show();
		    	}
		 	}else if (origen.equals("porBoleta")){
		 		Gson gson = new Gson();
	    		Desencriptar des = new Desencriptar();
	    		String resultado = des.Desencriptacion(result);
	    	    final RespuestaBusquedaModel response = gson.fromJson(resultado, RespuestaBusquedaModel.class);
		   		if(response.resultado != null && response.descripcion != null){
		   			if(response.resultado.equals("error")){
		   				builder.setTitle("Error al traer la informacion");
		    			builder.setMessage(response.descripcion);
		    			builder.setPositiveButton("Aceptar",null);
		    			builder.setIcon(R.drawable.ic_launcher);
		    			builder.create();
		    			builder.show();
		   			}else if(response.resultado.equals("OK")){
		   				List<ResultadoRespuestaModel> resultados =  response.objeto;
		   				// The list is passed as parsed, with no dialog, and may be null if the
		   				// reply had no objeto field.
		   				BoletaActivity.callback(resultados);
		   			}
		   		}else{
		    		builder.setTitle("Error Desconocido");
		    		builder.setMessage("Error desconocido, favor comuniquese con el administrador.");
		    		builder.setPositiveButton("Aceptar", null);
		    		builder.setIcon(R.drawable.ic_launcher);
		    		builder.create();
		    		builder.show();
		   		}
		 	}else if (origen.equals("porCaso")){
		 		Gson gson = new Gson();
	    		Desencriptar des = new Desencriptar();
	    		String resultado = des.Desencriptacion(result);
	    		final RespuestaBusquedaModel response = gson.fromJson(resultado, RespuestaBusquedaModel.class);
	    		// Logs the decrypted text before the null checks, so the raw reply is visible even
	    		// when parsing fails further on.
	    		Log.e("errorCatch",resultado);
		   		if(response.resultado != null && response.descripcion != null){
		   			if(response.resultado.equals("error")){
		   				builder.setTitle("Error al traer la informacion");
		    			builder.setMessage(response.descripcion);
		    			builder.setPositiveButton("Aceptar",null);
		    			builder.setIcon(R.drawable.ic_launcher);
		    			builder.create();
		    			builder.show();
		   			}else if(response.resultado.equals("OK")){
		   				List<ResultadoRespuestaModel> resultados =  response.objeto;
		   				CasoActivity.callback(resultados);
		   			}
		   		}else{
		    		builder.setTitle("Error Desconocido");
		    		builder.setMessage("Error desconocido, favor comuniquese con el administrador.");
		    		builder.setPositiveButton("Aceptar", null);
		    		builder.setIcon(R.drawable.ic_launcher);
		    		builder.create();
		    		builder.show();
		   		}
		 	}else if (origen.equals("porSeries")){
		 		Gson gson = new Gson();
	    		Desencriptar des = new Desencriptar();
	    		String resultado = des.Desencriptacion(result);
	    	    final RespuestaBusquedaModel response = gson.fromJson(resultado, RespuestaBusquedaModel.class);
		   		if(response.resultado != null && response.descripcion != null){
		   			if(response.resultado.equals("error")){
		   				builder.setTitle("Error al traer la informacion");
		    			builder.setMessage(response.descripcion);
		    			builder.setPositiveButton("Aceptar",null);
		    			builder.setIcon(R.drawable.ic_launcher);
		    			builder.create();
		    			builder.show();
		   			}else if(response.resultado.equals("OK")){
		   				List<ResultadoRespuestaModel> resultados =  response.objeto;
		   				// On "OK" the series search results go to SerieActivity with no dialog.
		   				SerieActivity.callback(resultados);
		   			}
		   		}else{
		    		builder.setTitle("Error Desconocido");
		    		builder.setMessage("Error desconocido, favor comuniquese con el administrador.");
		    		builder.setPositiveButton("Aceptar", null);
		    		builder.setIcon(R.drawable.ic_launcher);
		    		builder.create();
		    		builder.show();
		   		}
		 	}else if (origen.equals("porGuia")){
		 		Gson gson = new Gson();
	    		Desencriptar des = new Desencriptar();
	    		String resultado = des.Desencriptacion(result);
	    	    final RespuestaBusquedaModel response = gson.fromJson(resultado, RespuestaBusquedaModel.class);
		   		if(response.resultado != null && response.descripcion != null){
		   			if(response.resultado.equals("error")){
		   				builder.setTitle("Error al traer la informacion");
		    			builder.setMessage(response.descripcion);
		    			builder.setPositiveButton("Aceptar",null);
		    			builder.setIcon(R.drawable.ic_launcher);
		    			builder.create();
		    			builder.show();
		   			}else if(response.resultado.equals("OK")){
		   				List<ResultadoRespuestaModel> resultados =  response.objeto;
		   				// On "OK" the guide search results go to GuiaActivity with no dialog.
		   				GuiaActivity.callback(resultados);
		   			}
		   		}else{
		    		builder.setTitle("Error Desconocido");
		    		builder.setMessage("Error desconocido, favor comuniquese con el administrador.");
		    		builder.setPositiveButton("Aceptar", null);
		    		builder.setIcon(R.drawable.ic_launcher);
		    		builder.create();
		    		builder.show();
		   		}
		 	}else if (origen.equals("Notas")){
		 		Gson gson = new Gson();
		 		Desencriptar des = new Desencriptar();
		 		String resultado = des.Desencriptacion(result);
		 		final ResultadosNotas response = gson.fromJson(resultado, ResultadosNotas.class);
		 		if(response.resultado != null && response.descripcion != null){
		 			if(response.resultado.equals("error")){
		 				builder.setTitle("Error al traer la informacion");
		 				builder.setMessage(response.descripcion);
		 				builder.setPositiveButton("Aceptar",new DialogInterface.OnClickListener() {										
		 					@Override
		 					public void onClick(DialogInterface dialog, int which) {
		 						// On "error" this forwards whatever objeto the error reply
		 						// carried, which may be null.
		 						List<NotasModel> resultados =  response.objeto;
		 						DetalleProductoActivity.callback(resultados);
		 					}
		 				});
		 				builder.setIcon(R.drawable.ic_launcher);
		 				builder.create();
		 				builder.show();
		 			}else if(response.resultado.equals("OK")){
		 				List<NotasModel> resultados =  response.objeto;
		 				DetalleProductoActivity.callback(resultados);
		 			}
		 		}else{
		 			builder.setTitle("Error Desconocido");
		 			builder.setMessage("Error desconocido, favor comuniquese con el administrador.");
		 			builder.setPositiveButton("Aceptar", null);
		 			builder.setIcon(R.drawable.ic_launcher);
		 			builder.create();
		 			builder.show();
		 		}
		 	}else if (origen.equals("productos")){
		 		Gson gson = new Gson();
	    		Desencriptar des = new Desencriptar();
	    		String resultado = des.Desencriptacion(result);
	    	    final RespuestaBusquedaModel response = gson.fromJson(resultado, RespuestaBusquedaModel.class);
		   		if(response.resultado != null && response.descripcion != null){
		   			if(response.resultado.equals("error")){
		   				builder.setTitle("Error al traer la informacion");
		    			builder.setMessage(response.descripcion);
		    			builder.setPositiveButton("Aceptar",new DialogInterface.OnClickListener() {										
		   					@Override
		   					public void onClick(DialogInterface dialog, int which) {
		   						List<ResultadoRespuestaModel> resultados =  response.objeto;
		   						ProductosActivity.callback(resultados);
		   					}
		   				});
		    			builder.setIcon(R.drawable.ic_launcher);
		    			builder.create();
		    			builder.show();
		   			}else if(response.resultado.equals("OK")){
		   				List<ResultadoRespuestaModel> resultados =  response.objeto;
		   				ProductosActivity.callback(resultados);
		   			}
		   		}else{
		    		builder.setTitle("Error Desconocido");
		    		builder.setMessage("Error desconocido, favor comuniquese con el administrador.");
		    		builder.setPositiveButton("Aceptar", null);
		    		builder.setIcon(R.drawable.ic_launcher);
		    		builder.create();
		    		builder.show();
		   		}
		 		
		 	}else if (origen.equals("errores")){
		 		Gson gson = new Gson();
	    		Desencriptar des = new Desencriptar();
	    		String resultado = des.Desencriptacion(result);
	    	    final EnvioErroresModel response = gson.fromJson(resultado, EnvioErroresModel.class);
		   		if(response.resultado != null && response.descripcion != null){
		   			if(response.resultado.equals("error")){
		   				builder.setTitle("Error al traer la informacion");
		    			builder.setMessage(response.descripcion);
		    			builder.setPositiveButton("Aceptar",null);
		    			builder.setIcon(R.drawable.ic_launcher);
		    			builder.create();
		    			builder.show();
		   			}else if(response.resultado.equals("OK")){
		   				builder.setTitle("Gracias por su reporte");
		   				builder.setMessage(response.descripcion);
		   				builder.setPositiveButton("Aceptar",null);
		   				builder.setIcon(R.drawable.ic_launcher);
		   				builder.create();
		   				builder.show();
		   			}
		   		}else{
		    		builder.setTitle("Error Desconocido");
		    		builder.setMessage("Error desconocido, favor comuniquese con el administrador.");
		    		builder.setPositiveButton("Aceptar", null);
		    		builder.setIcon(R.drawable.ic_launcher);
		    		builder.create();
		    		builder.show();
		   		}
		 	}else if (origen.equals("reclamoSac")){
		 		Gson gson = new Gson();
	    		Desencriptar des = new Desencriptar();
	    		String resultado = des.Desencriptacion(result);
	    	    final ReclamosSacModel response = gson.fromJson(resultado, ReclamosSacModel.class);
		   		if(response.resultado != null && response.descripcion != null){
		   			if(response.resultado.equals("error")){
		   				builder.setTitle("Error al traer la informacion");
		    			builder.setMessage(response.descripcion);
		    			builder.setPositiveButton("Aceptar",null);
		    			builder.setIcon(R.drawable.ic_launcher);
		    			builder.create();
		    			builder.show();
		   			}else if(response.resultado.equals("OK")){
		   				builder.setTitle("Reclamos");
		   				builder.setMessage(response.descripcion);
		   				builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {										
		   					@Override
		   					public void onClick(DialogInterface dialog, int which) {
		   						ReclamosActivity.callback(response.resultado);
		   					}
		   				});
		   				builder.setIcon(R.drawable.ic_launcher);
		   				builder.create();
		   				builder.show();
		   			}
		   		}else{
		    		builder.setTitle("Error Desconocido");
		    		builder.setMessage("Error desconocido, favor comuniquese con el administrador.");
		    		builder.setPositiveButton("Aceptar", null);
		    		builder.setIcon(R.drawable.ic_launcher);
		    		builder.create();
		    		builder.show();
		   		}
		 	}else if (origen.equals("recoleccionSac")){
		 		Gson gson = new Gson();
	    		Desencriptar des = new Desencriptar();
	    		String resultado = des.Desencriptacion(result);
	    	    final RecoleccionesSacModel response = gson.fromJson(resultado, RecoleccionesSacModel.class);
		   		if(response.resultado != null && response.descripcion != null){
		   			if(response.resultado.equals("error")){
		   				builder.setTitle("Error al traer la informacion");
		    			builder.setMessage(response.descripcion);
		    			builder.setPositiveButton("Aceptar",null);
		    			builder.setIcon(R.drawable.ic_launcher);
		    			builder.create();
		    			builder.show();
		   			}else if(response.resultado.equals("OK")){
		   				builder.setTitle("Solicitud de Garantia");
		   				builder.setMessage(response.descripcion);
		   				builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {										
		   					@Override
		   					public void onClick(DialogInterface dialog, int which) {
		   						RecoleccionesActivity.callback(response.resultado);
		   					}
		   				});
		   				builder.setIcon(R.drawable.ic_launcher);
		   				builder.create();
		   				builder.show();
		   			}
		   		}else{
		    		builder.setTitle("Error Desconocido");
		    		builder.setMessage("Error desconocido, favor comuniquese con el administrador.");
		    		builder.setPositiveButton("Aceptar", null);
		    		builder.setIcon(R.drawable.ic_launcher);
		    		builder.create();
		    		builder.show();
		   		}
		 	}else if (origen.equals("boletaCreditos")){
		 		// The "noFoto" marker from doInBackground is tested before decryption, so a
		 		// missing image file produces its own message instead of a decrypt or parse
		 		// failure.
		 		if(result.equals("noFoto")){
		 			builder.setTitle("Imagen Boleta");
	    			builder.setMessage("La imagen de la boleta no fue encontrada.");
	    			builder.setPositiveButton("Aceptar",null);
	    			builder.setIcon(R.drawable.ic_launcher);
	    			builder.create();
	    			builder.show();
		 		}else{
		 			Gson gson = new Gson();
		    		Desencriptar des = new Desencriptar();
		    		String resultado = des.Desencriptacion(result);
		    	    final BoletaCreditoModel response = gson.fromJson(resultado, BoletaCreditoModel.class);
			   		if(response.resultado != null && response.descripcion != null){
			   			if(response.resultado.equals("error")){
			   				builder.setTitle("Error al traer la informacion");
			    			builder.setMessage(response.descripcion);
			    			builder.setPositiveButton("Aceptar",null);
			    			builder.setIcon(R.drawable.ic_launcher);
			    			builder.create();
			    			builder.show();
			   			}else if(response.resultado.equals("OK")){
			   				builder.setTitle("Envio de Boleta de Pago");
			   				builder.setMessage(response.descripcion);
			   				builder.setPositiveButton("Aceptar",null);
			   				// This second setPositiveButton replaces the one just above it, so
			   				// pressing Aceptar runs the callback, which always receives "OK" here.
			   				builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {										
			   					@Override
			   					public void onClick(DialogInterface dialog, int which) {
			   						BoletaCreditoActivity.callback(response.resultado);
			   					}
			   				});
			   				builder.setIcon(R.drawable.ic_launcher);
			   				builder.create();
			   				builder.show();
			   			}
			   		}else{
			    		builder.setTitle("Error Desconocido");
			    		builder.setMessage("Error desconocido, favor comuniquese con el administrador.");
			    		builder.setPositiveButton("Aceptar", null);
			    		builder.setIcon(R.drawable.ic_launcher);
			    		builder.create();
			    		builder.show();
			   		}
		 		}
		 	}else if (origen.equals("boletasPago")){
		 		Gson gson = new Gson();
	    		Desencriptar des = new Desencriptar();
	    		String resultado = des.Desencriptacion(result);
	    	    final RespuestaBoletaModel response = gson.fromJson(resultado, RespuestaBoletaModel.class);
		   		if(response.resultado != null && response.descripcion != null){
		   			if(response.resultado.equals("error")){
		   				builder.setTitle("Error al traer la informacion");
		    			builder.setMessage(response.descripcion);
		    			builder.setPositiveButton("Aceptar",new DialogInterface.OnClickListener() {										
		   					@Override
		   					public void onClick(DialogInterface dialog, int which) {
		   						BoletaPagoActivity.callback(null);
		   					}
		   				});
		    			builder.setIcon(R.drawable.ic_launcher);
		    			builder.create();
		    			builder.show();
		   			}else if(response.resultado.equals("OK")){
		   				List<DatosBoletaModel> resultados =  response.objeto;
		   				// The list is passed with no dialog and may be null if objeto was missing
		   				// from the reply.
		   				BoletaPagoActivity.callback(resultados);
		   			}
		   		}else{
		    		builder.setTitle("Error Desconocido");
		    		builder.setMessage("Error desconocido, favor comuniquese con el administrador.");
		    		builder.setPositiveButton("Aceptar",new DialogInterface.OnClickListener() {										
	   					@Override
	   					public void onClick(DialogInterface dialog, int which) {
	   						BoletaPagoActivity.callback(null);
	   					}
	   				});
		    		builder.setIcon(R.drawable.ic_launcher);
		    		builder.create();
		    		builder.show();
		   		}
		 	}else if (origen.equals("cambioContraseña")){
		 		Gson gson = new Gson();
	    		Desencriptar des = new Desencriptar();
	    		String resultado = des.Desencriptacion(result);
	    	    final ContrasenaModel response = gson.fromJson(resultado, ContrasenaModel.class);
		   		if(response.resultado != null && response.descripcion != null){
		   			if(response.resultado.equals("error")){
		   				builder.setTitle("Error al traer la informacion");
		    			builder.setMessage(response.descripcion);
		    			builder.setPositiveButton("Aceptar",new DialogInterface.OnClickListener() {										
		   					@Override
		   					public void onClick(DialogInterface dialog,int which) {
		   						ConfiguracionActivity.callbackContrasena(context,contrasena,codCliente);
		   					}
		   				});
		    			builder.setIcon(R.drawable.ic_launcher);
		    			builder.create();
		    			builder.show();
		   			}else if(response.resultado.equals("OK")){
		   				builder.setTitle("Transaccion Exitosa");
		    			builder.setMessage(response.descripcion);
		    			builder.setPositiveButton("Aceptar",new DialogInterface.OnClickListener() {										
		   					@Override
		   					public void onClick(DialogInterface dialog,int which) {
		   						ConfiguracionActivity.callbackContrasena(context,contrasena,codCliente);
		   					}
		   				});
		    			builder.setIcon(R.drawable.ic_launcher);
		    			builder.create();
		    			builder.show();
		   			}
		   		}else{
		    		builder.setTitle("Error Desconocido");
		    		builder.setMessage("Error desconocido, favor comuniquese con el administrador.");
		    		builder.setPositiveButton("Aceptar",new DialogInterface.OnClickListener() {										
	   					@Override
	   					public void onClick(DialogInterface dialog, int which) {
	   						ConfiguracionActivity.callbackContrasena(context,contrasena,codCliente);
	   						
	   					}

	   				});
		    		builder.setIcon(R.drawable.ic_launcher);
		    		builder.create();
		    		builder.show();
		   		}
		 	}else if (origen.equals("cambioContraseñaLogin")){
		 		Gson gson = new Gson();
	    		Desencriptar des = new Desencriptar();
	    		String resultado = des.Desencriptacion(result);
	    	    final ContrasenaModel response = gson.fromJson(resultado, ContrasenaModel.class);
		   		if(response.resultado != null && response.descripcion != null){
		   			if(response.resultado.equals("error")){
		   				builder.setTitle("Error al traer la informacion");
		    			builder.setMessage(response.descripcion);
		    			builder.setPositiveButton("Aceptar",new DialogInterface.OnClickListener() {										
		   					@Override
		   					public void onClick(DialogInterface dialog,int which) {
		   						MainActivity.callbackContrasenaLogin(context,contrasena,codCliente);
		   					}
		   				});
		    			builder.setIcon(R.drawable.ic_launcher);
		    			builder.create();
		    			builder.show();
		   			}else if(response.resultado.equals("OK")){
		   				builder.setTitle("Transaccion Exitosa");
		    			builder.setMessage(response.descripcion);
		    			builder.setPositiveButton("Aceptar",new DialogInterface.OnClickListener() {										
		   					@Override
		   					public void onClick(DialogInterface dialog,int which) {
		   						MainActivity.callbackContrasenaLogin(context,contrasena,codCliente);
		   					}
		   				});
		    			builder.setIcon(R.drawable.ic_launcher);
		    			builder.create();
		    			builder.show();
		   			}
		   		}else{
		    		builder.setTitle("Error Desconocido");
		    		builder.setMessage("Error desconocido, favor comuniquese con el administrador.");
		    		builder.setPositiveButton("Aceptar",new DialogInterface.OnClickListener() {										
	   					@Override
	   					public void onClick(DialogInterface dialog, int which) {
	   						MainActivity.callbackContrasenaLogin(context,contrasena,codCliente);
	   					}

	   				});
		    		builder.setIcon(R.drawable.ic_launcher);
		    		builder.create();
		    		builder.show();
		   		}
		 	}else if (origen.equals("notificacionesOpciones")){
		 		Gson gson = new Gson();
	    		Desencriptar des = new Desencriptar();
	    		String resultado = des.Desencriptacion(result);
	    		final NotActivasModel response = gson.fromJson(resultado, NotActivasModel.class);
	    		// Logs the decrypted reply before the null checks on resultado and descripcion.
	    		Log.e("pers","llego aca = "+resultado);
		   		if(response.resultado != null && response.descripcion != null){
		   			if(response.resultado.equals("error")){
		   				builder.setTitle("Error al traer la informacion");
		    			builder.setMessage(response.descripcion);
		    			builder.setPositiveButton("Aceptar",null);
		    			builder.setIcon(R.drawable.ic_launcher);
		    			builder.create();
		    			builder.show();
		   			}else if(response.resultado.equals("OK")){
		   				// "OK" alone is not enough here: listado must also be present, or the
		   				// generic error dialog appears instead of loading the options.
		   				if(response.listado != null){
		   					ConfiguracionActivity.cargarDatosNotificacion(context,response.listado);
		   				}else{
		   					builder.setTitle("Error Desconocido");
		   		    		builder.setMessage("Error desconocido, favor comuniquese con el administrador.");
		   		    		builder.setPositiveButton("Aceptar", null);
		   		    		builder.setIcon(R.drawable.ic_launcher);
		   		    		builder.create();
		   		    		builder.show();
		   				}
		   			}
		   		}else{
		    		builder.setTitle("Error Desconocido");
		    		builder.setMessage("Error desconocido, favor comuniquese con el administrador.");
		    		builder.setPositiveButton("Aceptar", null);
		    		builder.setIcon(R.drawable.ic_launcher);
		    		builder.create();
		    		builder.show();
		   		}
		 	}else if (origen.equals("actualizarOpcionNot")){
		 		Gson gson = new Gson();
	    		Desencriptar des = new Desencriptar();
	    		String resultado = des.Desencriptacion(result);
	    		CambioNotificacionesModel response = gson.fromJson(resultado, CambioNotificacionesModel.class);
		   		if(response.resultado != null && response.descripcion != null){
		   			if(response.resultado.equals("error")){
		   				builder.setTitle("Error al traer la informacion");
		    			builder.setMessage(response.descripcion);
		    			builder.setPositiveButton("Aceptar",new DialogInterface.OnClickListener() {										
		   					@Override
		   					public void onClick(DialogInterface dialog, int which) {
		   						ConfiguracionActivity.cerrarNotificaciones();
		   					}
		   				});
		    			builder.setIcon(R.drawable.ic_launcher);
		    			builder.create();
		    			builder.show();
		   			}else if(response.resultado.equals("OK")){
		   				builder.setTitle("Transaccion Exitosa");
		    			builder.setMessage(response.descripcion);
		    			builder.setPositiveButton("Aceptar",new DialogInterface.OnClickListener() {										
		   					@Override
		   					public void onClick(DialogInterface dialog, int which) {
		   						ConfiguracionActivity.cerrarNotificaciones();
		   					}
		   				});
		    			builder.setIcon(R.drawable.ic_launcher);
		    			builder.create();
		    			builder.show();
		   			}
		   		}else{
		    		builder.setTitle("Error Desconocido");
		    		builder.setMessage("Error desconocido, favor comuniquese con el administrador.");
		    		builder.setPositiveButton("Aceptar",new DialogInterface.OnClickListener() {										
	   					@Override
	   					public void onClick(DialogInterface dialog, int which) {
	   						ConfiguracionActivity.cerrarNotificaciones();
	   					}
	   				});
		    		builder.setIcon(R.drawable.ic_launcher);
		    		builder.create();
		    		builder.show();
		   		}
		 	}else if (origen.equals("buzonNotificaciones")){
		 		Gson gson = new Gson();
	    		Desencriptar des = new Desencriptar();
	    		String resultado = des.Desencriptacion(result);
	    		final BuzonNotificacionesModel response = gson.fromJson(resultado, BuzonNotificacionesModel.class);
		   		if(response.resultado != null && response.descripcion != null){
		   			if(response.resultado.equals("error")){
		   				builder.setTitle("Error al traer la informacion");
		    			builder.setMessage(response.descripcion);
		    			builder.setPositiveButton("Aceptar",new DialogInterface.OnClickListener() {										
		   					@Override
		   					public void onClick(DialogInterface dialog,int which) {
		   						// The screen receives the same title and server text this dialog
		   						// shows, after the user presses Aceptar.
		   						BuzonNotificacionesActivity.callbackError("Error al traer la informacion",response.descripcion);
		   					}
		   				});
		    			builder.setIcon(R.drawable.ic_launcher);
		    			builder.create();
		    			builder.show();
		   			}else if(response.resultado.equals("OK")){
		   				// On "OK" the notification list goes straight to the screen with no
		   				// dialog. It may be null if the reply lacked that field.
		   				BuzonNotificacionesActivity.callbackDatos(response.notificaciones);
		   			}
		   		}else{
		    		builder.setTitle("Error Desconocido");
		    		builder.setMessage("Error desconocido, favor comuniquese con el administrador.");
		    		builder.setPositiveButton("Aceptar",new DialogInterface.OnClickListener() {										
	   					@Override
	   					public void onClick(DialogInterface dialog, int which) {
	   						// The missing-field case sends the screen the same fixed texts the
	   						// dialog shows.
	   						BuzonNotificacionesActivity.callbackError("Error Desconocido","Error desconocido, favor comuniquese con el administrador.");
	   					}
	   				});
		    		builder.setIcon(R.drawable.ic_launcher);
		    		builder.create();
		    		builder.show();
		   		}
		 	}else if (origen.equals("eliminarNotificacion")){
		 		Gson gson = new Gson();
	    		Desencriptar des = new Desencriptar();
	    		String resultado = des.Desencriptacion(result);
	    		final EliminarNotModel response = gson.fromJson(resultado, EliminarNotModel.class);
	    		if(response.resultado != null && response.descripcion != null){
		   			if(response.resultado.equals("error")){
		   				builder.setTitle("Error al traer la informacion");
		    			builder.setMessage(response.descripcion);
		    			builder.setPositiveButton("Aceptar",null);
		    			builder.setIcon(R.drawable.ic_launcher);
		    			builder.create();
		    			builder.show();
		   			}else if(response.resultado.equals("OK")){
		   				builder.setTitle("Transaccion Exitosa");
		    			builder.setMessage(response.descripcion);
		    			builder.setPositiveButton("Aceptar",new DialogInterface.OnClickListener() {										
		   					@Override
		   					public void onClick(DialogInterface dialog, int which) {
		   						DetalleNotificacionActivity.callbackEliminarNot(context);	
		   					}
		   				});
		    			builder.setIcon(R.drawable.ic_launcher);
		    			builder.create();
		    			builder.show();
		   			}
		   		}else{
		    		builder.setTitle("Error Desconocido");
		    		builder.setMessage("Error desconocido, favor comuniquese con el administrador.");
		    		builder.setPositiveButton("Aceptar", null);
		    		builder.setIcon(R.drawable.ic_launcher);
		    		builder.create();
		    		builder.show();
		   		}
		 	}
		 	
		 	
		 } catch  (Exception e) {
			 // Reached by any exception raised in the try above. Both the exception and the raw,
			 // undecrypted result are logged under the same tag.
			 Log.e("errorCatch",e.toString());
			 Log.e("errorCatch",result);
			 // The Notas, productos and boletasPago screens get a null callback after Aceptar, so
			 // they are called back even when the reply could not be handled.
			 if (origen.equals("Notas")){
				 builder.setTitle("Error en Conexion MSJ -100");
				 builder.setMessage("No se pudo encontrar la conexion");           	
				 builder.setPositiveButton("Aceptar",new DialogInterface.OnClickListener() {										
					 @Override
					 public void onClick(DialogInterface dialog, int which) {
						 DetalleProductoActivity.callback(null);
					 }
				 });
				 builder.setIcon(R.drawable.ic_launcher);
				 builder.create();               
				 builder.show();
			 }else if(origen.equals("productos")){
				 builder.setTitle("Error en Conexion MSJ -100");
				 builder.setMessage("No se pudo encontrar la conexion");           	
				 builder.setPositiveButton("Aceptar",new DialogInterface.OnClickListener() {										
					 @Override
					 public void onClick(DialogInterface dialog, int which) {
						 ProductosActivity.callback(null);
					 }
				 });
				 builder.setIcon(R.drawable.ic_launcher);
				 builder.create();               
				 builder.show();
			 }else if(origen.equals("boletasPago")){
				 builder.setTitle("Error en Conexion MSJ -100");
				 builder.setMessage("No se pudo encontrar la conexion");           	
				 builder.setPositiveButton("Aceptar",new DialogInterface.OnClickListener() {										
					 @Override
					 public void onClick(DialogInterface dialog, int which) {
						 BoletaPagoActivity.callback(null);
					 }
				 });
				 builder.setIcon(R.drawable.ic_launcher);
				 builder.create();               
				 builder.show();
			 }else{
				 builder.setTitle("Error en Conexion MSJ -100");
				 builder.setMessage("No se pudo encontrar la conexion.....");           	
				 builder.setPositiveButton("Aceptar", null);
				 builder.setIcon(R.drawable.ic_launcher);
				 builder.create();               
				 builder.show();
			 }
		 
		 }
	 }
}
