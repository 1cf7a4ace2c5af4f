#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-test-resources): points every host the app's URLs name at this
# machine (a hosts file for -Djdk.net.hosts.file) and makes the web-service stand-in's certificate, one SAN a host,
# with a trust store holding it. Nothing here is committed: it is made anew in target/ at each build.
set -euo pipefail
T=target
HOSTS="agencia.example agency.example api.backend.example api.example app.example clientes.agencia.example
 clientes.agency.example clientes.empresa.example clientes.guardia-app.example clientes.service.example
 clientes.servicio.example clientes.servidor.example clients.agency-portal.example files.example portal.example
 portal.guard-service.example servicio.example"
mkdir -p $T
: > $T/ws-hosts
SAN="dns:localhost"
for h in $HOSTS; do echo "127.0.0.1 $h" >> $T/ws-hosts; SAN="$SAN,dns:$h"; done
[ -f $T/ws-server.p12 ] && [ -f $T/ws-truststore.p12 ] && exit 0
rm -f $T/ws-server.p12 $T/ws-truststore.p12 $T/ws.cer
keytool -genkeypair -alias ws -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=ws.example" -ext "SAN=$SAN" \
  -storetype PKCS12 -keystore $T/ws-server.p12 -storepass changeit -keypass changeit >/dev/null
keytool -exportcert -alias ws -keystore $T/ws-server.p12 -storepass changeit -file $T/ws.cer >/dev/null
keytool -importcert -noprompt -alias ws -file $T/ws.cer -storetype PKCS12 -keystore $T/ws-truststore.p12 -storepass changeit >/dev/null
