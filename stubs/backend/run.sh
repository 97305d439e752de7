#!/bin/sh
# Stands in for the app's backend: compiles the stand-in and starts it (usage: run.sh [port]; 0 or none = a free port).
set -e
cd "$(dirname "$0")"
GSON="${GSON:-$HOME/.m2/repository/com/google/code/gson/gson/2.8.9/gson-2.8.9.jar}"
rm -rf build && mkdir -p build
javac -d build -cp "$GSON" src/stub/backend/*.java
exec java -Djava.awt.headless=true -Dbackend.data=data.json -cp "build:$GSON" stub.backend.BackendServer "${1:-0}"
