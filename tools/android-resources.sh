#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): does what Android's Gradle plugin would.
# - Unpacks each AAR in target/aar: its classes.jar and libs/*.jar into target/classes,
#   its res/ for aapt.
# - Debian's aapt links the app's res with the libraries' res against framework-res.apk:
#   R and BuildConfig for the app (compiled with the app's sources), R for each library package
#   (compiled here into target/classes), and the resource APK that Robolectric loads.
# - Writes com/android/tools/test_config.properties, which tells Robolectric where they are.
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
root=$(pwd)
t=$root/target
app=com.elnenex.ittraining.tablet
rm -rf "$t/aar-res" "$t/generated-sources/r" "$t/r-libs"
mkdir -p "$t/classes" "$t/aar-res" "$t/generated-sources/r/${app//.//}" "$t/r-libs" "$t/test-classes/com/android/tools"

res_args=(-S "$root/src/main/res")
pkgs=()
for aar in "$t"/aar/*/*.aar; do
  dir=$t/aar-res/$(basename "$aar" .aar)
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir" -x 'jni/*' 'lint.jar' 2>/dev/null || true
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -x 'META-INF/MANIFEST.MF' 'module-info.class' -d "$t/classes"; fi
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # Debian's framework-res is API 29: leave out folders for API 30 and up
    find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?$' -exec rm -rf {} +
    python3 - "$dir/res" <<'EOF'
# What aapt2 reads and Debian's aapt (v1) does not: <id> and <macro> tags, a framework
# attribute given a format, a dimen in percent (given here in dp), an id referred to before
# it is declared, and the lStar attribute of API 31.
import pathlib, re, sys
files = list(pathlib.Path(sys.argv[1]).rglob("*.xml"))
texts = {f: f.read_text(encoding="utf-8") for f in files}
macros = dict(m for t in texts.values() for m in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', t))
for f, t in texts.items():
    u = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", t)
    u = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], u)
    u = re.sub(r'<id name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', u)
    u = re.sub(r'<attr format="\w+" name="(android:\w+)"', r'<attr name="\1"', u)
    u = re.sub(r'>(\d+)%</dimen>', r'>\1dp</dimen>', u)
    u = re.sub(r'<attr name="android:lStar"\s*/>|android:lStar="[^"]*"', "", u)
    if u != t: f.write_text(u, encoding="utf-8")
ids = sorted(set(i for t in texts.values() for i in re.findall(r'@\+?id/([\w.]+)', t)))
(pathlib.Path(sys.argv[1]) / "values").mkdir(exist_ok=True)
(pathlib.Path(sys.argv[1]) / "values" / "aapt_ids.xml").write_text(
    "<resources>" + "".join(f'<item name="{i}" type="id"/>' for i in ids) + "</resources>")
EOF
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -v "^$app\$" | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" -I "$framework" \
  -J "$t/r-libs" --extra-packages "$extra" -F "$t/resources.ap_"

# Gradle's generated BuildConfig, with the one field the app reads
cat > "$t/generated-sources/r/${app//.//}/BuildConfig.java" <<EOF
package $app;

public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
}
EOF

# android:lStar was left out for aapt: its index in R reads the library's own lStar attribute instead
find "$t/r-libs" -name R.java -exec sed -i \
  's/^\( *\)public static final int \(\w*\)_lStar = \([0-9]*\);/&\n\1public static final int \2_android_lStar = \3;/' {} +

# the app's R goes with the app's sources; the libraries' R are compiled now
app_r=$t/r-libs/${app//.//}/R.java
mv "$app_r" "$t/generated-sources/r/${app//.//}/R.java"
find "$t/r-libs" -name R.java > "$t/r-libs/sources.txt"
javac -nowarn -encoding UTF-8 -d "$t/classes" @"$t/r-libs/sources.txt"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=$app
EOF
