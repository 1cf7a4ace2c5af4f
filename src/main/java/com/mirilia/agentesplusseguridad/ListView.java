package com.mirilia.agentesplusseguridad;

/**
 * A row of the Dashboard's report list: the report number, its date and time, and its type.
 */
public class ListView {

    private final String numReporte;
    private final String fechaHora;
    private final String tipo;

    public ListView(String numReporte, String fechaHora, String tipo) {
        this.numReporte = numReporte;
        this.fechaHora = fechaHora;
        this.tipo = tipo;
    }

    public String getNumReporte() {
        return numReporte;
    }

    public String getFechaHora() {
        return fechaHora;
    }

    public String getTipo() {
        return tipo;
    }
}
