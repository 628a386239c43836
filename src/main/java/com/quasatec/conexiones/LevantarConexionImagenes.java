/*
 * Downloads one bank image in the background and, back on the UI thread, saves it as a PNG under
 * the given name in a private app directory. It then inserts the bank record into the local DB
 * with that image name. A failed download or save leaves both the file and the DB row unwritten.
 */
package com.quasatec.conexiones;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.quasatec.datamodels.ListadoBancosModel;
import com.quasatec.dbs.DBHelper;
import com.quasatec.objetos.Bancos;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class LevantarConexionImagenes extends AsyncTask<Void, Void, Bitmap>{
	String urls, nombre;
	Context context;
	Bitmap imagen = null;
	/**
	 * Name of the private app directory where images are saved; getDir creates it when it is
	 * missing.
	 */
	private static String CARPETA_IMAGENES = "Imagenes";
	/**
	 * Supplies the id, name and image name inserted once the file is saved.
	 */
	ListadoBancosModel bancos;
	



	
	public LevantarConexionImagenes(Context context, String url, String nombre, ListadoBancosModel banco){
		this.context = context;	
		urls = url;
		this.nombre = nombre;
		bancos = banco;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		try {
		      URL imageUrl = new URL(urls);
		      HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
		      conn.connect();
		      imagen = BitmapFactory.decodeStream(conn.getInputStream());
		    } catch (IOException e) {
			      e.printStackTrace();
		    }
		 
		    return imagen;
	}
	
    @Override
    protected void onPostExecute(Bitmap result) {
    try {
    	
        	// A null bitmap skips both the file and the DB insert.
        	if(result != null){//guardar la imagen y registrar el banco con su nombre de imagen
	    	     ContextWrapper cw = new ContextWrapper(context);
	    	     File directory = cw.getDir(CARPETA_IMAGENES, Context.MODE_PRIVATE);
	    	     
	    	     Log.e("PERS", "path = "+directory.getAbsolutePath());
	    	     
	    	     File mypath=new File(directory, nombre);
	    	     // The canonical path must lie inside the image directory. A name such as ../x.png
	    	     // resolves outside it and is rejected in the IOException handler, so nothing is
	    	     // written or inserted.
	    	     if(!mypath.getCanonicalPath().startsWith(directory.getCanonicalPath() + File.separator)){
	    	    	 throw new IOException("Nombre de imagen no valido: " + nombre);
	    	     }

	    	     FileOutputStream fos = new FileOutputStream(mypath);
	    	     // imagen is the same bitmap as result, since doInBackground returns the field.
	    	     imagen.compress(Bitmap.CompressFormat.PNG, 100, fos);
	    	     fos.flush();
	    	     fos.close();
					Log.e("PERS", "Imagen Guardada nombre = "+nombre+" Url = "+urls);
					// The row is inserted only after the file is written, using the record's
					// nombreImagen, which the caller also passes as the file name.
					Bancos banco = new Bancos(bancos.idBanco, bancos.nombre, bancos.nombreImagen);
	 				DBHelper db = new DBHelper(context);
	 				db.abrir();
	 		 
	 		 		db.insertarBancos(banco);		
					db.cerrarDb();
	    	  	
        	}else{
        			Log.e("PERS", "Imagen es null url = "+urls);
				
			}
    } catch (FileNotFoundException e) {
	      e.printStackTrace();
	} catch (IOException e) {
	      e.printStackTrace();
	}
    }

    @Override
    protected void onPreExecute() {
    	
		Log.e("PERS", "Url = "+urls);
    }

}
