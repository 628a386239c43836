/*
 * Collects a credit customer's bank payment slip (number, purchase order, amount, date, bank,
 * payment type, currency and a camera photo) and sends it, encrypted, to a server. onCreate fills
 * the spinners from the local database and the fixed currency list. Their listeners, the date
 * picker and the camera result each store their value in a field. The send button checks those
 * fields in a fixed order, then builds a JSON object, encrypts it and gives it with the photo path
 * to LevantarConexion. The static callback then returns to MenuCreditosActivity when the result is
 * "OK". The foto field must hold the same file name from the camera launch through
 * onActivityResult to the send.
 */
package com.quasatec.garantiasintgt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quasatec.adapters.AdapterBancos;
import com.quasatec.adapters.AdapterDivisa;
import com.quasatec.adapters.AdapterMenu;
import com.quasatec.adapters.AdapterTipoPago;
import com.quasatec.complementos.Encriptar;
import com.quasatec.complementos.MenuLateral;
import com.quasatec.complementos.MyHelpers;
import com.quasatec.conexiones.ConexionSms;
import com.quasatec.conexiones.LevantarConexion;
import com.quasatec.conexiones.Urls;
import com.quasatec.datamodels.ResultadoRespuestaModel;
import com.quasatec.dbs.DBHelper;
import com.quasatec.objetos.Bancos;
import com.quasatec.objetos.BoletaEnviar;
import com.quasatec.objetos.TipoPago;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BoletaCreditoActivity extends Activity{
	Button enviarBoleta;
	EditText boletaBanco,ordenCompra,monto;
	/**
	 * Static reference to the most recently created instance, set in onCreate, so that the static
	 * callback can start activities and finish this screen.
	 */
	static Context c;
	Activity actividad;
	AlertDialog.Builder builder;
	DrawerLayout mDrawerLayout;
	ListView mDrawerList;
	ActionBarDrawerToggle mDrawerToggle;
	SharedPreferences prefs;
	/**
	 * Id passed to showDialog when the date label is tapped and matched again in onCreateDialog.
	 */
	static final int DATE_PICKER_ID = 1111;
	/**
	 * Set to today's date in onCreate and overwritten by each pick; month is zero-based, as
	 * Calendar uses.
	 */
	int month, day, year;
	ImageView adjuntar;
	TextView fecha;
	Spinner bancos,tipoPagos,divisa;
	/**
	 * Stays null until a date is picked, and the send button refuses to send while it is null.
	 */
	String fechaCapturada=null;
	/**
	 * Becomes true only after a successful camera capture and is required before sending.
	 */
	boolean existeFoto=false;
	/**
	 * Default photo file name, kept only when no cod_cliente is stored; otherwise each tap on the
	 * attach image replaces it.
	 */
	String foto="boletaPago.jpg";
	/**
	 * Hold ids or symbols from the spinners and stay null until a listener fires; a bank or
	 * payment-type id of "0" counts as nothing chosen.
	 */
	String bancoSeleccionado=null, tipoPagoSeleccionado=null, divisaSeleccionada=null;
	//Dialog de carga
	ProgressDialog progressDialog;
	static List<ResultadoRespuestaModel> resultadosBoleta;
	
	// Metodo para ir a la activity anterior con el boton atras
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Finalizar la activity actual
		finish();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncing after restore makes the drawer icon match whether the drawer is open.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the app icon touch event
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_envio_boleta_credito);
		c = this;
		actividad = this;
		enviarBoleta = (Button) findViewById(R.id.btnEnviarBoletaPago);
		boletaBanco = (EditText) findViewById(R.id.edtBoletaBanco);
		ordenCompra = (EditText) findViewById(R.id.edtOrdenCompra);
		monto = (EditText) findViewById(R.id.edtMonto);
		builder = new AlertDialog.Builder(this);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		// These preferences supply cod_cliente, which is used both in the photo name and in the
		// payload.
		prefs = getSharedPreferences("PreferenciasAppGarantias", Context.MODE_PRIVATE);
		fecha = (TextView) findViewById(R.id.txtFechaBoleta);
		adjuntar = (ImageView) findViewById(R.id.imgAdjuntarBolera);
		bancos = (Spinner) findViewById(R.id.spnBancos);
		tipoPagos = (Spinner) findViewById(R.id.spnTipoPagos);
		divisa = (Spinner) findViewById(R.id.spnDivisa);
		
		// Must be created here because onPostCreate, onConfigurationChanged and
		// onOptionsItemSelected all use it.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.hamb, R.string.app_name, R.string.app_name) {}; 

		// Personalizar Menu			
		AdapterMenu adapter = new AdapterMenu(this, MenuLateral.menu());
		mDrawerList.setAdapter(adapter);

		// Asociar el listener a las opciones del menu
		mDrawerList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mDrawerLayout.closeDrawers();
				// MenuLateral receives only the tapped position and decides which screen to open.
				MenuLateral.validarOpcion(c, position, actividad);
			}            
		});
		
		getActionBar().setDisplayHomeAsUpEnabled(true); //Habilito el boton para atras en la barra superior
		getActionBar().setDisplayShowHomeEnabled(false); //No muestra la imagen que esta al lado de la coquita
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
		getActionBar().setDisplayShowTitleEnabled(false);
		// Creo un layout inflater para crearme un nuevo view a partir del xml
		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.barra_superior, null);
		
		// Establezo el view creado como un custom view de la barra de acciones, aqui es donde edito la barra superior
		getActionBar().setCustomView(view);
		getActionBar().setDisplayShowCustomEnabled(true);
		// If abrir throws, the error is only printed and the code goes on to the queries below.
		DBHelper db = new DBHelper(c);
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
		final ArrayList<Bancos> listadoBancos= db.getBancos();
		final ArrayList<TipoPago> listadoPagos= db.getTiposPago();
		// The database is closed once both lists are read; the lists are final so the spinner
		// listeners can index them by position.
		db.cerrarDb();
		// Fixed currency list in which the spinner position maps straight to the symbol stored in
		// divisaSeleccionada.
		final ArrayList<String> divisas=new ArrayList<String>();
		divisas.add("Q");
		divisas.add("$");
		AdapterDivisa adapters=new AdapterDivisa(c, R.layout.item_divisa, divisas);
        adapters.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        divisa.setAdapter(adapters);
        divisa.setOnItemSelectedListener(new OnItemSelectedListener()
        {
			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id)
			{
    			divisaSeleccionada=divisas.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
				
			}
		});
		
		AdapterBancos adaptador=new AdapterBancos(c, R.layout.item_banco, listadoBancos);
        adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bancos.setAdapter(adaptador);
        bancos.setOnItemSelectedListener(new OnItemSelectedListener()
        {
			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id)
			{
    			// The position indexes listadoBancos in the same order the adapter shows, and the
    			// bank id is stored. Spinners report their initial item when laid out, so the
    			// first entry is selected without a tap.
    			bancoSeleccionado = listadoBancos.get(position).getId();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
				
			}
		});
        
        AdapterTipoPago atp=new AdapterTipoPago(c, R.layout.item_tipo_pago,listadoPagos );
        atp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tipoPagos.setAdapter(atp);
        tipoPagos.setOnItemSelectedListener(new OnItemSelectedListener()
        {
			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id)
			{
				// Stores the payment-type id; an id of "0" is rejected at send time.
				tipoPagoSeleccionado=listadoPagos.get(position).getIdTipoPago();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
				
			}
		});
        //Inicializacion de la fecha
        final Calendar ca = Calendar.getInstance();
		// The picker opens on these values until the user picks a date.
		year = ca.get(Calendar.YEAR);
		month = ca.get(Calendar.MONTH);
		day = ca.get(Calendar.DAY_OF_MONTH);
		
		fecha.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The deprecated managed-dialog API calls onCreateDialog the first time and then
				// reuses that dialog.
				showDialog(DATE_PICKER_ID);
			}
		});
		
		adjuntar.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Builds the photo name from the customer code and slip number. For example, code
				// 123 and slip 456 give "BoletaCliente123Numero456.jpg", and an empty slip gives
				// "...NumerosinDatos.jpg". Editing the slip number later does not rename the file.
				String codCliente = prefs.getString("cod_cliente", null);	
				String boleta=boletaBanco.getText().toString();
				if(boleta.isEmpty())
					boleta="sinDatos";
				if (codCliente != null)
				{
					foto= "BoletaCliente"+codCliente+"Numero"+boleta+".jpg";
				}
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		        File imagesFolder = new File(Environment.getExternalStorageDirectory(), "DCIM/BoletasComercio");
		        // Creates the folder on first use; the result is not checked.
		        imagesFolder.mkdirs();
		        File image = new File(imagesFolder, foto);
		        Uri uriSavedImage = Uri.fromFile(image);
		        // EXTRA_OUTPUT makes the camera write the full image to this file, which
		        // onActivityResult later reads by the same path; request code 1 is matched there.
		        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriSavedImage);
		        startActivityForResult(cameraIntent, 1);
			}
		});
		
		enviarBoleta.setOnClickListener(new OnClickListener()
		{
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v)
			{
				// The purchase order is optional and becomes "0" when left empty.
				String boleta=boletaBanco.getText().toString();
				String orden=ordenCompra.getText().toString();
				String montos=monto.getText().toString();
				if(orden.isEmpty())
					orden="0";
				
				// Checks run in this order, and only the first failing one shows a dialog; nothing
				// is sent until all pass. The shared builder is reset with a title, message,
				// button and icon in every branch.
				if(boleta.isEmpty())
				{
					builder.setTitle("No. Boleta");
					builder.setMessage("Ingrese su numero de boleta");
					builder.setPositiveButton("OK",null);
					builder.setIcon(R.drawable.ic_launcher);
					// Creo el dialogo y lo muestro
					builder.create();
					builder.show();
				}
				else if(montos.isEmpty())
				{
					builder.setTitle("Monto Total");
					builder.setMessage("Ingrese el monto de la boleta");
					builder.setPositiveButton("OK",null);
					builder.setIcon(R.drawable.ic_launcher);
					// Creo el dialogo y lo muestro
					builder.create();
					builder.show();
				}
				else if(fechaCapturada==null)
				{
					builder.setTitle("Fecha de Boleta");
					builder.setMessage("Ingrese la fecha de la boleta");
					builder.setPositiveButton("OK",null);
					builder.setIcon(R.drawable.ic_launcher);
					// Creo el dialogo y lo muestro
					builder.create();
					builder.show();
				}
				else if(!existeFoto)
				{
					builder.setTitle("Foto de la boleta");
					builder.setMessage("Favor de adjuntar una foto de su boleta");
					builder.setPositiveButton("OK",null);
					builder.setIcon(R.drawable.ic_launcher);
					// Creo el dialogo y lo muestro
					builder.create();
					builder.show();
				}
				else if(bancoSeleccionado==null || bancoSeleccionado.equals("0"))
				{
					builder.setTitle("Banco");
					builder.setMessage("Favor seleccione el banco de la boleta");
					builder.setPositiveButton("OK",null);
					builder.setIcon(R.drawable.ic_launcher);
					// Creo el dialogo y lo muestro
					builder.create();
					builder.show();
				}
				else if(tipoPagoSeleccionado==null || tipoPagoSeleccionado.equals("0"))
				{
					builder.setTitle("Tipo de Pago");
					builder.setMessage("Favor seleccione un tipo de pago");
					builder.setPositiveButton("OK",null);
					builder.setIcon(R.drawable.ic_launcher);
					// Creo el dialogo y lo muestro
					builder.create();
					builder.show();
				}
				else if(divisaSeleccionada==null || divisaSeleccionada.equals("0"))
				{
					builder.setTitle("Divisa");
					builder.setMessage("Favor seleccione una divisa");
					builder.setPositiveButton("OK",null);
					builder.setIcon(R.drawable.ic_launcher);
					// Creo el dialogo y lo muestro
					builder.create();
					builder.show();
				}
				else
				{
					// Without a stored customer code an error dialog is shown instead of sending.
					String codCliente = prefs.getString("cod_cliente", null);
					if(codCliente==null)
					{
						builder.setTitle("Error en Conexion MSJ -400");
						builder.setMessage("No se pudo encontrar la conexion");
						builder.setPositiveButton("Aceptar",null);
						builder.setIcon(R.drawable.ic_launcher);
						builder.create();
						builder.show();
					}
					else
					{
						// Must match the path used for the camera output and in onActivityResult,
						// since the same foto name is appended.
						String boletaAEnviar = Environment.getExternalStorageDirectory()+"/DCIM/BoletasComercio/"+foto;
						BoletaEnviar boleta2Enviar=new BoletaEnviar(codCliente, boleta, orden, montos, fechaCapturada, bancoSeleccionado, tipoPagoSeleccionado, divisaSeleccionada, MyHelpers.getModelo(), MyHelpers.getMarca(), MyHelpers.getNumero(c), MyHelpers.getIPAddress(true),"SinFoto");
						JsonObject object = new JsonObject();
						object.addProperty("codCliente",codCliente);
						object.addProperty("boleta",boleta);
						object.addProperty("orden",orden);
						object.addProperty("montos",montos);
						object.addProperty("fechaCapturada",fechaCapturada);
						object.addProperty("banco",bancoSeleccionado);
						object.addProperty("tipoPago",tipoPagoSeleccionado);
						object.addProperty("divisa",divisaSeleccionada);
						object.addProperty("dispositivo",MyHelpers.getModelo());
						object.addProperty("marca",MyHelpers.getMarca());
						object.addProperty("numero",MyHelpers.getNumero(c));
						object.addProperty("ip",MyHelpers.getIPAddress(true));
						// Drops the last four characters, the ".jpg" extension. For example,
						// "BoletaCliente123Numero456.jpg" becomes "BoletaCliente123Numero456".
						object.addProperty("nombreFoto",foto.substring(0,foto.length()-4));
						
						String json = object.toString();
						Log.e("json a enviar", json);
			    		try
						{
							Encriptar encriptar = new Encriptar();
							// Encryption happens before the connectivity check; any exception from
							// it or from starting the task is only printed, and nothing is sent.
							String jsonEncriptado=encriptar.encriptacion(json);
							// Sending needs either mobile data or Wi-Fi to report a connection.
							if ( !MyHelpers.redMovil(BoletaCreditoActivity.this) && !MyHelpers.redWifi(BoletaCreditoActivity.this))
							{
								builder.setTitle("Error en Conexion MSJ -200");
								builder.setMessage("No se pudo encontrar la conexion");
								builder.setPositiveButton("Aceptar",null);
								builder.setIcon(R.drawable.ic_launcher);
								builder.create();
								builder.show();
							}
							else
							{
					    		// Hands the task the encrypted payload, the shared dialog builder,
					    		// the upload URL, the label "boletaCreditos" and the local photo
					    		// path.
					    		LevantarConexion lc=new LevantarConexion(BoletaCreditoActivity.this, jsonEncriptado,builder, Urls.getUrlEnviarBoleta(), "boletaCreditos", boletaAEnviar);
							    lc.execute();
						    }
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled capture or another request code leaves existeFoto false, so sending stays
		// blocked.
		if (requestCode == 1 && resultCode == RESULT_OK )
		{
			Bitmap bMap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/DCIM/BoletasComercio/"+foto);
			adjuntar.setImageBitmap(bMap);
			// Once a photo is attached the image cannot be tapped again, which keeps foto fixed
			// for the send.
			adjuntar.setClickable(false);
			existeFoto=true;
		}
	}
	
    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog picker=null;
        switch (id)
        {
        case DATE_PICKER_ID:
            // Only DATE_PICKER_ID builds a dialog; any other id returns null.
            picker = new DatePickerDialog(this, pickerListener, year, month, day);
            break;
        }
        return picker;
    }

    private OnDateSetListener pickerListener = new OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay)
        {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            // Month is zero-based, so it is shifted by one. Day 5 with month index 2 gives "5/3/",
            // then the year and a trailing space, with no zero padding.
            fechaCapturada=day+"/"+(month+1)+"/"+year+" ";
            fecha.setText(fechaCapturada);
        }
    };
	
	/**
	 * Acts only when resultado is "OK"; any other value leaves this screen open, and a null value
	 * would throw. CLEAR_TOP with SINGLE_TOP brings an existing MenuCreditosActivity to the front
	 * and removes the screens above it. The instance stored in c is then finished.
	 */
	public static void callback(String resultado)
	{
		if(resultado.equals("OK"))
		{
			c.startActivity(new Intent(c, MenuCreditosActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
			((Activity) c).finish();
		}
	}
	
	/**
	 * Builds the same JSON fields as the send button, but from the getters of the given
	 * BoletaEnviar. It encrypts the result and starts a ConexionSms task with the static context
	 * and the shared builder. Encryption errors are passed to the caller.
	 */
	public void enviarMensajeSms(BoletaEnviar boleta, String foto) throws Exception
	{
		JsonObject object = new JsonObject();
		object.addProperty("codCliente",boleta.getCodCliente());
		object.addProperty("boleta",boleta.getBoleta());
		object.addProperty("orden",boleta.getOrden());
		object.addProperty("montos",boleta.getMontos());
		object.addProperty("fechaCapturada",boleta.getFechaCapturada());
		object.addProperty("banco",boleta.getBanco());
		object.addProperty("tipoPago",boleta.getTipoPago());
		object.addProperty("divisa",boleta.getDivisa());
		object.addProperty("dispositivo",boleta.getDispositivo());
		object.addProperty("marca",boleta.getMarca());
		object.addProperty("numero",boleta.getNumero());
		object.addProperty("ip",boleta.getIp());
		object.addProperty("nombreFoto",boleta.getNombreFoto());
		
		String json = object.toString();
		Log.e("json a enviar por sms", json);
		Encriptar encriptar = new Encriptar();
		String jsonEncriptado=encriptar.encriptacion(json);
		ConexionSms sms = new ConexionSms(c, builder,  jsonEncriptado, foto);
		sms.execute();
	}
}
