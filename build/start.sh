#!/usr/bin/env bash
# The app's start here: builds, starts the backend stand-in on 127.0.0.1, and runs the Robolectric
# example that launches LaunchActivity inside App with the API setting pointed at the stand-in.
# It saves a screenshot to target/start-screen.png and prints the texts the screen shows.
set -euo pipefail
cd "$(dirname "$0")/.."
port=${1:-8080}
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/test-classpath.txt -Dmdep.includeScope=test
java -cp "target/test-classes:$(cat target/test-classpath.txt)" backend.BackendServer "$port" stubs/backend/backend/seed.json &
backend=$!
trap 'kill $backend' EXIT
for _ in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/"$port") 2>/dev/null && break; sleep 0.2; done
mvn -q -B surefire:test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false \
    -Dhmv.api.url="http://127.0.0.1:$port/api/" -Dcivic.api.url="http://127.0.0.1:$port/civic/"
