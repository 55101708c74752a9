#!/bin/sh
# Check that aapt v1 builds src/main/res over the AndroidX/Material (and Play services) AAR res and that the generated
# com/quarenor/R.java has every R.<type>.<name> the code uses.  Run from the repository root.
#   sh src/build/check-res.sh            (work files in /tmp/res-check)
set -e
W=${W:-/tmp/res-check}
mkdir -p $W/aars $W/aarres
for a in androidx.appcompat:appcompat:1.3.1 androidx.core:core:1.6.0 com.google.android.material:material:1.4.0 \
         androidx.constraintlayout:constraintlayout:2.0.4 androidx.recyclerview:recyclerview:1.2.1 \
         androidx.cardview:cardview:1.0.0 androidx.coordinatorlayout:coordinatorlayout:1.1.0 \
         androidx.swiperefreshlayout:swiperefreshlayout:1.1.0 androidx.viewpager2:viewpager2:1.0.0 \
         androidx.fragment:fragment:1.3.6 androidx.transition:transition:1.2.0 androidx.vectordrawable:vectordrawable:1.1.0 \
         com.google.android.gms:play-services-base:17.6.0; do
  f=$(echo $a | cut -d: -f2)-$(echo $a | cut -d: -f3)
  [ -f $W/aars/$f.aar ] || mvn -q dependency:copy -Dartifact=$a:aar -DoutputDirectory=$W/aars
  if [ ! -d $W/aarres/$f ]; then
    mkdir -p $W/x/$f && unzip -q -o $W/aars/$f.aar 'res/*' -d $W/x/$f || true
    [ -d $W/x/$f/res ] && mv $W/x/$f/res $W/aarres/$f
  fi
done
# aapt v1 fixes to the AAR res: no format= on android: attrs in declare-styleable,
# <id name=x/> -> <item type="id" name=x/>, "@id/ -> "@+id/ in layouts
python3 - "$W/aarres" <<'PY'
import glob, re, sys
d = sys.argv[1]
for f in glob.glob(d + '/*/values*/*.xml'):
    s = open(f).read(); o = s
    s = re.sub(r'(<attr\b[^>]*name="android:[^"]*"[^>]*?)\s+format="[^"]*"', r'\1', s)
    s = re.sub(r'(<attr\b[^>]*?)\s+format="[^"]*"([^>]*name="android:[^"]*")', r'\1\2', s)
    s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
    s = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', s)
    if s != o: open(f, 'w').write(s)
for f in glob.glob(d + '/*/layout*/*.xml'):
    s = open(f).read(); o = s.replace('"@id/', '"@+id/')
    if s != o: open(f, 'w').write(o)
PY
cat > $W/AndroidManifest.xml <<'X'
<?xml version="1.0" encoding="utf-8"?>
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="com.quarenor"><application/></manifest>
X
S=""; for d in $W/aarres/*; do S="$S -S $d"; done
rm -rf $W/rgen; mkdir -p $W/rgen
aapt package -f -m --auto-add-overlay -M $W/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res $S --extra-packages $(paste -sd: src/build/r-packages.txt) -J $W/rgen -F $W/res.ap_
python3 src/build/gen-res.py --check $W/rgen/com/quarenor/R.java
