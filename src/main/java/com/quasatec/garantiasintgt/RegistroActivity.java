/*
 * Collects account registration details, checks them field by field, and sends them to the
 * registration endpoint as one encrypted message. onCreate binds the views and a shared dialog
 * builder, and the button listener holds all the logic. The client code is lowercased, and several
 * text fields pass through MyHelpers.validarCaracteresEspeciales before they are checked. The
 * first failed check shows a dialog and stops. When every check passes, the JSON payload is
 * encrypted and handed to LevantarConexion with the tag "registro", but only when a mobile or
 * Wi-Fi network is detected.
 */
package com.quasatec.garantiasintgt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quasatec.complementos.Encriptar;
import com.quasatec.complementos.MyHelpers;
import com.quasatec.conexiones.LevantarConexion;
import com.quasatec.conexiones.Urls;
import com.google.gson.JsonObject;

public class RegistroActivity extends Activity {

	/*
	 * Views
	 */

	EditText codCliente, nombre, apellido, correo, celular, contrasena1, contrasena2;
	Button registrar;
	/**
	 * Static, and set to the current instance in onCreate.
	 */
	static Context context;

	/*
	 * Builder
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
		setContentView(R.layout.activity_registro);
		context = this;

		/*
		 * Builder
		 */

		builder = new AlertDialog.Builder(this);

		/*
		 * Referenciando Views
		 */

		codCliente = (EditText) findViewById(R.id.edtCodigo);
		nombre = (EditText) findViewById(R.id.edtNombre);
		apellido = (EditText) findViewById(R.id.edtApellido);
		correo = (EditText) findViewById(R.id.edtCorreo);
		celular = (EditText) findViewById(R.id.edtTelefono);
		contrasena1 = (EditText) findViewById(R.id.edtContrasena);
		contrasena2 = (EditText) findViewById(R.id.edtContrasenaRepetir);

		registrar = (Button) findViewById(R.id.btnRegistrar);

		/*
		 * Evento click a boton Registrar
		 */

		registrar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Lowercased before the prefix check, so "XGT123" becomes "xgt123" and passes the
				// "xgt" test, and it is sent in lowercase.
				String codigo = codCliente.getText().toString().toLowerCase();
				// The phone number is the one text field left out of validarCaracteresEspeciales;
				// it is checked only by esTelefono.
				String nombres = MyHelpers.validarCaracteresEspeciales(nombre.getText().toString());
				String apellidos = MyHelpers.validarCaracteresEspeciales(apellido.getText().toString());
				String correos = MyHelpers.validarCaracteresEspeciales(correo.getText().toString());
				String celulars = celular.getText().toString();
				String contrasenas1 = MyHelpers.validarCaracteresEspeciales(contrasena1.getText().toString());
				String contrasenas2 = MyHelpers.validarCaracteresEspeciales(contrasena2.getText().toString());
				
