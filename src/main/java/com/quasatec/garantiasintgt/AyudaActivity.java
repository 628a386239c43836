/*
 * Builds a help screen where tappable text entries each answer a common question in a dialog. It
 * also offers call and website shortcuts, shows the installed version, and lets the user send an
 * encrypted error report. All setup happens in onCreate. One shared AlertDialog.Builder is reused
 * for every informational and validation message. The report dialog and its two fields are created
 * once and reused on every tap, so text typed earlier stays in the fields, and sending needs both
 * fields filled and an active mobile or Wi-Fi connection.
 */
package com.quasatec.garantiasintgt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasatec.complementos.Encriptar;
import com.quasatec.complementos.MyHelpers;
import com.quasatec.conexiones.LevantarConexion;
import com.quasatec.conexiones.Urls;
import com.google.gson.JsonObject;

public class AyudaActivity extends Activity {
	TextView bloqueado,registro,totalUsuarios,reportarError,txtLlamar,version;
	ImageView imgLlamar,logoCcs;
	/**
	 * Dial URI shared by the phone icon and the call text; both fire ACTION_CALL with it, which
	 * places the call directly instead of opening the dialer.
	 */
	String numero = "tel:55501234";
	Context c;
	/**
	 * Single builder behind every message dialog; each caller sets title, message, button and icon
	 * before show(), so nothing from an earlier message carries over.
	 */
	AlertDialog.Builder builder;
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ayuda);
		c = this;
		 builder = new AlertDialog.Builder(this);
		 bloqueado = (TextView) findViewById(R.id.txtbBloqueado);
		 registro = (TextView) findViewById(R.id.txtRegistro);
		 totalUsuarios = (TextView) findViewById(R.id.txtTotalUsuarios);
		 reportarError = (TextView) findViewById(R.id.txtReportarError);
		 txtLlamar = (TextView) findViewById(R.id.txtLlamar);
		 version = (TextView) findViewById(R.id.txtVersion);
		 imgLlamar = (ImageView) findViewById(R.id.imgLlamar);
		 logoCcs = (ImageView) findViewById(R.id.imgCcs);
		 
		 // Stays empty if the package lookup throws, so the label then shows only its second line.
		 String versionName = "";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			
			e1.printStackTrace();
		}
		 version.setText(versionName+"\nAcmeApps");
		 
		 logoCcs.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(AyudaActivity.this,WebActivity.class);
				i.putExtra("direccion", "http://www.acmeapps.example");
				startActivity(i);
			}
		});
		 
		 imgLlamar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(numero));
	            startActivity(callIntent);
			}
		});
		 
		 totalUsuarios.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// show() creates and displays a new dialog from whatever the shared builder
				// currently holds.
				builder.setTitle("Total de Usuarios");
				builder.setMessage("Usted solo puede tener un usuario por codigo.");
				builder.setPositiveButton("Aceptar", null);
				builder.setIcon(R.drawable.ic_launcher);
				builder.create();
				builder.show();
			}
		});
		 
		 txtLlamar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(numero));
	            startActivity(callIntent);
			}
		});
		 
		// oyentes
		  bloqueado.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				builder.setTitle("Cuenta Bloqueada");
				builder.setMessage("Debe llamar a servicio al cliente para poder desbloquear su cuenta, puede darle click en el icono de abajo para realizar la llamada");
				builder.setPositiveButton("Aceptar", null);
				builder.setIcon(R.drawable.ic_launcher);
				builder.create();
				builder.show();
			}
		});
		  
		  registro.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				builder.setTitle("Registro");
				builder.setMessage("Para poder registrarse regrese a la pantalla de inicio y seleccione la opcion de Registro, se le pediran sus datos y una vez concluido el servicio, Servicio al cliente se contactara para validar la cuenta.");
				builder.setPositiveButton("Aceptar", null);
				builder.setIcon(R.drawable.ic_launcher);
				builder.create();
				builder.show();
			}
		});
		  
		  // The report form is assembled once per activity: a vertical layout with the code field
		  // above the description field, both centered and in the same text color.
		  final LinearLayout layout = new LinearLayout(this);
		  final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		  final EditText codigo = new EditText(this);
		  final EditText descripcion = new EditText(this);
		  codigo.setGravity(Gravity.CENTER);
		  codigo.setTextColor(Color.parseColor("#123C6F"));
		  descripcion.setGravity(Gravity.CENTER);
		  descripcion.setTextColor(Color.parseColor("#123C6F"));
		  layout.setOrientation(LinearLayout.VERTICAL);
		  layout.addView(codigo);
		  layout.addView(descripcion);
		  reportarError.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
           	 codigo.setHint("Codigo Cliente");
           	 descripcion.setHint("Descripcion del error");
           	 alertDialog.setTitle("Reporte de Error");
           	 alertDialog.setView(layout);
           	 // Setting the button on each tap replaces the earlier listener; the listener reads
           	 // the fields only when Enviar is pressed.
           	 alertDialog.setButton("Enviar", new DialogInterface.OnClickListener() {
		             public void onClick(DialogInterface dialog, int whichButton) {
		            	String codCliente = codigo.getText().toString();
		            	String descError = descripcion.getText().toString();
		            	// Checks run in order, code first and then description, and only when both
		            	// are non-empty is anything sent. For example, code "123" with a blank
		            	// description shows the description prompt and sends nothing.
		            	if(codCliente.isEmpty()){
		            		builder.setTitle("Codigo Cliente");
		    				builder.setMessage("Debe ingresar su codigo de cliente.");
		    				builder.setPositiveButton("Aceptar", null);
		    				builder.setIcon(R.drawable.ic_launcher);
		    				builder.create();
		    				builder.show();
		            	}else if(descError.isEmpty()){
		            		builder.setTitle("Descripcion Error");
		    				builder.setMessage("Describa el error encontrado por favor.");
		    				builder.setPositiveButton("Aceptar", null);
		    				builder.setIcon(R.drawable.ic_launcher);
		    				builder.create();
		    				builder.show();
		            	}else{
		            		// envio del reporte cifrado al servidor
		            		 JsonObject object = new JsonObject();
				     	    // Payload holds the two typed values plus the model, brand, number and
				     	    // IP values returned by MyHelpers.
				     	    object.addProperty("codCliente", codCliente);
				     	    object.addProperty("descError", descError);
				     	    object.addProperty("dispositivo", MyHelpers.getModelo());
				     	    object.addProperty("marca", MyHelpers.getMarca());
				     	    object.addProperty("numero", MyHelpers.getNumero(c));
				     	    object.addProperty("ip", MyHelpers.getIPAddress(true));
				     	    String json = object.toString();
				     	    try {
				     	    	Encriptar e = new Encriptar();
				     	    	// The whole JSON string is replaced by its encrypted form before
				     	    	// the network check, so the connection object only receives the
				     	    	// encrypted text.
				     	    	json = e.encriptacion(json);
				     	    	// Sends only if the mobile or Wi-Fi check passes, handing over the
				     	    	// shared builder, the errors URL and the tag "errores"; otherwise
				     	    	// it shows the -200 connection message.
				     	    	if(MyHelpers.redMovil(AyudaActivity.this) || MyHelpers.redWifi(AyudaActivity.this)){
									LevantarConexion lc = new LevantarConexion(AyudaActivity.this,json,builder,Urls.getUrlErrores(),"errores");
									lc.execute();
								}else{
									builder.setTitle("Error en Conexion MSJ -200");
									builder.setMessage("No se pudo encontrar la conexion");
									builder.setPositiveButton("Aceptar", null);
									builder.setIcon(R.drawable.ic_launcher);
									builder.create();
									builder.show();
								}
				     	    	
				     	    	
				     	    	
				     	    	} catch (Exception e) {
				     	    	  // Any exception from encryption or from starting the connection
				     	    	  // is only printed; the user sees no message.
				     	    	  e.printStackTrace();
				     	    	}
		            	}
		             }
		         });
		         // Shows the same dialog instance each time the report entry is tapped.
		         alertDialog.show();
			}
		});
		  
	}

}
