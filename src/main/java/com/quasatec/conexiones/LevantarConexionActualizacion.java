/*
 * Posts a request body to a server endpoint in the background, then decrypts the reply and acts on
 * it according to the origen string given at construction. For fechas, the first info and db
 * values go to SplashActivity.callbackFechas. For bank, account-number and payment-type refreshes,
 * the matching local table is cleared, the fecha value is stored as the info date, and each
 * received row is inserted through DBHelper. Banks that have an image name are handed to
 * LevantarConexionImagenes, which downloads the image and inserts the row itself. A progress
 * dialog is shown and dismissed only for fechas.
 */
package com.quasatec.conexiones;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.SQLException;
import android.os.AsyncTask;
import android.util.Log;

import com.quasatec.complementos.Desencriptar;
import com.quasatec.complementos.MyHelpers;
import com.quasatec.datamodels.BancosModel;
import com.quasatec.datamodels.FechasModel;
import com.quasatec.datamodels.ListadoBancosModel;
import com.quasatec.datamodels.ListadoNumerosCuentas;
import com.quasatec.datamodels.ListadoTiposPagos;
import com.quasatec.datamodels.NumerosCuentasModel;
import com.quasatec.datamodels.TiposPagosModel;
import com.quasatec.dbs.DBHelper;
import com.quasatec.garantiasintgt.SplashActivity;
import com.quasatec.objetos.Bancos;
import com.quasatec.objetos.NumerosCuentas;
import com.quasatec.objetos.TipoPago;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class LevantarConexionActualizacion extends AsyncTask<Void, Void, String>{
	/**
	 * urls is the endpoint and origen selects how onPostExecute handles the reply.
	 */
	String 		jsonRecibido, urls, origen, image, contrasena;
	ProgressDialog progressDialog;
	Context context;
	/**
	 * Stored as the info date after a list refresh; the four-argument constructor leaves it 0, so
	 * such a refresh stores "0".
	 */
	int			fecha;

	
	public LevantarConexionActualizacion(Context context, String json, String url, String origen){
		this.context = context;	
		jsonRecibido = json;
		urls = url;
		this.origen = origen;
		image = null;
		contrasena = null;
		fecha = 0;
	}
	public LevantarConexionActualizacion(Context context, String json, String url, String origen, int fecha){
		this.context = context;	
		jsonRecibido = json;
		urls = url;
		this.origen = origen;
		image = null;
		contrasena = null;
		this.fecha = fecha;
	}

	@Override
	protected String doInBackground(Void... params) {

		 String result = "";
	     InputStream isr = null;
	     try{
	  	    HttpClient httpclient = new DefaultHttpClient();
	  	    HttpPost httppost = new HttpPost(urls);
	  	    
	  	    Log.e("pers", urls);
	        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	        
	        nameValuePairs.add(new BasicNameValuePair("id", jsonRecibido));
	        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	        HttpResponse response = httpclient.execute(httppost);
	        isr = response.getEntity().getContent();

	        if(isr != null){
	        	BufferedReader reader = new BufferedReader(new InputStreamReader(isr));
	        	String line = null;
	        
	        	while ((line = reader.readLine()) != null) {
	        		result += line;
	        	} 

	        	isr.close();
	        	return result;
	        }
	        result = "Did not work!";
    }catch(Exception e){
        Log.d("InputStream", e.toString());     
        
    } 
    
    return result;	
	}
    @Override
    protected void onPostExecute(String result) {
    	HashMap<String, String> fechas;
     
    	try {
    		//se compara para saber donde se llamo este thread
    		if(origen.equals("fechas")){
    			// Only this branch dismisses the dialog, matching onPreExecute, which shows it
    			// only for fechas.
    			progressDialog.dismiss();
        		Gson gson = new Gson();
        		Desencriptar des = new Desencriptar();
        		
        		//descencriptar
        		String resultado = des.Desencriptacion(result);
        		Log.e("pers", resultado);        		
        		//volcar aqui el json
        		FechasModel response = gson.fromJson(resultado, FechasModel.class);
        		fechas = new HashMap<String, String>();
        		if(response.resultado != null && response.descripcion != null){
        			if(response.resultado.equals("OK")){ //traer las fechas
        				// Only the first element of objeto is read.
        				fechas.put("info", response.objeto.get(0).info);
        				fechas.put("db", response.objeto.get(0).db);
        			}else{//error arrojado por el json
        				Log.e("pers", "Error en el json");
            			// The literal string "null", not a Java null, marks failure for the splash
            			// callback.
            			fechas.put("info", "null");
            			fechas.put("db", "null");
        			}
        		}else{//error en el json
        			Log.e("pers", "Error en traer los datos response = null o descripcion = null");
        			fechas.put("info", "null");
        			fechas.put("db", "null");
        		}

        		SplashActivity.callbackFechas(context, fechas);
        		
        	}else if(origen.equals("token")){
        		Gson gson = new Gson();
        		Desencriptar des = new Desencriptar();
        		//descencriptar
        		String resultado = des.Desencriptacion(result);
        		Log.e("pers", resultado);        		
        		
        	}else if(origen.equals("registroInicioSesion")){
        		Gson gson = new Gson();
        		Desencriptar des = new Desencriptar();
        		//descencriptar
        		String resultado = des.Desencriptacion(result);
        		Log.e("pers", resultado);        		
        		
        	}else if(origen.equals("notLeida")){
        		Gson gson = new Gson();
        		Desencriptar des = new Desencriptar();
        		//descencriptar
        		String resultado = des.Desencriptacion(result);
        		Log.e("pers", resultado);        		
        		
        	}else if(origen.equals("actualizarBancos")){
        		Gson gson = new Gson();
        		Desencriptar des = new Desencriptar();
        		//descencriptar
        		String resultado = des.Desencriptacion(result);   		
        		//volcar aqui el json
        		BancosModel response = gson.fromJson(resultado, BancosModel.class);     		
        		//first check if the response is null it means that some error has occured in the json
        		if(response.resultado != null && response.descripcion != null){
        			if(response.resultado.equals("error"))//Error in the DB so do nothing
        			{
        				Log.e("pers", "error en la db externa");
        			}else if(response.resultado.equals("OK")){//operation succesfull
        				if(response.listadoBancos == null){
        					Log.e("pers", "Response.listadoBancos == null");
        				}else{
        					DBHelper db = new DBHelper(context);
        					try {
        						db.abrir();
        					} catch (SQLException e1) {
        						e1.printStackTrace();
        					} catch (IOException e1) {
        						e1.printStackTrace();
        					}
        					// All banks are deleted and the info date is set on one connection,
        					// which is closed before any row is inserted.
        					db.borrarBancos();
        					db.actualizarFechaInfo(Integer.toString(fecha));
        					db.cerrarDb();
				
        					for(int i=0; i< response.listadoBancos.size(); i++){
        						ListadoBancosModel b = response.listadoBancos.get(i);
        						
        						// With mobile or wifi network, a bank whose nombreImagen is the
        						// string "null" is stored at once. A bank with an image name goes
        						// to LevantarConexionImagenes, which inserts it after saving the
        						// image.
        						if(MyHelpers.redMovil(context) || MyHelpers.redWifi(context)){//if it has internet connection
        							if(b.nombreImagen.equals("null")){//no image so insert it to the database just 
        								Log.e("pers", "Sin internet para bajar la imagen");
        								Log.e("pers", "nombre imagen = " + b.nombreImagen);
            							Bancos banco = new Bancos(b.idBanco, b.nombre, "null");
            							
            							DBHelper dbs = new DBHelper(context);
            							try {
            								dbs.abrir();
            							} catch (SQLException e) {
            								e.printStackTrace();
            							} catch (IOException e) {
            								e.printStackTrace();
            							}
            					 			
            							dbs.insertarBancos(banco);		
            							dbs.cerrarDb();							
        							}else{//there is internet and there is an image so bring it
        								// Each download task posts its own result back later, so
        								// these rows are inserted after this method has returned.
        								LevantarConexionImagenes lci = new LevantarConexionImagenes(context, b.url, b.nombreImagen, b);
	            	        			lci.execute();
        							}
            					}else{//no internet connection so we can only save the data not the image
            						Log.e("pers", "Sin internet para bajar la imagen");
            						Log.e("pers", "nombre imagen = " + b.nombreImagen);
        							Bancos banco = new Bancos(b.idBanco, b.nombre, "null");
        							
        							DBHelper dbs = new DBHelper(context);
        							try {
        								dbs.abrir();
        							} catch (SQLException e) {
        								e.printStackTrace();
        							} catch (IOException e) {
        								e.printStackTrace();
        							}
        					 		
        							dbs.insertarBancos(banco);
        							dbs.cerrarDb();
        							
        						}
           					
        					}
        				}
        			}
        		}else{
        			Log.e("pers", "response o descripcion = null");
        		}

        	}else if(origen.equals("actualizarNumerosCuenta")){
        		Gson gson = new Gson();
        		Desencriptar des = new Desencriptar();
        		//descencriptar
        		String resultado = des.Desencriptacion(result);
            	Log.e("pers", resultado);
        		//volcar aqui el json
        		NumerosCuentasModel response = gson.fromJson(resultado, NumerosCuentasModel.class);	
        		//first check if the response is null it means that some error has occured in the json
        		if(response.resultado != null && response.descripcion != null){
        			if(response.resultado.equals("error"))//Error in the DB so do nothing
        			{
        				Log.e("pers", "error en la db externa");
        			}else if(response.resultado.equals("OK")){//operation succesfull
        				if(response.listadoCuentas == null){
        					Log.e("pers", "Response.listadoCuentas == null");
        				}else{
        					DBHelper db = new DBHelper(context);
        					try {
        						db.abrir();
        					} catch (SQLException e1) {
        						e1.printStackTrace();
        					} catch (IOException e1) {
        						e1.printStackTrace();
        					}
        					// Clear, record fecha, then insert each account on its own connection,
        					// opened and closed per row.
        					db.borrarNumerosCuenta();	
        					db.actualizarFechaInfo(Integer.toString(fecha));
        					db.cerrarDb();
        					for(int i=0; i< response.listadoCuentas.size(); i++){
        						ListadoNumerosCuentas b = response.listadoCuentas.get(i);		
        						
        						NumerosCuentas nc = new NumerosCuentas(b.idBanco, b.numero, b.divisa);
        					
         						DBHelper dbs = new DBHelper(context);
        						try {
        							dbs.abrir();
        						} catch (SQLException e) {
        							e.printStackTrace();
        						} catch (IOException e) {
        							e.printStackTrace();
        						}
        				 		
        						dbs.insertarNumerosCuenta(nc);		
        						dbs.cerrarDb();
        					}
        				}
        			}
        		}else{
        			Log.e("pers", "response o descripcion = null");
        		}
     		}else if(origen.equals("actualizarTiposPago")){
        		Gson gson = new Gson();
        		Desencriptar des = new Desencriptar();
        		//descencriptar
        		String resultado = des.Desencriptacion(result);        	
        		//volcar aqui el json 
        		TiposPagosModel response = gson.fromJson(resultado, TiposPagosModel.class);
        		//first check if the response is null it means that some error has occured in the json
        		if(response.resultado != null && response.descripcion != null){
        			if(response.resultado.equals("error"))//Error in the DB so do nothing
        			{
        				Log.e("pers", "error en la db externa");
        			}else if(response.resultado.equals("OK")){//operation succesfull
        				if(response.listadoTiposPagos == null){
        					Log.e("pers", "Response.listadoTipoPagos == null");
        				}else{
        					DBHelper db = new DBHelper(context);
        					try {
        						db.abrir();
        					} catch (SQLException e1) {
        						e1.printStackTrace();
        					} catch (IOException e1) {
        						e1.printStackTrace();
        					}
        					// Same replace pattern: clear, record fecha, then insert each payment
        					// type on its own connection.
        					db.borrarTipoPagos();
        					db.actualizarFechaInfo(Integer.toString(fecha));
        					db.cerrarDb();
        					for(int i=0; i< response.listadoTiposPagos.size(); i++){
        						ListadoTiposPagos b = response.listadoTiposPagos.get(i);
        						
        						TipoPago tp = new TipoPago(b.idPago, b.nombre);
   					
        						DBHelper dbs = new DBHelper(context);
        						try {
        							dbs.abrir();
        						} catch (SQLException e) {
        							e.printStackTrace();
        						} catch (IOException e) {
        							e.printStackTrace();
        						}
        				 		
        						dbs.insertarTipoPago(tp);	
        						dbs.cerrarDb();
        					}
        				}
        			}
        		}else{
        			Log.e("pers", "response o descripcion = null");
        		}
     			
    		}
     
        }catch (Exception e) {
        	// Decryption or parsing failures and a null model all end here. Only fechas recovers,
        	// by sending the "null" map so the splash screen still gets its callback.
        	Log.e("errorCatch", e.toString());
    		Log.e("errorCatch", result);
        	//fallo thread en origen fechas
    		if(origen.equals("fechas")){
    			fechas = new HashMap<String, String>();
    			Log.e("pers", "Error en el json");
    			fechas.put("info", "null");
    			fechas.put("db", "null");
    			SplashActivity.callbackFechas(context, fechas);
    		}
		}
        
        
        
    }
  
    @Override
    protected void onPreExecute() {
    	Log.e("PERS", "Url = " + urls);
      try {
   	   if(origen.equals("fechas")){
       	  progressDialog = ProgressDialog.show(context, "Procesando ...","Espere Por Favor ...", true);
          progressDialog.show();
               
   	   }
   	  
      } catch(Exception e) {            	
         Log.e("pers", "error al iniciar el thread de comunicacion con el servidor");
      }
    }

}
