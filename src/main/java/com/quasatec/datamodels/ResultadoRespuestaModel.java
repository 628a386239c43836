/*
 * Gson mapping for one entry of RespuestaBusquedaModel's "objeto" list. Its ten values are all
 * kept as strings, and the field names keep the JSON keys' mixed styles, so snake_case id_pr,
 * cod_prod and nombre_modelo sit beside camelCase ordenTienda.
 */
package com.quasatec.datamodels;

import com.google.gson.annotations.SerializedName;

public class ResultadoRespuestaModel {
    @SerializedName("serie")
    public String serie;
    @SerializedName("ordenTienda")
    public String ordenTienda;
    @SerializedName("id_pr")
    public String id_pr;
    @SerializedName("caso")
    public String caso;
    @SerializedName("estatus")
    public String estatus;
    @SerializedName("fecha")
    public String fecha;
    @SerializedName("tecnico")
    public String tecnico;
    @SerializedName("cod_prod")
    public String cod_prod;
    @SerializedName("guia")
    public String guia;
    @SerializedName("nombre_modelo")
    public String nombre_modelo;


}
