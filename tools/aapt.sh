#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (exec-maven-plugin), after
# dependency:copy-dependencies has copied every AAR to target/aar/{main,test}/<artifactId>.aar
#  0. unzips each AAR to target/aar/{main,test}/<artifactId>/
#  1. merges each AAR's classes.jar (+ libs/*.jar) into target/aar-classes/{main,test}
#  2. links app + AAR resources with Debian's aapt v1 against the API-29 framework-res.apk,
#     writing R.java (app package + --extra-packages) and the binary resource package target/app.ap_
set -euo pipefail
T=${1:?target dir}; B=${2:?basedir}; PKG=${3:?app package}; EXTRA=${4:-}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
STAMP=$T/aapt.stamp
# Skip when nothing changed (warm builds).
if [[ -f $STAMP && -f $T/app.ap_ && -d $T/generated-sources/r ]] && \
   [[ -z $(find "$B/src/main/res" "$B/stubs/src/main/res" "$B/src/main/AndroidManifest.xml" "$B/tools/aapt.sh" "$B/pom.xml" "$T"/aar/main/*.aar -newer "$STAMP" -print -quit) ]]; then
  exit 0
fi

unz() {  # unz ZIP DESTDIR (absolute paths); unzip if installed, else the JDK's jar tool
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

# 0. unpack AARs (only those newer than their unpacked dir)
for a in "$T"/aar/main/*.aar "$T"/aar/test/*.aar; do
  [[ -f $a ]] || continue
  d=${a%.aar}
  if [[ ! -d $d || $a -nt $d ]]; then rm -rf "$d"; mkdir -p "$d"; unz "$a" "$d"; touch "$d"; fi
done

# 1. classes
for scope in main test; do
  out=$T/aar-classes/$scope; rm -rf "$out"; mkdir -p "$out"
  for d in "$T"/aar/$scope/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [[ -f $j ]] && unz "$j" "$out"
    done
  done
done

# 2. resources. Work on a copy of each AAR res dir so we can patch it.
RES=$T/aar-res; rm -rf "$RES"; mkdir -p "$RES"
S_ARGS=(-S "$B/src/main/res" -S "$B/stubs/src/main/res")   # first -S wins on conflicts (app overrides libraries)
PKGS=()
for d in "$T"/aar/main/*/; do
  name=$(basename "$d")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [[ -n $p ]] && PKGS+=("$p")
  if [[ -d $d/res ]] && [[ -n $(ls -A "$d/res") ]]; then
    cp -r "$d/res" "$RES/$name"
    S_ARGS+=(-S "$RES/$name")
  fi
done
# androidx.core >= 1.7 declares <attr name="android:lStar"/> (API 31) in its ColorStateListItem
# styleable; API-29 framework-res.apk has no such attr. Replace it by a local float attr named
# android_lStar so R.styleable.ColorStateListItem_android_lStar (used by core's bytecode) still exists.
grep -rl 'name="android:lStar"' "$RES" 2>/dev/null | xargs -r sed -i 's#<attr name="android:lStar"/>#<attr format="float" name="android_lStar"/>#'

# aapt2-era AARs (activity, savedstate, lifecycle 2.3+) use the <id name="x"/> shorthand; aapt v1
# only knows <item type="id" name="x"/>.
grep -rlE '<id name="[^"]+" */>' "$RES" 2>/dev/null | xargs -r sed -i -E 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g'

# Only AAR packages whose bytecode actually reads <pkg>.R (15 of 38 here) need an R class; every
# extra package gets a full copy of the app's R, so this halves the generated sources.
USED=()
for p in "${PKGS[@]}"; do grep -rqF "${p//./\/}/R\$" "$T/aar-classes/main" && USED+=("$p"); done
ALL_PKGS=$(printf '%s\n' "${USED[@]}" ${EXTRA//:/ } | grep -vx "$PKG" | sort -u | paste -sd: -)
R_OUT=$T/generated-sources/r; rm -rf "$R_OUT"; mkdir -p "$R_OUT"
set -x
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${S_ARGS[@]}" \
  -J "$R_OUT" --output-text-symbols "$T" \
  --custom-package "$PKG" --extra-packages "$ALL_PKGS" \
  -F "$T/app.ap_"
{ set +x; } 2>/dev/null
touch "$STAMP"
