#!/usr/bin/env bash
# Starts the example host, reads calls from standard input and stops at its end.
set -eu
ROOT="$(cd "$(dirname "$0")" && pwd)"
CLASSPATH_FILE="$ROOT/003_example/target/classpath.txt"
mvn -q -B -f "$ROOT/pom.xml" install -DskipTests </dev/null >&2
mvn -q -B -f "$ROOT/pom.xml" -pl 003_example dependency:build-classpath -Dmdep.outputFile="$CLASSPATH_FILE" </dev/null >&2
java -cp "$ROOT/003_example/target/classes:$(cat "$CLASSPATH_FILE")" com.quatelor.storageTools.example.StorageToolsExample
