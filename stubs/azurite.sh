# Azurite, the Azure Blob storage stand-in (npm package pinned in package.json), for test.sh and
# example.sh to source: azurite_start installs it with npm ci and starts it on 127.0.0.1:10000,
# azurite_container NAME creates a container as the account owner would, azurite_stop ends it.
STUBS_DIR="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
AZURITE_KEY='Eby8vdM02xNOcqFlqUwJPLlmEtlCDXJ1OUzFT50uSRZ6IFsuFq2UVErCz4I6tq/K1SZFPTOtr/KBHBeksoGMGw=='

wait_port() {
	for _ in $(seq 100); do
		(exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null && return 0
		sleep 0.2
	done
	echo "nothing listens on 127.0.0.1:$1" >&2
	return 1
}

azurite_start() {
	(cd "$STUBS_DIR" && npm ci --no-audit --no-fund --loglevel=error </dev/null >/dev/null)
	AZURITE_DATA="$(mktemp -d)"
	"$STUBS_DIR/node_modules/.bin/azurite-blob" --blobHost 127.0.0.1 --blobPort 10000 \
		--skipApiVersionCheck --loose --location "$AZURITE_DATA" </dev/null >"$AZURITE_DATA.log" 2>&1 &
	AZURITE_PID=$!
	wait_port 10000 || { azurite_stop; return 1; }
}

azurite_stop() {
	kill "$AZURITE_PID" 2>/dev/null || return 0
	sleep 1
	kill -9 "$AZURITE_PID" 2>/dev/null || true
	rm -rf "$AZURITE_DATA" "$AZURITE_DATA.log"
}

azurite_container() {
	local date sig
	date=$(LC_ALL=C TZ=GMT date '+%a, %d %b %Y %H:%M:%S GMT')
	sig=$(printf 'PUT\n\n\n\n\n\n\n\n\n\n\n\nx-ms-date:%s\nx-ms-version:2019-12-12\n/devstoreaccount1/devstoreaccount1/%s\nrestype:container' "$date" "$1" \
		| openssl dgst -sha256 -mac HMAC -macopt "hexkey:$(printf %s "$AZURITE_KEY" | base64 -d | od -An -tx1 | tr -d ' \n')" -binary | base64)
	curl -s -o /dev/null -X PUT "http://127.0.0.1:10000/devstoreaccount1/$1?restype=container" -H "Content-Length: 0" \
		-H "x-ms-date: $date" -H "x-ms-version: 2019-12-12" -H "Authorization: SharedKey devstoreaccount1:$sig"
}
