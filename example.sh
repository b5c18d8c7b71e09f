#!/usr/bin/env bash
# Starts the example host beside the OSS stand-in (127.0.0.1:10100), reads calls from standard
# input and stops them both at its end.
set -eu
ROOT="$(cd "$(dirname "$0")" && pwd)"
CLASSPATH_FILE="$ROOT/003_example/target/classpath.txt"
mvn -q -B -f "$ROOT/pom.xml" install -DskipTests </dev/null >&2
mvn -q -B -f "$ROOT/pom.xml" -pl 003_example dependency:build-classpath -Dmdep.outputFile="$CLASSPATH_FILE" </dev/null >&2
java -cp "$ROOT/stubs/target/classes" stubs.oss.OssServer 10100 </dev/null >/dev/null &
OSS_PID=$!
trap 'kill $OSS_PID' EXIT
for _ in $(seq 100); do (exec 3<>/dev/tcp/127.0.0.1/10100) 2>/dev/null && break; sleep 0.2; done
java -cp "$ROOT/003_example/target/classes:$(cat "$CLASSPATH_FILE")" com.quatelor.storageTools.example.StorageToolsExample
