package com.quasatec.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quasatec.garantiasintgt.R;

import java.util.ArrayList;

/**
 * Filas del spinner de divisas: el simbolo de cada una.
 */
public class AdapterDivisa extends ArrayAdapter<String> {

	int layout;

	public AdapterDivisa(Context context, int layout, ArrayList<String> divisas) {
		super(context, layout, divisas);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View fila = convertView;
		if (fila == null) {
			fila = LayoutInflater.from(getContext()).inflate(layout, parent, false);
		}
		((TextView) fila.findViewById(R.id.txtDivisa)).setText(getItem(position));
		return fila;
	}
}
