#!/usr/bin/env bash
# The Android Gradle plugin's part of the build, for plain Maven (run at generate-sources, argument: the flavour):
# AAR classes on the class path, R classes and the resource apk from Debian's aapt, BuildConfig,
# the sources in the build (src/main/java less build/excluded.txt) and the synthetic-accessor compiler plugin.
set -euo pipefail
cd "$(dirname "$0")/.."
flavor=${1:-ae}
T=$PWD/target
APP=com.ralvilix.digital.mns
mkdir -p "$T/aar/x" "$T/aar-classes" "$T/aar-test-classes"

# 1. AARs: unzip each once, with the fixups aapt v1 needs on its resources.
fixres() {  # $1 = a res folder
  find "$1" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[a-z|]*" name="(android:[A-Za-z]*)"\s*/>#<attr name="\1"/>#g' \
    -e 's#<attr name="android:lStar"\s*/>##g' {} +
  find "$1" \( -path '*/layout*' -o -path '*/xml*' -o -path '*/menu*' \) -name '*.xml' -exec sed -i -E \
    -e 's#"@id/#"@+id/#g' {} +
  find "$1" -name '*.xml' -exec sed -i -E -e 's#\s*android:lStar="[^"]*"##g' {} +
}
aars() { tr ':' '\n' < "$T/aar/$1.txt" | grep -v '^$' || true; }
for aar in $(aars test); do
  name=$(basename "$aar" .aar); dir=$T/aar/x/$name
  [ -f "$dir/.done" ] && continue
  rm -rf "$dir"; unzip -qo "$aar" -d "$dir"
  dest=$T/aar-classes
  if ! aars main | grep -qxF "$aar"; then dest=$T/aar-test-classes; fi
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$dest"
  for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$dest"; done
  [ -d "$dir/res" ] && fixres "$dir/res"
  touch "$dir/.done"
done

# 2. The app's resources: a copy that aapt v1 reads (res/navigation becomes res/xml).
rm -rf "$T/res-app"; cp -r src/main/res "$T/res-app"
if [ -d "$T/res-app/navigation" ]; then
  mkdir -p "$T/res-app/xml"; mv "$T/res-app/navigation/"*.xml "$T/res-app/xml/"; rmdir "$T/res-app/navigation"
fi
find "$T/res-app" -name '*.xml' -exec sed -i -e 's#@navigation/#@xml/#g' {} +
fixres "$T/res-app"

# 3. aapt: R for the app, the core module and every library, and the resource apk Robolectric loads.
sargs=(); pkgs=com.ralvilix.digital.core
for aar in $(aars main); do
  dir=$T/aar/x/$(basename "$aar" .aar)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then sargs+=(-S "$dir/res"); fi
  p=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
# A flavour's own values (src/FLAVOUR/res, as a Gradle flavour source set) come first: aapt takes the first match.
[ -d "src/$flavor/res" ] && sargs=(-S "src/$flavor/res" -S "$T/res-app" "${sargs[@]}") || sargs=(-S "$T/res-app" "${sargs[@]}")
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  "${sargs[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" --extra-packages "$pkgs" -F "$T/aar/app.ap_"
python3 build/rfix.py "$T/generated-sources/r" src/main/res/navigation
javac -nowarn -encoding UTF-8 -d "$T/aar-classes" $(find "$T/generated-sources/r" -name R.java)

# 4. BuildConfig, from the flavour setting.
bc=$T/generated-sources/buildconfig/com/ralvilix/digital/mns
mkdir -p "$bc"
cat > "$bc/BuildConfig.kt" <<EOF
package $APP

object BuildConfig {
    const val APPLICATION_ID = "$APP"
    const val DEBUG = false
    const val FLAVOR = "$flavor"
    const val FLAVOR_region = "$flavor"
    const val country = "$flavor"
}
EOF

# 5. The sources in the build: every file of src/main/java but those build/excluded.txt names.
rm -rf "$T/kotlin-src"; mkdir -p "$T/kotlin-src"
grep -v '^\s*\(#\|$\)' build/excluded.txt | sed 's/\s*$//' > "$T/excluded.list" || true
(cd src/main/java && find . -name '*.kt' | sed 's#^\./##') | grep -vxF -f "$T/excluded.list" | while read -r f; do
  mkdir -p "$T/kotlin-src/$(dirname "$f")"; ln -s "$PWD/src/main/java/$f" "$T/kotlin-src/$f"
done

# 6. kotlin-android-extensions, rewritten for the unshaded compiler that kotlin-maven-plugin runs.
k=$T/kae
if [ ! -f "$k/kotlin-android-extensions-unshaded.jar" ]; then
  java -cp "$k/asm-9.7.jar:$k/asm-commons-9.7.jar" build/Unshade.java \
    "$k"/kotlin-android-extensions-1.*.jar "$k/kotlin-android-extensions-unshaded.jar"
fi

# 7. What Robolectric reads to find the manifest and the resource apk.
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/aar/app.ap_
android_custom_package=$APP
EOF
