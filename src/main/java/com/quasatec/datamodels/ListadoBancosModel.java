/*
 * Gson mapping for one element of BancosModel's "listado" array, with the id, name, image name and
 * url all kept as strings.
 */
package com.quasatec.datamodels;

import com.google.gson.annotations.SerializedName;

public class ListadoBancosModel {
    @SerializedName("idBanco")
    public String idBanco;
    @SerializedName("nombre")
    public String nombre;
    @SerializedName("nombreImagen")
    public String nombreImagen;
    @SerializedName("url")
    public String url;
}
