package com.mirilia.agentesplusseguridad;

/** One assigned branch in SeleccionarCliente's list: its name ("cliente-sucursal") and id. */
public class ClienteListView {
    String nombre;
    String id;

    public ClienteListView(String nombre, String id) {
        this.nombre = nombre;
        this.id = id;
    }
}
