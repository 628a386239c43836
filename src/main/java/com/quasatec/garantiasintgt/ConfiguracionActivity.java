/*
 * Runs a settings screen that offers two dialogs: a password change form and a set of notification
 * toggles. onCreate inflates both dialog layouts once and stores them in fields, most of them
 * static, together with the shared message builder and the preferences, so the static methods
 * below can fill, show or close the dialogs without an activity instance. Both flows read
 * "cod_cliente" from preferences, build a JSON object, encrypt it with Encriptar, check for a
 * mobile or Wi-Fi network, and then start a LevantarConexion with a URL from Urls and a tag
 * string. The notification dialog is shown only by cargarDatosNotificacion, while
 * callbackContrasena and cerrarNotificaciones close whichever dialog is open. These static methods
 * use fields assigned in onCreate, so onCreate must run before any of them.
 */
package com.quasatec.garantiasintgt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.quasatec.complementos.Encriptar;
import com.quasatec.complementos.MyHelpers;
import com.quasatec.conexiones.LevantarConexion;
import com.quasatec.conexiones.Urls;
import com.quasatec.datamodels.ListNotActivasModel;
import com.quasatec.dbs.DBHelper;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

public class ConfiguracionActivity extends Activity
{

	Button contrasena;
	Button notificaciones;
	Context c;
	LayoutInflater inflater;
	LayoutInflater inflaterContrasena;
	View dialoglayoutContrasena = null;
	Button enviarContrasena;
	EditText actual,nueva,repetir;
	/**
	 * Shared builder for every error and validation message; each use sets the title, message,
	 * button and icon again before show, so no text carries over from the last message.
	 */
	static AlertDialog.Builder builder;
	static View dialoglayout;
	/**
	 * Notification dialog, created empty in onCreate; its content view is attached only in
	 * cargarDatosNotificacion.
	 */
	static AlertDialog builderOtro;
	static ToggleButton tecnico,sac,creditos;
	static Button enviarNotificaciones;
	static SharedPreferences prefs;
	/**
	 * Password dialog; callbackContrasena checks whether it is showing to decide which dialog a
	 * reply belongs to.
	 */
	static AlertDialog builderContrasena=null;
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_configuracion);
		contrasena=(Button) findViewById(R.id.btnCambiarContrasena);
		notificaciones=(Button) findViewById(R.id.btnNotificaciones);
		c=this;
		builder=new AlertDialog.Builder(this);
		// This preferences file supplies "cod_cliente" to all three request paths in this class.
		prefs=getSharedPreferences("PreferenciasAppGarantias",Context.MODE_PRIVATE);
		inflaterContrasena= this.getLayoutInflater();
		dialoglayoutContrasena = inflaterContrasena.inflate(R.layout.cambio_contrasena, null);
		builderContrasena= new AlertDialog.Builder(this).create();
		// A transparent window background means only the inflated layout is drawn, without the
		// default dialog frame.
		builderContrasena.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		inflater=getLayoutInflater();
		dialoglayout=inflater.inflate(R.layout.activacion_not, null);
		builderOtro=new AlertDialog.Builder(this).create();
		builderOtro.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// These views are looked up in the inflated dialog layouts, not in the activity layout,
		// because they live inside the dialogs.
		enviarContrasena=(Button) dialoglayoutContrasena.findViewById(R.id.btnCambioContrasenaConf);
		enviarNotificaciones=(Button) dialoglayout.findViewById(R.id.btnCambiarNotificacionesConf);
		actual=(EditText) dialoglayoutContrasena.findViewById(R.id.edtActualConf);
		nueva=(EditText) dialoglayoutContrasena.findViewById(R.id.edtNuevaUnoConf);
		repetir=(EditText) dialoglayoutContrasena.findViewById(R.id.edtRepetirConf);
		tecnico=(ToggleButton) dialoglayout.findViewById(R.id.swtTecnico);
		sac=(ToggleButton) dialoglayout.findViewById(R.id.swtSac);
		creditos=(ToggleButton) dialoglayout.findViewById(R.id.swtCreditos);
		notificaciones.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				// Without a stored client code no request can be built, so the -400 message is
				// shown instead.
				String codCliente=prefs.getString("cod_cliente", null);
				if(codCliente==null)
				{
					builder.setTitle("Error en Conexion MSJ -400");
					builder.setMessage("No se pudo encontrar la conexion");
					builder.setPositiveButton("Aceptar", null);           
				    builder.setIcon(R.drawable.ic_launcher);
				    builder.create();
				    builder.show();
				}
				else
				{
					// The payload for reading the current notification settings holds only
					// {"codCliente": ...}; it is encrypted before the network check, so an
					// encryption failure ends in the catch with no message.
					JsonObject object=new JsonObject();
					object.addProperty("codCliente",codCliente);
					String json=object.toString();
					try
					{
					Encriptar e = new Encriptar();
					String jsonEncriptado = e.encriptacion(json);
					// The request goes out only if mobile data or Wi-Fi is reported; if both are
					// false, the -200 message is shown.
					if (!MyHelpers.redMovil(ConfiguracionActivity.this) && !MyHelpers.redWifi(ConfiguracionActivity.this))
				    {
				    	builder.setTitle("Error en Conexion MSJ -200");
						builder.setMessage("No se pudo encontrar la conexion");
						builder.setPositiveButton("Aceptar", null);           
					    builder.setIcon(R.drawable.ic_launcher);
					    builder.create();
					    builder.show();
				    }else
				    {
				    	// Only the request is started here; the notification dialog itself is
				    	// shown later, by cargarDatosNotificacion.
				    	LevantarConexion lc=new LevantarConexion(ConfiguracionActivity.this,jsonEncriptado,builder,Urls.getUrlNotActivas(),"notificacionesOpciones");
						lc.execute();
				    }
					}catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		});
		contrasena.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// The send listener is attached again on every tap of the change button;
				// setOnClickListener replaces the earlier one, so only one listener is active at a
				// time.
				enviarContrasena.setOnClickListener(new OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{

						String cActual=actual.getText().toString();
						String cNueva=nueva.getText().toString();
						String cRepetir=repetir.getText().toString();
						// The checks run in this order: current empty, new empty, repeat empty,
						// mismatch, then MyHelpers.validarContrasena; the first failure shows its
						// message and stops. For example, new "abc123" with repeat "abc124" passes
						// the empty checks and stops at the mismatch message.
						if(cActual.isEmpty())
			    		{
			    			builder.setTitle("Contraseña Actual");
			    			builder.setMessage("Debe ingresar su Contraseña actual.");
			    			builder.setPositiveButton("Aceptar", null);           
			    		    builder.setIcon(R.drawable.ic_launcher);
			    		    builder.create();
			    		    builder.show();
			    		}
			    		else
			    		{
			    			if(cNueva.isEmpty())
				    		{
				    			builder.setTitle("Nueva Contraseña");
				    			builder.setMessage("Debe ingresar su nueva Contraseña.");
				    			builder.setPositiveButton("Aceptar", null);           
				    		    builder.setIcon(R.drawable.ic_launcher);
				    		    builder.create();
				    		    builder.show();
				    		}else
				    		{
				    			if(cRepetir.isEmpty())
					    		{
					    			builder.setTitle("Nueva Contraseña");
					    			builder.setMessage("Debe ingresar su nueva Contraseña.");
					    			builder.setPositiveButton("Aceptar", null);           
					    		    builder.setIcon(R.drawable.ic_launcher);
					    		    builder.create();
					    		    builder.show();
					    		}else
					    		{
					    			if(!cNueva.equals(cRepetir))
						    		{
						    			builder.setTitle("Contraseñas no coinciden");
						    			builder.setMessage("La nueva Contraseña no coinciden.");
						    			builder.setPositiveButton("Aceptar", null);           
						    		    builder.setIcon(R.drawable.ic_launcher);
						    		    builder.create();
						    		    builder.show();
						    		}else
						    		{
						    			if(!MyHelpers.validarContrasena(cNueva))
							    		{
							    			builder.setTitle("Contraseña");
							    			builder.setMessage("La Contraseña debe tener al menos 6 digitos y maximo 26 digitos");
							    			builder.setPositiveButton("Aceptar", null);           
							    		    builder.setIcon(R.drawable.ic_launcher);
							    		    builder.create();
							    		    builder.show();
							    		}else
							    		{
							    			String codCliente=prefs.getString("cod_cliente", null);
											if(codCliente==null)
											{
												builder.setTitle("Error en Conexion MSJ -400");
												builder.setMessage("No se pudo encontrar la conexion");
												builder.setPositiveButton("Aceptar", null);           
											    builder.setIcon(R.drawable.ic_launcher);
											    builder.create();
											    builder.show();
											}
											else
											{
												// The encrypted payload carries the client code, the
												// current password and the new password.
												JsonObject object=new JsonObject();
												object.addProperty("codCliente",codCliente);
												object.addProperty("actual",cActual);
												object.addProperty("nueva",cNueva);
												String json=object.toString();
												try
												{
												Encriptar e = new Encriptar();
												String jsonEncriptado = e.encriptacion(json);
												if (!MyHelpers.redMovil(ConfiguracionActivity.this) && !MyHelpers.redWifi(ConfiguracionActivity.this))
											    {
											    	builder.setTitle("Error en Conexion MSJ -200");
													builder.setMessage("No se pudo encontrar la conexion");
													builder.setPositiveButton("Aceptar", null);           
												    builder.setIcon(R.drawable.ic_launcher);
												    builder.create();
												    builder.show();
											    }else
											    {
											    	// Unlike the notification requests, this call also
											    	// passes cActual and codCliente as extra arguments.
											    	LevantarConexion lc=new LevantarConexion(ConfiguracionActivity.this,jsonEncriptado,builder,Urls.getUrlCambioContrasena(),"cambioContraseña",cActual,codCliente);
													lc.execute();
											    }
												}catch(Exception e)
												{
													e.printStackTrace();
												}
											}     		
							    		}
						    		}
					    		}
				    		}
			    		}

					}
				});
				// The same inflated layout is attached each time, so the fields keep any text
				// typed before.
				builderContrasena.setView(dialoglayoutContrasena);
				builderContrasena.show();
			}
		});
	}
	/**
	 * Fills the notification toggles from the server reply and shows the dialog. Only element 0 is
	 * read, so an empty list throws.
	 */
	public static void cargarDatosNotificacion(Context context,List<ListNotActivasModel> respuesta)
	{
		// A toggle is checked only when its field equals "Si" exactly; any other value, such as
		// "si" or "No", leaves it unchecked.
		if(respuesta.get(0).tecnico.equals("Si"))
			tecnico.setChecked(true);
		else
			tecnico.setChecked(false);
		if(respuesta.get(0).creditos.equals("Si"))
			creditos.setChecked(true);
		else
			creditos.setChecked(false);
		if(respuesta.get(0).sac.equals("Si"))
			sac.setChecked(true);
		else
			sac.setChecked(false);
		builderOtro.setView(dialoglayout);
		// The send listener is replaced on each load, so a single listener reads the toggles.
		enviarNotificaciones.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				boolean tecnicoSi=tecnico.isChecked();
				boolean sacSi=sac.isChecked();
				boolean creditosSi=creditos.isChecked();
				// The toggle states are turned back into the same "Si"/"No" strings that were read
				// above.
				String tec="No";
				String sa="No";
				String cred="No";
				if(tecnicoSi)
					tec="Si";
				if(sacSi)
					sa="Si";
				if(creditosSi)
					cred="Si";
				String codCliente=prefs.getString("cod_cliente", null);
				if(codCliente==null)
				{
					builder.setTitle("Error en Conexion MSJ -400");
					builder.setMessage("No se pudo encontrar la conexion");
					builder.setPositiveButton("Aceptar", null);           
				    builder.setIcon(R.drawable.ic_launcher);
				    builder.create();
				    builder.show();
				}
				else
				{
					// The payload holds the client code plus the three flags, for example
					// {"codCliente":"...","tecnico":"Si","sac":"No","creditos":"Si"}.
					JsonObject object=new JsonObject();
					object.addProperty("codCliente",codCliente);
					object.addProperty("tecnico",tec);
					object.addProperty("sac",sa);
					object.addProperty("creditos",cred);
					String json=object.toString();
					Log.e("pers",json);
					try
					{
					Encriptar e = new Encriptar();
					String jsonEncriptado = e.encriptacion(json);
					// The network check uses the context parameter because this static method has
					// no activity instance.
					if (!MyHelpers.redMovil(context) && !MyHelpers.redWifi(context))
				    {
				    	builder.setTitle("Error en Conexion MSJ -200");
						builder.setMessage("No se pudo encontrar la conexion");
						builder.setPositiveButton("Aceptar", null);           
					    builder.setIcon(R.drawable.ic_launcher);
					    builder.create();
					    builder.show();
				    }else
				    {
				    	LevantarConexion lc=new LevantarConexion(context,jsonEncriptado,builder,Urls.getUrlCambiarNotificaciones(),"actualizarOpcionNot");
						lc.execute();
				    }
					}catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		});
		builderOtro.show();
	}

	public static void callbackContrasena(Context c,String contrasena,String codCliente)
	{
		// If the password dialog is showing, it is closed and the local database is opened,
		// updated through borrarUsuarioCambioContrasena with the client code and password, then
		// closed; otherwise only the notification dialog is closed, if it is showing.
		if(builderContrasena.isShowing())
		{
			builderContrasena.dismiss();
			DBHelper db=new DBHelper(c);
			try
			{
				db.abrir();
			} catch (SQLException e)
			{
				e.printStackTrace();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			db.borrarUsuarioCambioContrasena(codCliente,contrasena);
			db.cerrarDb();
		}
		else
		{
			if(builderOtro.isShowing())
				builderOtro.dismiss();
		}
	}

	/**
	 * Does nothing when the notification dialog is not showing.
	 */
	public static void cerrarNotificaciones()
	{
		if(builderOtro.isShowing())
			builderOtro.dismiss();
	}
}
