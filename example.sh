#!/usr/bin/env bash
# Starts the example host beside the OSS stand-in (127.0.0.1:10100) and Azurite (127.0.0.1:10000,
# container "example"), reads calls from standard input and stops them all at its end.
# Files that down writes land in the current directory.
set -eu
ROOT="$(cd "$(dirname "$0")" && pwd)"
CLASSPATH_FILE="$ROOT/003_example/target/classpath.txt"
mvn -q -B -f "$ROOT/pom.xml" install -DskipTests </dev/null >&2
mvn -q -B -f "$ROOT/pom.xml" -pl 003_example dependency:build-classpath -Dmdep.outputFile="$CLASSPATH_FILE" </dev/null >&2
. "$ROOT/stubs/azurite.sh"
azurite_start
java -cp "$ROOT/stubs/target/classes" stubs.oss.OssServer 10100 </dev/null >/dev/null &
OSS_PID=$!
trap 'azurite_stop; kill $OSS_PID' EXIT
wait_port 10100
azurite_container example
java -cp "$ROOT/003_example/target/classes:$(cat "$CLASSPATH_FILE")" com.quatelor.storageTools.example.StorageToolsExample
