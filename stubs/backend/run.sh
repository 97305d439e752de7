#!/bin/sh
# Stands in for the app's backend: compiles the stand-in and starts it (usage: run.sh [port]; 0 or none = a free port).
set -e
cd "$(dirname "$0")"
GSON="${GSON:-$HOME/.m2/repository/com/google/code/gson/gson/2.8.9/gson-2.8.9.jar}"
OUT="$(mktemp -d)"
javac -d "$OUT" -cp "$GSON" src/stub/backend/*.java
exec java -Djava.awt.headless=true -Dbackend.data=data.json -cp "$OUT:$GSON" stub.backend.BackendServer "${1:-0}"
