#!/usr/bin/env bash
# Step 1 of 2 (step 2 is `mvn test`): fetch the AARs (aars/pom.xml), take their classes and res out,
# and compile the app's src/main/res with theirs using Debian's aapt (v1) into build-res/.
#   build-res/androidx-all.jar   classes of every AAR + their plain-jar deps (one system-scope jar)
#   build-res/gen/               R.java for com.galsavik.driver and every AAR package (-m)
#   build-res/resources.ap_      binary resources (resources.arsc + compiled XML) for Robolectric
#   build-res/AndroidManifest.xml, build-res/assets/
set -euo pipefail
cd "$(dirname "$0")"
B=build-res
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "missing $FW (apt-get install android-framework-res)" >&2; exit 1; }

rm -rf "$B" && mkdir -p "$B"/{deps,aars,gen,assets,classes,shim/res/values}

# 1. resolve the AARs with Maven (ordinary client, Maven Central)
mvn -q -B -f aars/pom.xml dependency:copy-dependencies -DoutputDirectory="$PWD/$B/deps"

# 2. unpack every AAR; remember which ones carry res/ and which packages need an R class
RES_ARGS=()
RES_DIRS=()
PKGS=()
for aar in "$B"/deps/*.aar; do
  n=$(basename "$aar" .aar)
  d="$B/aars/$n"
  mkdir -p "$d" && (cd "$d" && unzip -q -o "$OLDPWD/$aar")
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f | head -1)" ]; then
    RES_ARGS+=(-S "$d/res"); RES_DIRS+=("$d/res")
  fi
  if [ -s "$d/R.txt" ]; then PKGS+=("$pkg"); fi
  # classes
  [ -f "$d/classes.jar" ] && (cd "$B/classes" && unzip -q -o "$OLDPWD/$d/classes.jar" -x 'META-INF/*' 2>/dev/null || true)
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$B/classes" && unzip -q -o "$OLDPWD/$j" -x 'META-INF/*' 2>/dev/null || true); done
done
# plain jars: Kotlin's stdlib comes from the app's pom in its own version
for jar in "$B"/deps/*.jar; do case "$(basename "$jar")" in kotlin-stdlib*) continue;; esac; (cd "$B/classes" && unzip -q -o "$OLDPWD/$jar" -x 'META-INF/*' 2>/dev/null || true); done
(cd "$B/classes" && zip -q -r ../androidx-all.jar .)

# aapt2-only constructs in AAR res -> aapt v1 (<id> tags, re-typed android: attrs in
# declare-styleable, forward @id references declared up front in $B/gen-ids)
python3 aars/fix_aar_res.py "$B/gen-ids" "${RES_DIRS[@]}"

# 3. framework shim: Debian's framework-res.apk is API 29 and lacks android:attr/lStar
#    (0x01010647, API 31), which androidx.core >= 1.6 names in <declare-styleable>.
cat > "$B/shim/AndroidManifest.xml" <<'XML'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
XML
cat > "$B/shim/res/values/attrs.xml" <<'XML'
<resources>
    <attr name="lStar" format="float"/>
    <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
aapt package -f -x -M "$B/shim/AndroidManifest.xml" -S "$B/shim/res" -F "$B/shim/lstar.apk"

# 4. compile app res (first -S wins) + AAR res; R classes for the app and each AAR package
cp src/main/AndroidManifest.xml "$B/AndroidManifest.xml"
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${RES_ARGS[@]}" -S "$B/gen-ids" \
  -I "$FW" -I "$B/shim/lstar.apk" \
  --extra-packages "$EXTRA" \
  -J "$B/gen" -F "$B/resources.ap_" \
  --output-text-symbols "$B" 2> >(grep -v 'ResTable_typeSpec entry count inconsistent\|is beyond type entryCount' >&2)
echo "aapt ok: $(find "$B/gen" -name R.java | wc -l) R classes, $(stat -c %s "$B/resources.ap_") bytes"
