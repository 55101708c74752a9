#!/usr/bin/env bash
# Writes one R class per package that the code (src/build/r-packages.txt) or an AAR names.
# aapt writes the whole table once, as com.quarenor.R; every other R's nested classes extend it,
# so R.id.x reads the same constant under each package name.
set -euo pipefail
gen=$1; aars=$2
app=$gen/com/quarenor/R.java
sed -i -E 's/public static final class ([a-z_]+) \{/public static class \1 {/' "$app"
types=$(grep -oE 'public static class [a-z_]+ \{' "$app" | awk '{print $4}')
pkgs=$( { cat src/build/r-packages.txt 2>/dev/null || true;
          sed -n -E 's/.*package="([^"]+)".*/\1/p' "$aars"/*/AndroidManifest.xml 2>/dev/null || true; } | sort -u)
for p in $pkgs; do
  [ "$p" = com.quarenor ] && continue
  d=$gen/${p//.//}; mkdir -p "$d"
  { echo "package $p;"; echo "public final class R {"
    for t in $types; do echo "  public static class $t extends com.quarenor.R.$t {}"; done
    echo "}"; } > "$d/R.java"
done
