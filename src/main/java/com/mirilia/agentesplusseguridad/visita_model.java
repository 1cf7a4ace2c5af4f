/*
 * A Serializable record of one visit, made of thirteen package-private String fields set by the
 * constructor. adapter_visita reads most of them through lower-case getters. tipo and empresa have
 * no getters and are read directly from the fields within the package. Since every field is a
 * String, instances can be serialized whole.
 */
package com.mirilia.agentesplusseguridad;

import java.io.Serializable;

public class visita_model implements Serializable {

    String id, nombre_guardia, cedula_guardia, fecha_ingreso, placa, numero_reporte, nombre_visitante, persona_autorizacion, motivo, fecha_salida, foto, tipo, empresa;

    /**
     * The parameter order differs from the field order. numero_reporte is the eleventh argument,
     * after foto, not the sixth, so callers passing values in field order would mix up the report
     * number and the visitor data.
     */
    public visita_model(String id, String nombre_guardia, String cedula_guardia, String fecha_ingreso, String placa, String nombre_visitante, String persona_autorizacion, String motivo, String fecha_salida, String foto, String numero_reporte, String tipo, String empresa) {
        this.id = id;
        this.nombre_guardia = nombre_guardia;
        this.cedula_guardia = cedula_guardia;
        this.fecha_ingreso = fecha_ingreso;
        this.placa = placa;
        this.numero_reporte = numero_reporte;
        this.nombre_visitante = nombre_visitante;
        this.persona_autorizacion = persona_autorizacion;
        this.motivo = motivo;
        this.fecha_salida = fecha_salida;
        this.foto = foto;
        this.tipo = tipo;
        this.empresa = empresa;
    }

    public String getid(){
        return id;
    }

    public String getNumero_reporte(){
        return numero_reporte;
    }

    public String getnombre_guardia(){
        return nombre_guardia;
    }

    public String getcedula_guardia(){
        return cedula_guardia;
    }

    public String getfecha_ingreso(){
        return fecha_ingreso;
    }

    public String getplaca(){
        return placa;
    }

    public String getnombre_visitante(){
        return nombre_visitante;
    }

    public String getpersona_autorizacion(){
        return persona_autorizacion;
    }

    public String getmotivo(){
        return motivo;
    }

    /**
     * adapter_visita treats an empty result as a visit still pending, and calls isEmpty on it, so
     * this must not return null there.
     */
    public String getfecha_salida(){
        return fecha_salida;
    }

    public String getfoto(){
        return foto;
    }
}
