/*
 * Manages a prebuilt SQLite database shipped in the app's assets. On first use it copies intgt.db
 * into the app's databases folder, then opens it read-write and serves the query and update
 * methods below. abrir must run before any other method, because every query goes through
 * myDataBase, which only abrir sets; cerrarDb releases both that handle and the helper's own. The
 * readers turn cursor rows into Usuario, Bancos, TipoPago, NumerosCuentaBanco and Notificaciones
 * objects by column position, so they depend on the column order of the shipped tables. Passwords
 * pass through Encriptar before they are compared or matched for deletion.
 */
package com.quasatec.dbs;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.quasatec.complementos.Encriptar;
import com.quasatec.objetos.Bancos;
import com.quasatec.objetos.Notificaciones;
import com.quasatec.objetos.NumerosCuentaBanco;
import com.quasatec.objetos.NumerosCuentas;
import com.quasatec.objetos.TipoPago;
import com.quasatec.objetos.Usuario;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class DBHelper extends SQLiteOpenHelper {

	// path de la carpeta de la db
	private static String DB_PATH = "/data/data/com.quasatec.garantiasintgt/databases/";

	// nombre de la bd
	private static String DB_NAME = "intgt.db";

	/**
	 * Read-write handle opened directly by abrir; it stays null until then, separate from the
	 * handle SQLiteOpenHelper manages.
	 */
	private SQLiteDatabase myDataBase;

	private final Context myContext;

	/**
	 * Version 1 with a null cursor factory; the schema and data come from the asset copy, not from
	 * onCreate.
	 */
	public DBHelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.myContext = context;
	}

	/**
	 * Left empty because the tables arrive already built in the copied asset file.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Copies the asset database to DB_PATH + DB_NAME only when checkDataBase cannot open an
	 * existing file there.
	 */
	public void crearDb() {

		boolean dbExist = checkDataBase();

		if (dbExist)
			Log.e("pers", "encontro la db");
		else {
			// Makes SQLiteOpenHelper create an empty database, which also creates the databases
			// folder, so the FileOutputStream below has a directory to write into; the copy then
			// overwrites that empty file.
			getReadableDatabase();
			Log.e("pers", "no encontro la db");
			try {
				Log.e("pers", "Deberia de copiar");

				// esta metodo copia la db de la carpeta de assets

				InputStream myInput = myContext.getAssets().open(DB_NAME);
				String outFileName = DB_PATH + DB_NAME;
				OutputStream myOutput = new FileOutputStream(outFileName);
				byte[] buffer = new byte[1024];
				int length;
				// read returns -1 at the end of the stream, and the loop writes only the bytes
				// actually read, so the last chunk can be shorter than 1024.
				while ((length = myInput.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}
				// Cierre de archivos
				myOutput.flush();
				myOutput.close();
				myInput.close();
			} catch (IOException e) {
				Log.e("pers", "no encontro la db");
				Log.e("pers", e.toString());
				// a partial or empty copy is not kept, so the next abrir copies it again
				borrarDb();
			}

		}

	}

	/**
	 * Reports whether the file opens read-only; on SQLiteException checkDB is reset to null, so
	 * the result is false. The test handle is closed at once.
	 */
	private boolean checkDataBase() {

		SQLiteDatabase checkDB = null;

		try {
			String myPath = DB_PATH + DB_NAME;
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
			checkDB.close();

		} catch (SQLiteException e) {
			Log.e("pers", "no existe la db en el cel");
			Log.e("pers", e.toString());
			checkDB = null;
		}

		return checkDB != null;
	}

	// abre la db para hacer uso de esta a nivel de toda la aplicacion
	public void abrir() throws SQLException, IOException {

		// Ensures the file exists first; otherwise openDatabase below would fail on a fresh
		// install.
		crearDb();

		String myPath = DB_PATH + DB_NAME;
		// Opens the copied file directly, bypassing the helper, and stores the handle in
		// myDataBase for every query method.
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);

	}

	/**
	 * Closes the direct handle if abrir set it, then lets the helper close the handle that
	 * getReadableDatabase may have opened during crearDb.
	 */
	public synchronized void cerrarDb() {

		if (myDataBase != null)
			myDataBase.close();

		super.close();

	}
	
	/**
	 * Writes six values from the Usuario in table order; the seventh column is always the literal
	 * 'Si'. String.valueOf turns each getter result into text before binding.
	 */
	public void insertarUsuario(Usuario usuario){
		String insert = "insert into usuario values(?, ?, ?, ?, ?, ?, 'Si');";
		myDataBase.execSQL(insert, new Object[] { String.valueOf(usuario.getCod_Cliente()), String.valueOf(usuario.getContrasena()), String.valueOf(usuario.getNombre()), String.valueOf(usuario.getApellido()), String.valueOf(usuario.getCorreo()), String.valueOf(usuario.getCelular()) });
	}

	//obtiene los datos del usuario para el profile
	public Usuario getUsuario(String usuario) {
		Usuario usuarios = null;

		String query = "select * from usuario where usuario = ?";

		Cursor result = myDataBase.rawQuery(query, new String[] { String.valueOf(usuario) });

		// Each row overwrites usuarios, so with duplicate rows the last one wins; with no match
		// the method returns null.
		while (result.moveToNext()) {

			// Reads the seven usuario columns by position, 0 to 6, in the order the Usuario
			// constructor takes them.
			usuarios = new Usuario(result.getString(0), result.getString(1),
					result.getString(2), result.getString(3), result.getString(4),
					result.getString(5), result.getString(6));
		}
		result.close();

		return usuarios;
	}

	//verifica que el usuario y contrasena correspondan y se encuentren en la db
	public boolean existeUsuario(String usuario, String contrasena) {
		// The initial true is always overwritten below; only the row count decides the result.
		boolean existe = true;
		int cont = 0;
		String pass = null;
		
		//encripta la contrasena para ser comparada con la de la base de datos
		try{
			final Encriptar e = new Encriptar();
			// The stored password is in encrypted form, so the plain text is encrypted the same
			// way before the query can match it.
			pass = e.encriptacion(contrasena);
		} catch(Exception e){
			
		}

		String query = "select * from usuario where usuario = ? and contrasena = ?";

		Cursor result = myDataBase.rawQuery(query, new String[] { String.valueOf(usuario), String.valueOf(pass) });

		while (result.moveToNext()) {
			cont ++;
		}
		result.close();

		// True only for exactly one match; zero rows, or two rows such as a duplicate insert, both
		// give false.
		if (cont == 1) {
			existe = true;
		} else {
			existe = false;
		}

		return existe;
	}

	//obtiene datos de todos los bancos registrados en la base de datos
	public ArrayList<Bancos> getBancos(){
		// Three columns per row are read by position: id, name and path, in id_banco order.
		String query = "select * from bancos order by id_banco";
		
		ArrayList<Bancos> banco = new ArrayList<Bancos>();
		
		Cursor result = myDataBase.rawQuery(query, null);
		
		while (result.moveToNext()) {
			banco.add(new Bancos(result.getString(0), result.getString(1),result.getString(2)));
		}
		result.close();
		return banco;
	}
	
	//obtiene todos los tipos de pagos registrados en la base de datos
	public ArrayList<TipoPago> getTiposPago(){
		// Two columns per row are read by position, in id_tipo_pago order.
		String query = "select * from tipo_pagos order by id_tipo_pago";
		
		ArrayList<TipoPago> tipoPagos = new ArrayList<TipoPago>();
		
		Cursor result = myDataBase.rawQuery(query, null);
		
		while (result.moveToNext()) {
			tipoPagos.add(new TipoPago(result.getString(0), result.getString(1)));
		}
		result.close();
		return tipoPagos;
	}
	
	//obtiene los numero de cuentas de cada uno de los bancos de la bd
	public ArrayList<NumerosCuentaBanco> getNumerosCuenta(){
		// select * over the two tables puts numerosCuentas columns first (0 to 2: id_banco,
		// numero, divisa) and bancos columns after (3 to 5: id, name, path), so swapping the FROM
		// order would shift every index used below.
		String query = "select * from numerosCuentas, bancos where bancos.id_banco = numerosCuentas.id_banco order by numerosCuentas.id_banco";
		
		ArrayList<NumerosCuentaBanco> cuentas = new ArrayList<NumerosCuentaBanco>();
		
		Cursor result = myDataBase.rawQuery(query, null);
		
		while(result.moveToNext()){
			// 4 and 5 are the bank's name and path, 1 and 2 the account number and currency; the
			// repeated id_banco at 0 and 3 is not read.
			cuentas.add(new NumerosCuentaBanco(result.getString(4), result.getString(1), result.getString(2), result.getString(5)));
		}
		result.close();
		
		return cuentas;
	}
	
	//obtiene las ultimas fechas de actualizacion realizadas para tanto la db como para la informacion
	public HashMap<String, String> getFechasActualizacion(){
		// Holds at most the two keys "info" and "db"; if the table is empty the map comes back
		// empty.
		HashMap<String, String>actualizaciones = new HashMap<String, String>();
		
		String query = "select * from actualizaciones";
		
		Cursor result = myDataBase.rawQuery(query, null);
		
		// Each row overwrites the same two keys, so with several rows only the last one remains.
		while (result.moveToNext()) {
			actualizaciones.put("info", result.getString(0));
			actualizaciones.put("db", result.getString(1));
		}
		result.close();
		
		return actualizaciones;
	}
	
	/**
	 * Removes the file through the Context, which includes the failed-copy path in crearDb.
	 */
	public void borrarDb(){
		String myPath = DB_PATH + DB_NAME;
		myContext.deleteDatabase(myPath);
	}
	
	public void actualizarFechaDb(String fecha){
		// The update has no WHERE clause, so every row of actualizaciones gets the new date.
		String query = "update actualizaciones set fecha_db = ?";
		Log.e("pers",query);
		myDataBase.execSQL(query, new Object[] { String.valueOf(fecha) });
	}
	
	/**
	 * Inserts without checking for an existing row, so repeated calls for the same client add
	 * duplicate rows.
	 */
	public void guardarTokenNotificaciones(String codCliente, String token){
		String query = "insert into notificaciones values(?, ?)";
		Log.e("pers",query);
		myDataBase.execSQL(query, new Object[] { String.valueOf(codCliente), String.valueOf(token) });
	}
	
	/**
	 * Returns every stored row for the client, empty when none exist; the caller can check its
	 * size to see whether a token is already saved.
	 */
	public ArrayList<Notificaciones> verificarTokenNotificaciones(String codCliente){
		ArrayList<Notificaciones>listado = new ArrayList<Notificaciones>();
		String query = "select * from notificaciones where cod_cliente = ?";
		Cursor result = myDataBase.rawQuery(query, new String[] { String.valueOf(codCliente) });
		
		while(result.moveToNext()){
			listado.add(new Notificaciones(result.getString(0), result.getString(1)));
		}
		result.close();
		return listado;
	}
	
	public void borrarUsuarioCambioContrasena(String codCliente, String contrasena){
		
		String pass = null;
		
		//encripta la contrasena para ser comparada con la de la base de datos
		try{
			final Encriptar e = new Encriptar();
			pass = e.encriptacion(contrasena);
		} catch(Exception e){
			
		}
		
		// Deletes only when both the user and the encrypted password match; a wrong password
		// deletes nothing and raises no error.
		String query = "delete from usuario where usuario = ? and contrasena = ?";
		Log.e("pers",query);
		myDataBase.execSQL(query, new Object[] { String.valueOf(codCliente), String.valueOf(pass) });
	}
	
	/**
	 * Removes every bank row, leaving the table empty for fresh insertarBancos calls.
	 */
	public void borrarBancos(){
		String query = "delete from bancos";
		Log.e("pers",query);
		myDataBase.execSQL(query);
	}
	
	public void borrarTipoPagos(){
		String query = "delete from tipo_pagos";
		Log.e("pers",query);
		myDataBase.execSQL(query);
	}
	
	public void borrarNumerosCuenta(){
		String query = "delete from numerosCuentas";
		Log.e("pers",query);
		myDataBase.execSQL(query);
	}
	
	/**
	 * The three values bind in table column order: id, name, path. That order is what getBancos
	 * and getNumerosCuenta read back by position.
	 */
	public void insertarBancos(Bancos banco){
		String query = "insert into bancos values(?, ?, ?);";
		Log.e("pers",query);
		myDataBase.execSQL(query, new Object[] { String.valueOf(banco.getId()), String.valueOf(banco.getNombre()), String.valueOf(banco.getPath()) });
	}
	
	public void insertarTipoPago(TipoPago tp){
		String query = "insert into tipo_pagos values(?, ?);";
		Log.e("pers",query);
		myDataBase.execSQL(query, new Object[] { String.valueOf(tp.getIdTipoPago()), String.valueOf(tp.getNombreTipoPago()) });
	}
	
	/**
	 * The values bind as id_banco, numero, divisa, which are the positions getNumerosCuenta reads
	 * as columns 0 to 2.
	 */
	public void insertarNumerosCuenta(NumerosCuentas ncb){
		String query = "insert into numerosCuentas values(?, ?, ?);";
		Log.e("pers",query);
		myDataBase.execSQL(query, new Object[] { String.valueOf(ncb.getIdBanco()), String.valueOf(ncb.getNumero()), String.valueOf(ncb.getDivisa()) });
	}

	public void actualizarFechaInfo(String fecha){
		// Like actualizarFechaDb but for fecha_info; with no WHERE clause it changes every row.
		String query = "update actualizaciones set fecha_info = ?";
		Log.e("pers",query);
		myDataBase.execSQL(query, new Object[] { String.valueOf(fecha) });
	}
}
