#!/usr/bin/env bash
# Builds every module and runs all tests, with Azurite up on 127.0.0.1:10000 meanwhile.
set -eu
cd "$(dirname "$0")"
. stubs/azurite.sh
azurite_start
trap azurite_stop EXIT
mvn -B install
