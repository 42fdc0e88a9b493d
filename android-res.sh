#!/usr/bin/env bash
# Generates R.java and the resources APK with Debian's aapt from src/main/res and the AARs' res/.
# Args: basedir builddir framework-res.apk java.home
set -euo pipefail
BASE=$1
OUT=$2
FW=$3
JHOME=${4:-${JAVA_HOME:-}}
AAR_FILES=$OUT/aar-files
AARS=$OUT/aars
GEN=$OUT/generated-sources/aapt
APK_DIR=$OUT/aapt

command -v aapt >/dev/null || { echo "android-res.sh: aapt not found; run: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "android-res.sh: $FW not found; run: apt-get install -y android-framework-res" >&2; exit 1; }

# --- 1. unpack AARs --------------------------------------------------------------------------
rm -rf "$AARS"
mkdir -p "$AARS"
if [ -d "$AAR_FILES" ]; then
  while IFS= read -r aar; do
    rel=${aar#"$AAR_FILES"/}
    dest=$AARS/${rel%.aar}
    mkdir -p "$dest"
    if command -v unzip >/dev/null; then
      unzip -q -o "$aar" -d "$dest"
    else
      (cd "$dest" && "$JHOME/bin/jar" xf "$aar")
    fi
  done < <(find "$AAR_FILES" -name '*.aar' | LC_ALL=C sort)
fi

# aapt v1 rejects some aapt2-era idioms found in AAR resources; rewrite them:
#   <id name="x"/>                          -> <item type="id" name="x"/>  (lifecycle 2.6, savedstate)
#   <attr format="float" name="android:a"/> -> <attr name="android:a"/>    (constraintlayout 2.x)
#   <dimen name="x">30%</dimen>             -> <item type="dimen" format="fraction"> (material 1.6)
find "$AARS" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
  -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
#   forward references to ids declared later in the same layout (@id/x before @+id/x) -> @+id/x
find "$AARS" -path '*/res/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +

# res/*-v31..v39 (material 1.6) reference framework resources that API-29 framework-res lacks;
# dropped, so the default resources are used at every SDK level
find "$AARS" -path '*/res/*' -type d -regex '.*-v3[1-9]' -prune -exec rm -rf {} +

# --- 2. aapt ---------------------------------------------------------------------------------
rm -rf "$GEN" "$APK_DIR"
mkdir -p "$GEN" "$APK_DIR"

res_args=(-S "$BASE/src/main/res")   # the app's own res/ first: it wins over the libraries'
pkgs=()
while IFS= read -r manifest; do
  dir=$(dirname "$manifest")
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  pkg=$(tr '\n' ' ' < "$manifest" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  [ -n "$pkg" ] || { echo "android-res.sh: no package= in $manifest" >&2; exit 1; }
  res_args+=(-S "$dir/res")
  pkgs+=("$pkg")
done < <(find "$AARS" -name AndroidManifest.xml | LC_ALL=C sort)
extra=$(printf '%s\n' "${pkgs[@]}" | LC_ALL=C sort -u | paste -sd: -)

asset_args=()
[ -d "$BASE/src/main/assets" ] && asset_args=(-A "$BASE/src/main/assets")

set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FW" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  --extra-packages "$extra" \
  -J "$GEN" \
  -F "$APK_DIR/resources.ap_"
