/*
 * Shows the getNombreTipoPago() text of each TipoPago in txtTipoPago, and inflates the given
 * layout only when no row is recycled.
 */
package com.quasatec.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quasatec.garantiasintgt.R;
import com.quasatec.objetos.TipoPago;

import java.util.ArrayList;

/**
 * Filas del spinner de tipos de pago: el nombre de cada tipo.
 */
public class AdapterTipoPago extends ArrayAdapter<TipoPago> {

	/**
	 * Layout resource that getView inflates for every new row, both in the closed spinner and in
	 * its drop-down.
	 */
	int layout;

	public AdapterTipoPago(Context context, int layout, ArrayList<TipoPago> tiposPago) {
		super(context, layout, tiposPago);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View fila = convertView;
		if (fila == null) {
			fila = LayoutInflater.from(getContext()).inflate(layout, parent, false);
		}
		((TextView) fila.findViewById(R.id.txtTipoPago)).setText(getItem(position).getNombreTipoPago());
		return fila;
	}

	/**
	 * Delegating keeps the open list in the same layout as the selected item.
	 */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	}
}
