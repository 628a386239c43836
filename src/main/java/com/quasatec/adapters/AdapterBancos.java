/*
 * Builds each row of the bank spinner from a Bancos item: the name goes into txtBanco and the
 * image into imgBanco. The image is decoded from a file named by getPath() inside the app's
 * private "Imagenes" directory. The launcher icon is shown when there is no path, when the file is
 * missing, or when decoding gives null. The open drop-down list reuses the same row through
 * getView.
 */
package com.quasatec.adapters;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasatec.garantiasintgt.R;
import com.quasatec.objetos.Bancos;

import java.io.File;
import java.util.ArrayList;

/**
 * Filas del spinner de bancos: nombre e imagen. La imagen se lee del directorio "Imagenes" donde
 * la guardo LevantarConexionImagenes; un banco con path "null" no tiene imagen.
 */
public class AdapterBancos extends ArrayAdapter<Bancos> {

	/**
	 * Layout resource that getView inflates for every new row.
	 */
	int layout;

	public AdapterBancos(Context context, int layout, ArrayList<Bancos> bancos) {
		super(context, layout, bancos);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View fila = convertView;
		if (fila == null) {
			fila = LayoutInflater.from(getContext()).inflate(layout, parent, false);
		}
		Bancos banco = getItem(position);
		((TextView) fila.findViewById(R.id.txtBanco)).setText(banco.getNombre());

		ImageView imagen = (ImageView) fila.findViewById(R.id.imgBanco);
		Bitmap bitmap = null;
		// A null path or the literal text "null" skips the file lookup and falls through to the
		// launcher icon.
		if (banco.getPath() != null && !banco.getPath().equals("null")) {
			File directorio = new ContextWrapper(getContext()).getDir("Imagenes", Context.MODE_PRIVATE);
			File archivo = new File(directorio, banco.getPath());
			if (archivo.exists()) {
				bitmap = BitmapFactory.decodeFile(archivo.getAbsolutePath());
			}
		}
		if (bitmap != null) {
			imagen.setImageBitmap(bitmap);
		} else {
			imagen.setImageResource(R.drawable.ic_launcher);
		}
		return fila;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	}
}
