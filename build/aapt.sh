#!/usr/bin/env bash
# Usage: aapt.sh <basedir> <targetdir> <framework-res.apk>
# Compiles app resources + every unpacked AAR's res/ with Debian's aapt (v1):
#   - R.java for the app package and for every AAR package (--extra-packages)
#   - target/resources.ap_ (binary resources apk for Robolectric)
set -euo pipefail
BASE="$1"; TARGET="$2"; FRAMEWORK="$3"
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "missing $FRAMEWORK (apt-get install android-framework-res)" >&2; exit 1; }
# unpack each AAR into its own folder (main: compile+runtime scope; test: test-only AARs)
unpack() { # <aar-file> <dest-root>
  local f="$1" name; name=$(basename "$f" .aar)
  local dest="$2/$name"
  if [ ! -d "$dest" ] || [ "$f" -nt "$dest" ]; then
    rm -rf "$dest"; mkdir -p "$dest"; (cd "$dest" && jar xf "$f")
    # aapt2 shorthand <id name="x"/> is rejected by aapt (v1): "Found tag id where item is expected"
    if [ -d "$dest/res" ]; then
      find "$dest/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    fi
  fi
}
mkdir -p "$TARGET/aars" "$TARGET/aars-test"
# drop folders of AARs no longer in the dependency set (version changes without mvn clean)
for d in "$TARGET"/aars/*/; do [ -e "$d" ] && [ ! -e "$TARGET/aar-files/main/$(basename "$d").aar" ] && rm -rf "$d"; done
for d in "$TARGET"/aars-test/*/; do [ -e "$d" ] && [ ! -e "$TARGET/aar-files/test/$(basename "$d").aar" ] && rm -rf "$d"; done
for f in "$TARGET"/aar-files/main/*.aar; do [ -e "$f" ] && unpack "$f" "$TARGET/aars"; done
for f in "$TARGET"/aar-files/test/*.aar; do
  [ -e "$f" ] || continue
  [ -e "$TARGET/aar-files/main/$(basename "$f")" ] || unpack "$f" "$TARGET/aars-test"
done

RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
for d in "$TARGET"/aars/*/; do
  d="${d%/}"
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
done
# Minimal manifest merge for Robolectric: the app manifest plus one androidx.startup
# InitializationProvider carrying every <meta-data android:value="androidx.startup"> found in AAR
# manifests (this is what starts ProcessLifecycleOwner, EmojiCompat, ... on a device).
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
META=""
for m in "$TARGET"/aars/*/AndroidManifest.xml; do
  for n in $(tr '\n' ' ' < "$m" | grep -o '<meta-data[^>]*android:value="androidx.startup"[^>]*>' | sed -n 's/.*android:name="\([^"]*\)".*/\1/p'); do
    case "$n" in androidx.profileinstaller.*) continue;; esac   # no profile installing in unit tests
    META="$META<meta-data android:name=\"$n\" android:value=\"androidx.startup\"/>"
  done
done
mkdir -p "$TARGET/merged"
if [ -n "$META" ]; then
  PROVIDER="<provider android:name=\"androidx.startup.InitializationProvider\" android:authorities=\"$APP_PKG.androidx-startup\" android:exported=\"false\">$META</provider>"
  sed "s#</application>#$PROVIDER</application>#" "$BASE/src/main/AndroidManifest.xml" > "$TARGET/merged/AndroidManifest.xml"
else
  cp "$BASE/src/main/AndroidManifest.xml" "$TARGET/merged/AndroidManifest.xml"
fi

PKGS+=(com.lxj.xpopup)
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | grep -vxF "$APP_PKG" | paste -sd: -)
rm -rf "$TARGET/generated-sources/r"; mkdir -p "$TARGET/generated-sources/r"
CMD=(aapt package -f -m --auto-add-overlay --no-version-vectors
  -M "$TARGET/merged/AndroidManifest.xml" "${RES_ARGS[@]}" -A "$BASE/src/main/assets"
  -I "$FRAMEWORK" --extra-packages "$EXTRA"
  -J "$TARGET/generated-sources/r" -F "$TARGET/resources.ap_")
printf '%q ' "${CMD[@]}" > "$TARGET/aapt-command.txt"; echo >> "$TARGET/aapt-command.txt"
"${CMD[@]}"