				// The checks run top to bottom: code, code prefix, names, email, phone, then
				// passwords. Only the first failure is reported.
				if (codigo.isEmpty()) {
					builder.setTitle("Codigo Cliente");
					builder.setMessage("Ingrese su codigo de cliente");
					builder.setPositiveButton("Aceptar", null);
					builder.setIcon(R.drawable.ic_launcher);
					builder.create();
					builder.show();
				}else if (!codigo.startsWith("xgt")) {
					builder.setTitle("Codigo Cliente");
					builder.setMessage("Por favor anteponga \"xgt\" a su codigo.");
					builder.setPositiveButton("Aceptar", null);
					builder.setIcon(R.drawable.ic_launcher);
					builder.create();
					builder.show();
				} else if(nombres.isEmpty()){
					builder.setTitle("Nombre");
					builder.setMessage("Ingrese su nombre");
					builder.setPositiveButton("Aceptar", null);
					builder.setIcon(R.drawable.ic_launcher);
					builder.create();
					builder.show();
				} else if(apellidos.isEmpty()){
					builder.setTitle("Apellido");
					builder.setMessage("Ingrese su apellido");
					builder.setPositiveButton("Aceptar", null);
					builder.setIcon(R.drawable.ic_launcher);
					builder.create();
					builder.show();
				} else if(correos.isEmpty()){
					builder.setTitle("Correo Electronico");
					builder.setMessage("Ingrese su correo");
					builder.setPositiveButton("Aceptar", null);
					builder.setIcon(R.drawable.ic_launcher);
					builder.create();
					builder.show();
				} else if (!MyHelpers.esCorreo(correos)) {
					builder.setTitle("Correo Electronico");
					builder.setMessage("Ingrese un correo valido");
					builder.setPositiveButton("Aceptar", null);
					builder.setIcon(R.drawable.ic_launcher);
					builder.create();
					builder.show();
				} else if(celulars.isEmpty()){
					builder.setTitle("Celular");
					builder.setMessage("Ingrese su numero de celular");
					builder.setPositiveButton("Aceptar", null);
					builder.setIcon(R.drawable.ic_launcher);
					builder.create();
					builder.show();
				} else if (!MyHelpers.esTelefono(celulars)) {
					builder.setTitle("Celular");
					builder.setMessage("Ingrese su numero de celular valido");
					builder.setPositiveButton("Aceptar", null);
					builder.setIcon(R.drawable.ic_launcher);
					builder.create();
					builder.show();
				} else if (contrasenas1.isEmpty()) {
					builder.setTitle("Contraseña");
					builder.setMessage("Ingrese su contraseña");
					builder.setPositiveButton("Aceptar", null);
					builder.setIcon(R.drawable.ic_launcher);
					builder.create();
					builder.show();
				}else if (contrasenas2.isEmpty()) {
					builder.setTitle("Contraseña");
					builder.setMessage("Ingrese su contraseña");
					builder.setPositiveButton("Aceptar", null);
					builder.setIcon(R.drawable.ic_launcher);
					builder.create();
					builder.show();
				}
				else if (!MyHelpers.validarContrasena(contrasenas1)) {
					builder.setTitle("Contraseña");
					builder.setMessage("La contraseña debe tener al menos 6 digitos y maximo 26 digitos");
					builder.setPositiveButton("Aceptar", null);
					builder.setIcon(R.drawable.ic_launcher);
					builder.create();
					builder.show();
				}
				else if (!MyHelpers.validarContrasena(contrasenas2)) {
					builder.setTitle("Contraseña");
					builder.setMessage("La contraseña debe tener al menos 6 digitos y maximo 26 digitos");
					builder.setPositiveButton("Aceptar", null);
					builder.setIcon(R.drawable.ic_launcher);
					builder.create();
					builder.show();
				}
				else if (!contrasenas1.equals(contrasenas2)) {
					builder.setTitle("Contraseña");
					builder.setMessage("Las Contraseñas Ingresadas No Son Iguales");
					builder.setPositiveButton("Aceptar", null);
					builder.setIcon(R.drawable.ic_launcher);
					builder.create();
					builder.show();
				} else{
					JsonObject json = new JsonObject();
					
					json.addProperty("codCliente", codigo);
					json.addProperty("nombre", nombres);
					json.addProperty("apellido", apellidos);
					json.addProperty("correo", correos);
					json.addProperty("celular", celulars);
					// Only the first password is sent; it has just been shown equal to the second.
					json.addProperty("contrasena", contrasenas1);
					
					String datos = json.toString();
					
					try {
						/*
						 * Encriptando
						 */
						Encriptar e = new Encriptar();
						// The JSON is encrypted before the network check, so an encryption failure
						// lands in the catch without a dialog.
						String mensaje = e.encriptacion(datos);
						
						/*
						 * Verificando tipo de conexion
						 */
						
						if (MyHelpers.redMovil(RegistroActivity.this) || MyHelpers.redWifi(RegistroActivity.this)) {
							// The "registro" tag and the shared builder go to LevantarConexion
							// together with the registration URL.
							LevantarConexion lc = new LevantarConexion(RegistroActivity.this, mensaje, builder, Urls.getUrlRegistro(), "registro");
							lc.execute();
						} else{
							builder.setTitle("Error en Conexion MSJ -200");
							builder.setMessage("No se pudo encontrar la conexion");
							builder.setPositiveButton("Aceptar", null);
							builder.setIcon(R.drawable.ic_launcher);
							builder.create();
							builder.show();

						}
					} catch (Exception e) {
						// Exceptions are only printed; the form stays as it is with no message to
						// the user.
						e.printStackTrace();
					}
				}

			}
		});
	}
}
