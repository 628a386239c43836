/*
 * Shows each currency symbol string in the txtDivisa view of the given layout, and ArrayAdapter
 * fills that view with the string's text.
 */
package com.quasatec.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.quasatec.garantiasintgt.R;

import java.util.ArrayList;

/**
 * Filas del spinner de divisas: el simbolo de cada una.
 */
public class AdapterDivisa extends ArrayAdapter<String> {

	public AdapterDivisa(Context context, int layout, ArrayList<String> divisas) {
		super(context, layout, R.id.txtDivisa, divisas);
	}

	/**
	 * Drop-down rows reuse the closed-spinner row, so both look alike.
	 */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	}
}
