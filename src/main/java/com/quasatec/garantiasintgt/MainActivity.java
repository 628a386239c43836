/*
 * Runs the login screen, which first checks a local user database and falls back to a server
 * login. In onCreate, two numeric extras may trigger three background update tasks. On login, a
 * matching local user is logged in offline through callback(Usuario) after a session-registration
 * request. Otherwise an encrypted login request goes to the server, and callback(ObjetoLoginModel,
 * String) caches the user with an encrypted password before opening MenuActivity. callback(String,
 * Context) shows a change-password dialog whose result reaches callbackContrasenaLogin, which
 * removes the cached user. The static callbacks share the static c, builder and dialog fields, so
 * onCreate must have run first.
 */
package com.quasatec.garantiasintgt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quasatec.complementos.Desencriptar;
import com.quasatec.complementos.Encriptar;
import com.quasatec.complementos.MyHelpers;
import com.quasatec.conexiones.LevantarConexion;
import com.quasatec.conexiones.LevantarConexionActualizacion;
import com.quasatec.conexiones.Urls;
import com.quasatec.datamodels.LoginReseteoModel;
import com.quasatec.datamodels.ObjetoLoginModel;
import com.quasatec.dbs.DBHelper;
import com.quasatec.objetos.Usuario;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;

public class MainActivity extends Activity {
	Button ayuda;	
	Button ingresar;
	Button registrarse;
	EditText codigo;
	EditText contrasena;
	/**
	 * These static fields are shared with the static callbacks. c and builder are set in onCreate.
	 * alertDialog and the three EditTexts are created by callback(String, Context) and read by its
	 * Enviar button and by callbackContrasenaLogin.
	 */
	static SharedPreferences.Editor editor;
	static Context c;
	static AlertDialog.Builder builder;
	static AlertDialog alertDialog;
	static LinearLayout layout;
	static EditText actual;
	static EditText nueva;
	static EditText repetir;
	Button recordar;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // The back key asks for confirmation. "Si" starts MainActivity with CLEAR_TOP and
	    // SINGLE_TOP, which removes activities above an existing instance, and then finishes this
	    // one.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        new AlertDialog.Builder(this).setIcon(R.drawable.ic_launcher)
	        .setTitle("Salir")
	        .setMessage("Esta seguro de que desea salir?")
	        .setNegativeButton("No",null)
	        .setPositiveButton("Si", new DialogInterface.OnClickListener(){
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                        Intent intent = new Intent(getBaseContext(),
	                                MainActivity.class);
	                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
	                        startActivity(intent);
	                        finish();
	                    }
	              }).show();
	            // Returning true consumes the key, so the default back handling does not also
	            // finish the activity.
	            return true;
	        }    
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);
		c = this;
        builder = new AlertDialog.Builder(this);
		
		codigo      = (EditText) findViewById(R.id.edtCodigo);
		contrasena   = (EditText) findViewById(R.id.edtContrasena);
        ingresar = (Button) findViewById(R.id.btnIngresar);
		registrarse = (Button) findViewById(R.id.btnRegistrar);
		ayuda = (Button) findViewById(R.id.btnAyuda);
		
		// Both extras are numbers sent as strings. For example, interno "3" and externo "5" start
		// the three updates, each given 5, while "5" and "5" start none. Missing extras or
		// non-numeric text throw and are only logged.
		try{
            Bundle bundle = getIntent().getExtras();
            int interno = Integer.parseInt(bundle.getString("interno"));
            int externo = Integer.parseInt(bundle.getString("externo"));
            Log.e("pers", "interno: "+interno+" externo: "+externo);
            if(interno<externo) {
                // With no network, the updates are skipped and only a log line is written.
                boolean conexion = (MyHelpers.redMovil(c) || MyHelpers.redWifi(c));
                if (conexion == true) {
                    String url = Urls.getUrlBancos();
                    // The literal string "null" is passed as the request body for each of the
                    // three update tasks.
                    LevantarConexionActualizacion lc = new LevantarConexionActualizacion(c, "null", url, "actualizarBancos", externo);
                    lc.execute();

                    String url2 = Urls.getUrlNumerosCuenta();
                    LevantarConexionActualizacion lc2 = new LevantarConexionActualizacion(c, "null", url2, "actualizarNumerosCuenta", externo);
                    lc2.execute();

                    String url3 = Urls.getUrlTipoPagos();
                    LevantarConexionActualizacion lc3 = new LevantarConexionActualizacion(c, "null", url3, "actualizarTiposPago", externo);
                    lc3.execute();
                }else{
                    Log.e("pers", "fallo la actualizacion de la info, no se encontro internet");
                }
            }
        }catch(Exception e){
            Log.e("pers", "fallo la actualizacion de la info");
            Log.e("pers",e.toString());
        }
		
		
		ingresar.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				
				String codigoIngresado  = codigo.getText().toString();
				String contrasenaIngresada = contrasena.getText().toString(); 
				
				// The code is checked before the password, so one click shows at most one prompt.
				if(codigoIngresado.isEmpty()){
					
					builder.setTitle("Codigo Cliente");
					builder.setMessage("Ingrese su codigo de cliente");
					builder.setPositiveButton("Aceptar",null);
					builder.setIcon(R.drawable.ic_launcher);
					builder.create();
					builder.show();
				}else if(contrasenaIngresada.isEmpty()){
					
					builder.setTitle("Contraseña");
					builder.setMessage("Ingrese su contraseña");
					builder.setPositiveButton("Aceptar",null);
					builder.setIcon(R.drawable.ic_launcher);
					builder.create();
					builder.show();
				}else{
                    DBHelper db = new DBHelper(c);
                    try {
                        // Failures to open the database are printed and not rethrown; the lookup
                        // below still runs.
                        db.abrir();
                    } catch (SQLException e) {
						e.printStackTrace();
                    } catch (IOException e) {
						e.printStackTrace();
                    }

                    // A match in the local database lets login proceed without contacting the
                    // login server.
                    boolean existeUsuarioLocal = db.existeUsuario(codigoIngresado,contrasenaIngresada);
					
					Log.e("pers",Boolean.toString(existeUsuarioLocal));
										
					if(existeUsuarioLocal == true){
						
						Usuario usuario = db.getUsuario(codigoIngresado);
						// The database is closed before the offline login continues. A null user
						// here gives the -200 dialog instead of logging in.
						db.cerrarDb();
						if(usuario!=null){
							// The session-registration request is started first. callback(Usuario)
							// then writes the preferences and finishes this activity, whether or
							// not the request succeeds.
							registrarInicioSesion(usuario);
							callback(usuario);
						}else{
							builder.setTitle("Error en Conexion MSJ -200");
			                builder.setMessage("No se pudo encontrar la conexion");
			                builder.setPositiveButton("Aceptar",null);
			                builder.setIcon(R.drawable.ic_launcher);
			                builder.create();
			                builder.show();
						}
						
						
					}else {
						// The database is closed before the server path. The JSON carries the code
						// and password plus device model, brand, number and IP address.
						db.cerrarDb();
						JsonObject object = new JsonObject();
						object.addProperty("codCliente", codigoIngresado);
						object.addProperty("contrasena", contrasenaIngresada);
						object.addProperty("dispositivo", MyHelpers.getModelo());
						object.addProperty("marca", MyHelpers.getMarca());
						object.addProperty("numero", MyHelpers.getNumero(c));
						object.addProperty("ip", MyHelpers.getIPAddress(true));
				        
						String json =  object.toString();
						try {
							 Encriptar encriptador = new Encriptar();
							 
							 String jsonEncriptado = encriptador.encriptacion(json);
							 
							 boolean conexion = (MyHelpers.redMovil(MainActivity.this)||MyHelpers.redWifi(MainActivity.this));
							 
							 if(conexion==true){
								 // The plain entered password goes along as a separate argument,
								 // next to the encrypted payload; the "login" tag names the
								 // request.
								 LevantarConexion lc = new LevantarConexion(MainActivity.this,jsonEncriptado,builder,Urls.getUrlLogin(),"login",contrasenaIngresada,"null");
									
								 lc.execute();
							 }else {
								 
									builder.setTitle("Error en Conexion MSJ -200");
					                builder.setMessage("No se pudo encontrar la conexion");
					                builder.setPositiveButton("Aceptar",null);
					                builder.setIcon(R.drawable.ic_launcher);
					                builder.create();
					                builder.show();
							}
							 
							
						}catch (Exception e) {
			            	e.printStackTrace();
			            }
						
					}
				}
			}
		});
		
		registrarse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent i = new Intent(getApplicationContext(),RegistroActivity.class);
	    		startActivity(i);
			}
		});
		
		
		ayuda.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent i = new Intent(getApplicationContext(),AyudaActivity.class);
	    		startActivity(i);
			}
		});
		
		

	}

	
	
    /**
     * Caches a server-confirmed login: it stores the user with an encrypted password in the
     * database and copies the profile fields into the preferences. It then opens MenuActivity and
     * finishes the static MainActivity instance.
     */
    public static void callback(ObjetoLoginModel response, String contrasena){
    	    	
    	DBHelper db = new DBHelper(c);
        try {
            db.abrir();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        String pass = null;
        
		try {
			Encriptar encriptador = new Encriptar();
			// If encryption throws, the exception is swallowed, pass stays null, and the user is
			// stored with a null password.
			pass = encriptador.encriptacion(contrasena);
		} catch (Exception e) {}
	    
        Usuario usuario = new Usuario(response.cod_cliente,pass,response.nombre,response.apellido,response.correo,response.celular,"Si");

        db.insertarUsuario(usuario);
        db.cerrarDb();

		Log.e("pers","callback con conexion");
		
		SharedPreferences prefs = c.getSharedPreferences(
			      "PreferenciasAppGarantias" , Context.MODE_PRIVATE);	
			
        // commit writes synchronously, so cod_cliente is already stored when MenuActivity and
        // later GuiaActivity read it.
        editor = prefs.edit();
        editor.putString("cod_cliente", response.cod_cliente);
        editor.putString("nombre", response.nombre);
        editor.putString("apellido", response.apellido);
        editor.putString("correo", response.correo);
        editor.putString("celular", response.celular);
        editor.commit();
        // The following cast of c to MainActivity holds because onCreate sets c to this activity.
        Intent i = new Intent(c,MenuActivity.class);
		c.startActivity(i);
		((MainActivity) c).finish(); 
    	
    }


	/**
	 * Offline counterpart of the server callback: it writes the same five preference keys from the
	 * local Usuario, but adds nothing to the database.
	 */
	public static void callback(Usuario usuario){

		Log.e("pers", "callback sin conexion");

		SharedPreferences prefs = c.getSharedPreferences(
				"PreferenciasAppGarantias" , Context.MODE_PRIVATE);

		editor = prefs.edit();
		editor.putString("cod_cliente", usuario.getCod_Cliente());
		editor.putString("nombre", usuario.getNombre());
		editor.putString("apellido", usuario.getApellido());
		editor.putString("correo", usuario.getCorreo());
		editor.putString("celular", usuario.getCelular());
		editor.commit();
		Intent i = new Intent(c,MenuActivity.class);
		c.startActivity(i);
		((MainActivity) c).finish();

	}

	 /**
	  * Shows a change-password dialog built in code. It decrypts the JSON reply into a
	  * LoginReseteoModel to get the current password and client code. If decryption throws,
	  * desencriptado stays an empty string when it is parsed.
	  */
	 public static void callback(String json,final Context context){
	    	
	    	String desencriptado = "";
			
			try {
				Desencriptar des = new Desencriptar();
				desencriptado = des.Desencriptacion(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
	    
	    Gson gson = new Gson();
	    
	    LoginReseteoModel response = gson.fromJson(desencriptado, LoginReseteoModel.class);
	    
	    // Both values are final so the Enviar listener can capture them after this method returns.
	    final String cActual = response.contrasena;
	    final String codCliente = response.codCliente;
	   
	    layout = new LinearLayout(context);
	    
	    // The dialog is kept in a static field so callbackContrasenaLogin can dismiss it later.
	    alertDialog = new AlertDialog.Builder(context).create();
	    actual = new EditText(context);
	    nueva = new EditText(context);
	    repetir = new EditText(context);
	    
	    actual.setGravity(Gravity.CENTER);
	    actual.setTextColor(Color.parseColor("#123C6F"));
	    
	    // The variation combined with the text class masks the typed characters.
	    actual.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
	    
	    nueva.setGravity(Gravity.CENTER);
	    nueva.setTextColor(Color.parseColor("#123C6F"));
	    
	    nueva.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
	    
	    repetir.setGravity(Gravity.CENTER);
	    repetir.setTextColor(Color.parseColor("#123C6F"));
	    
	    repetir.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
	        
	    layout.setOrientation(LinearLayout.VERTICAL);
	    layout.addView(actual);
	    layout.addView(nueva);
	    layout.addView(repetir);
	    
	    // The current password is shown but disabled, so the user only fills in the new password
	    // twice.
	    actual.setText(cActual);
	    actual.setEnabled(false);
	    
	    nueva.setHint("Nueva Contraseña");
	    repetir.setHint("Repetir Contraseña");
	    
	    alertDialog.setTitle("Cambio de Contraseña");
	    
	    alertDialog.setView(layout);
	    
	    // An AlertDialog button closes the dialog on click, so any failed check below leaves only
	    // the builder's message on screen.
	    alertDialog.setButton("Enviar", new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int whichButton) {
	        			
	        	String cNueva = nueva.getText().toString();
				String cRepetir = repetir.getText().toString();
		
		// Checks run in order: empty new, empty repeat (same message), mismatch, then
		// MyHelpers.validarContrasena. For example, "abc123" and "abc124" stop at the mismatch
		// message.
		if(cNueva.isEmpty()){
			
			// builder is the static one from onCreate, not one built from the passed context.
			builder.setTitle("Nueva Contraseña");
            builder.setMessage("Debe ingresar su nueva contraseña.");
            builder.setPositiveButton("Aceptar",null);
            builder.setIcon(R.drawable.ic_launcher);
            builder.create();
            builder.show();
            
		}else if (cRepetir.isEmpty()){
			
			builder.setTitle("Nueva Contraseña");
            builder.setMessage("Debe ingresar su nueva contraseña.");
            builder.setPositiveButton("Aceptar",null);
            builder.setIcon(R.drawable.ic_launcher);
            builder.create();
            builder.show();
			
		}else if(!cNueva.equals(cRepetir)){
			
			builder.setTitle("Contraseñas no coinciden");
            builder.setMessage("La nueva contraseña no coinciden.");
            builder.setPositiveButton("Aceptar",null);
            builder.setIcon(R.drawable.ic_launcher);
            builder.create();
            builder.show();	
		
            
        }else{
           if(MyHelpers.validarContrasena(cNueva)) {
               JsonObject object = new JsonObject();
               object.addProperty("codCliente", codCliente);
               object.addProperty("actual", cActual);
               object.addProperty("nueva", cNueva);

               String json = object.toString();
               try {
                   Encriptar encriptador = new Encriptar();

                   String jsonEncriptado = encriptador.encriptacion(json);

                   boolean conexion = (MyHelpers.redMovil(context) || MyHelpers.redWifi(context));

                   if (conexion == true) {
                       // cActual and codCliente are passed so callbackContrasenaLogin can remove
                       // the local user stored with the old password.
                       LevantarConexion lc = new LevantarConexion(context, jsonEncriptado, builder, Urls.getUrlCambioContrasena(), "cambioContraseñaLogin", cActual, codCliente);

                       lc.execute();
                   } else {

                       // With no network, the change is not sent and the -200 message is shown.
                       builder.setTitle("Error en Conexion MSJ -200");
                       builder.setMessage("No se pudo encontrar la conexion");
                       builder.setPositiveButton("Aceptar", null);
                       builder.setIcon(R.drawable.ic_launcher);
                       builder.create();
                       builder.show();
                   }


               } catch (Exception e) {
                   e.printStackTrace();
               }
           }else{
                /*
                * La validacion de contraseña debe contener entre 6 y 26 digitos.
                * */

               builder.setTitle("Contraseña");
               builder.setMessage("La contraseña debe tener al menos 6 digitos y maximo 26 digitos");
               builder.setPositiveButton("Aceptar",null);
               builder.setIcon(R.drawable.ic_launcher);
               builder.create();
               builder.show();
           }
		}
	        }
	        });
	    
	      alertDialog.show();

	    }
    
    
    /**
     * Runs once the reply to the change is accepted. It deletes the cached local user for the
     * old password, so the next login must go through the server.
     */
    public static void callbackContrasenaLogin(Context context,String contrasena, String codCliente){
        // When no change dialog was ever created, nothing is dismissed or deleted. The database is
        // opened with the static c rather than the context parameter.
        if(alertDialog != null) {
            alertDialog.dismiss();
            DBHelper db = new DBHelper(c);
            try {
                db.abrir();
            } catch (SQLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // contrasena is the old password the caller passed in, so only the cached entry
            // matching that client code and old password is removed.
            db.borrarUsuarioCambioContrasena(codCliente,contrasena);
            db.cerrarDb();
        }
    }
     
	/**
	 * Reports a local (offline-path) login to the server as an encrypted JSON with the client
	 * code, device model, brand, number and IP address. With no network it only logs, and the
	 * login still proceeds, because the caller goes on to callback(Usuario) either way.
	 */
	private void registrarInicioSesion(Usuario usuario){

		JsonObject object = new JsonObject();
		object.addProperty("codCliente",usuario.getCod_Cliente());
		object.addProperty("dispositivo", MyHelpers.getModelo());
		object.addProperty("marca", MyHelpers.getMarca());
		object.addProperty("numero", MyHelpers.getNumero(c));
		object.addProperty("ip", MyHelpers.getIPAddress(true));
			
		String	json =  object.toString();

		try {
			Encriptar encriptador = new Encriptar();
			
			String jsonEncriptado = encriptador.encriptacion(json);
			
			boolean conexion     = (MyHelpers.redMovil(MainActivity.this)||MyHelpers.redWifi(MainActivity.this));

			if(conexion==true){
				// LevantarConexionActualizacion is given no builder here, so this call shows no
				// dialog; "registroInicioSesion" tags the request.
				LevantarConexionActualizacion lc = new LevantarConexionActualizacion(MainActivity.this,jsonEncriptado,Urls.getUrlRegistroInicioSesion(),"registroInicioSesion");
				lc.execute();
			}else{
				Log.e("pers", "no se pudo registrar el inicio de sesion, ya que el usuario no posee internet");

			}




		}catch (Exception e) {
			e.printStackTrace();
		}

	}
	
}
