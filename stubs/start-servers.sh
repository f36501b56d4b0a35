#!/usr/bin/env bash
# Installs what the stand-in servers and the build need, then starts the orders server stand-in
# (orders-server/server.js, on https://orders.example = 127.0.0.1:443) and Parse's server
# (parse-server from npm on PostgreSQL, on http://127.0.0.1:1337/parse), and waits until both answer.
set -euo pipefail
cd "$(dirname "$0")"
logs=${TMPDIR:-/tmp}

need=()
command -v aapt >/dev/null || need+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
command -v pg_ctlcluster >/dev/null || need+=(postgresql)
command -v mvn >/dev/null || need+=(maven)
command -v npm >/dev/null || need+=(nodejs npm)
command -v curl >/dev/null || need+=(curl)
if [ ${#need[@]} -gt 0 ]; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${need[@]}" >/dev/null
fi

# certificato autofirmato per orders.example e truststore per la JVM che esegue l'app
if [ ! -f orders-server/orders.p12 ]; then
	keytool -genkeypair -alias orders -keyalg RSA -keysize 2048 -validity 3650 -dname CN=orders.example \
		-ext SAN=dns:orders.example -storetype PKCS12 -keystore orders-server/orders.p12 -storepass changeit
	keytool -exportcert -alias orders -keystore orders-server/orders.p12 -storepass changeit \
		| keytool -importcert -noprompt -alias orders -storetype PKCS12 -keystore orders-server/truststore.p12 -storepass changeit
fi

# il server degli ordini riparte ogni volta dai dati di data.json
pkill -f orders-server/server.js || true
nohup node orders-server/server.js > "$logs/orders-server.log" 2>&1 &

if ! curl -sf http://127.0.0.1:1337/parse/health >/dev/null; then
	pg_lsclusters -h | grep -q '^15 *main' || pg_createcluster 15 main >/dev/null
	pg_ctlcluster 15 main start 2>/dev/null || true
	runuser -u postgres -- psql -q -c "CREATE ROLE parse LOGIN PASSWORD 'parse'" 2>/dev/null || true
	runuser -u postgres -- psql -q -c "CREATE DATABASE parse OWNER parse" 2>/dev/null || true
	[ -d parse-server/node_modules ] || (cd parse-server && npm ci --no-audit --no-fund >/dev/null)
	nohup parse-server/node_modules/.bin/parse-server --appId myselforder --clientKey myselforder-client \
		--masterKey myselforder-master --databaseURI postgres://parse:parse@127.0.0.1:5432/parse \
		--serverURL http://127.0.0.1:1337/parse > "$logs/parse-server.log" 2>&1 &
fi

for i in $(seq 60); do
	if curl -sfk https://127.0.0.1/RestApi/GetStoresList >/dev/null && curl -sf http://127.0.0.1:1337/parse/health >/dev/null; then
		echo "orders server and Parse server are up"
		exit 0
	fi
	sleep 1
done
echo "the servers did not start: see $logs/orders-server.log and $logs/parse-server.log" >&2
exit 1
