/*
 * Gson mapping for one entry of RespuestaBoletaModel's "objeto" list. Every field, including
 * fecha, hora and monto, is kept as raw text, so any parsing or formatting is left to the caller.
 */
package com.quasatec.datamodels;

import com.google.gson.annotations.SerializedName;

public class DatosBoletaModel {
    @SerializedName("orden")
    public String orden;
    @SerializedName("boleta")
    public String boleta;
    @SerializedName("fecha")
    public String fecha;
    @SerializedName("hora")
    public String hora;
    @SerializedName("monto")
    public String monto;
    @SerializedName("banco")
    public String banco;
    @SerializedName("razon")
    public String razon;
    @SerializedName("observaciones")
    public String observaciones;
}
