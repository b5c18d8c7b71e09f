#!/usr/bin/env bash
# Builds every module and runs all tests.
set -eu
cd "$(dirname "$0")"
mvn -B install
