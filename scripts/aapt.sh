#!/usr/bin/env bash
# Process unpacked AARs: classes.jar -> target/classes (and test aars -> target/test-classes),
# then run aapt v1 once to produce R.java for the app + every library package with resources,
# and a resources apk (target/resources.ap_) that Robolectric loads in binary-resources mode.
set -euo pipefail
BASE=$1; T=$2
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/r
mkdir -p "$GEN" "$T/classes" "$T/test-classes"

extract_classes() { # $1 = aar dir, $2 = dest
  local d=$1 dest=$2
  if [ -f "$d/classes.jar" ]; then (cd "$dest" && jar xf "$d/classes.jar"); fi
  if [ -d "$d/libs" ]; then for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$dest" && jar xf "$j"); done; fi
  return 0
}

# explode each copied .aar (a zip) into target/aars/<file-name>/ (maven-dependency-plugin has no 'aar' unarchiver)
explode() { # $1 = dir of .aar files, $2 = dest root
  [ -d "$1" ] || return 0
  for f in "$1"/*.aar; do
    local out="$2/$(basename "$f" .aar)"
    rm -rf "$out"; mkdir -p "$out"; (cd "$out" && jar xf "$f")
  done
}
explode "$T/aar-files/main" "$T/aars"
explode "$T/aar-files/test" "$T/aars-test"

# aapt v1 does not know <id name="x"/> (lifecycle-runtime 2.6.1 has it): rewrite it in the unpacked copies
find "$T/aars" -path '*/res/values*' -name '*.xml' -exec sed -i 's/<id name=\("[^"]*"\) *\/>/<item type="id" name=\1\/>/g' {} +
# nor a format on an android: attribute inside declare-styleable (constraintlayout 2.0.4 has them)
find "$T/aars" -path '*/res/values*' -name '*.xml' -exec sed -i -E 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +

S_ARGS=(-S "$BASE/src/main/res")
PKGS=()
for d in "$T"/aars/*/; do
  d=${d%/}
  extract_classes "$d" "$T/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then S_ARGS+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
if [ -d "$T/aars-test" ]; then for d in "$T"/aars-test/*/; do extract_classes "${d%/}" "$T/test-classes"; done; fi
rm -rf "$T/classes/META-INF" "$T/test-classes/META-INF"

EXTRA=$(IFS=:; echo "${PKGS[*]}")
A_ARGS=(); [ -d "$BASE/src/main/assets" ] && A_ARGS=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${S_ARGS[@]}" "${A_ARGS[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" \
  --extra-packages "$EXTRA" \
  --output-text-symbols "$T" \
  -F "$T/resources.ap_"
