#!/usr/bin/env bash
# The start command (README): builds if needed, then runs the app under Robolectric from its launcher intent
# (or a deep link: build/start.sh 'obsavel://?type=movie&id=1'), prints the screen, writes target/screen.png,
# and sends each line of standard input (up, down, left, right, center, back, or text) to the focused window.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q -o test-compile dependency:build-classpath@classpath >&2 || mvn -B -q test-compile dependency:build-classpath@classpath >&2
# the app's servers: -Dobsavel.server=<base URL> in JAVA_OPTS, else the stand-in answers from build/start-server
exec java -Drobolectric.usePreinstrumentedJars=false -Xmx3g -Djdk.net.hosts.file=build/hosts -Dobsavel.start.data=stubs/server/data ${JAVA_OPTS:-} \
  -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" \
  ru.obsavel.android.tv.tools.RoboMain ru.obsavel.android.tv.tools.Start "$@"
