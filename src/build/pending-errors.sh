#!/usr/bin/env bash
# Lists the compile errors of the pending files (src/build/pending.txt) against the build,
# without failing: the full javac output goes to target/pending-errors.txt, and a count of the
# files with errors, and of errors, per top-level package is printed. Run after `mvn compile`.
# Optional argument: a path prefix (e.g. com/app/live) to compile only those pending files.
set -uo pipefail
cd "$(dirname "$0")/../.."
[ -d target/classes/com/quarenor ] || mvn -B -q compile >/dev/null 2>&1
mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null 2>&1
cp="target/classes:$(tr ':' '\n' < target/cp.txt | grep -v '\.aar$' | paste -sd:)"
grep -E "^${1:-}.*\.java$" src/build/pending.txt | grep -vE '/R[$][a-z]+([.][0-9]+)?[.]java$' | sed 's|^|src/main/java/|' > target/pending-files.txt
rm -rf target/pending-classes && mkdir -p target/pending-classes
javac -J-Xmx3g -proc:none -implicit:none -nowarn -Xlint:none -Xmaxerrs 1000000 -XDshould-stop.ifError=FLOW \
  --release 17 -encoding UTF-8 -sourcepath "" -cp "$cp" -d target/pending-classes @target/pending-files.txt \
  > target/pending-errors.txt 2>&1
echo "pending files: $(wc -l < target/pending-files.txt)   errors: $(grep -c ': error:' target/pending-errors.txt)"
grep -oE '^src/main/java/[^:]+\.java:[0-9]+: error' target/pending-errors.txt \
  | sed -E 's|^src/main/java/||; s|:[0-9]+: error$||' \
  | awk -F/ '{ top = ($1 ~ /^(com|cn|io|org|be)$/) ? $1"."$2 : $1; e[top]++; if (!seen[$0]++) f[top]++ }
             END { for (t in e) printf "%7d files %8d errors  %s\n", f[t], e[t], t }' | sort -k1,1nr
exit 0
