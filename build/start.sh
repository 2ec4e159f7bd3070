#!/usr/bin/env bash
# The start command (README): builds when nothing is built yet or a source is newer than the build, then runs the
# app under Robolectric from its launcher intent (or a deep link: build/start.sh 'obsavel://?type=movie&id=1'), prints
# the screen, writes target/screen.png, and sends each line of standard input (up, down, left, right, center, back, or
# text) to the focused window; a line "wait N" lets N seconds of the app's clock pass.
set -euo pipefail
cd "$(dirname "$0")/.."
# the build's time: that of the last class each test-compile writes anew (javac's, after Kotlin's whole tree)
built=target/test-classes/ru/obsavel/android/tv/tools/RoboMain.class
if [ ! -f target/classpath.txt ] || [ ! -f "$built" ] ||
  [ -n "$(find src/main src/test stubs -newer "$built" -print -quit)" ] ||
  [ -n "$(find pom.xml build -maxdepth 1 -type f ! -name start.sh ! -name hosts -newer "$built" -print -quit)" ]; then
  mvn -B -q -o test-compile dependency:build-classpath@classpath >&2 || mvn -B -q test-compile dependency:build-classpath@classpath >&2
fi
# the app's servers: -Dobsavel.server=<base URL> in JAVA_OPTS, else the stand-in server (stubs/server) on a free loopback port
exec java -Drobolectric.usePreinstrumentedJars=false -Xmx3g -Djdk.net.hosts.file=build/hosts -Dobsavel.start.data=stubs/server/data ${JAVA_OPTS:-} \
  -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" \
  ru.obsavel.android.tv.tools.RoboMain ru.obsavel.android.tv.tools.Start "$@"
