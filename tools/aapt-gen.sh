#!/bin/bash
# 1) explode every AAR copied by maven-dependency-plugin into target/aar/<artifactId>/
# 2) put each AAR's classes.jar + libs/*.jar into target/classes (main) or target/test-classes (androidx.test)
# 3) aapt: R.java for the app and every library package that has resources, plus target/resources.ap_
# usage: aapt-gen.sh <basedir> <builddir> [extra app R packages, colon-separated]
set -euo pipefail
BASE="$1"; OUT="$2"; APPX="${3:-}"
FW=/usr/share/android-framework-res/framework-res.apk
explode() {  # $1 = dir with *.aar, $2 = exploded root, $3 = classes dir
  mkdir -p "$2" "$3"
  for f in "$1"/*.aar; do
    if [ ! -e "$f" ]; then continue; fi
    n=$(basename "$f" .aar); d="$2/$n"
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$f"); fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then (cd "$3" && jar xf "$j" && rm -rf META-INF); fi
    done
  done
}
explode "$OUT/aar-files" "$OUT/aar" "$OUT/classes"
explode "$OUT/aar-files-test" "$OUT/aar-test" "$OUT/test-classes"

GEN="$OUT/generated-sources/r"
rm -rf "$GEN"; mkdir -p "$GEN"
args=(-S "$BASE/src/main/res")
pkgs=()
if [ -n "$APPX" ]; then IFS=: read -ra pkgs <<< "$APPX"; fi
for d in $(ls -d "$OUT"/aar/*/ 2>/dev/null | sort); do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
set -x
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" "${args[@]}" \
  $( [ -d "$BASE/src/main/assets" ] && echo -A "$BASE/src/main/assets" ) \
  -I "$FW" -J "$GEN" ${extra:+--extra-packages "$extra"} \
  -F "$OUT/resources.ap_"
