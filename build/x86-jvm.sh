#!/usr/bin/env bash
# Realm Kotlin's JVM library holds its native library for x86-64 Linux only: on aarch64 the tests' forked JVM runs on
# Debian's x86-64 OpenJDK 17 under qemu-user (the build stays on the machine's own JDK). Installs them once and prints
# the Maven option to add; prints nothing elsewhere.   mvn test $(bash build/x86-jvm.sh)
set -euo pipefail
[ "$(uname -m)" = aarch64 ] || exit 0
jdk=/usr/lib/jvm/java-17-openjdk-amd64
wrapper=/opt/x86-jvm/bin/java
if [ ! -x "$wrapper" ]; then
    # Some machine images link $jdk to the arm64 JDK; the amd64 package would overwrite that JDK through the link.
    [ -L "$jdk" ] && rm -f "$jdk" /usr/lib/jvm/java-1.17.0-openjdk-amd64
    dpkg --add-architecture amd64
    apt-get update -qq >&2
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq qemu-user openjdk-17-jdk-headless:amd64 >&2
    mkdir -p "$(dirname "$wrapper")"
    # Surefire wants a path ending in bin/java.
    printf '#!/bin/sh\nexec qemu-x86_64 %s/bin/java "$@"\n' "$jdk" > "$wrapper"
    chmod +x "$wrapper"
fi
echo "-Djvm=$wrapper"
