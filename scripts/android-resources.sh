#!/usr/bin/env bash
# Run by Maven at generate-sources. Unpacks the AARs that Maven listed in target/aars-*.txt: their classes go
# into target/classes (test-only AARs into target/test-classes), their res/ is compiled with the app's by
# Debian's aapt into R classes and target/livemap.ap_, which Robolectric reads through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
out=$root/target
rm -rf "$out/aar" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/assets" "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"

res=()
packages=()
unpack() { # $1: the .aar, $2: where its classes go
    local dir=$out/aar/$(basename "$1" .aar)
    unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/MANIFEST.MF' 'META-INF/versions/*' 'module-info.class'
    done
    if [ "$2" = "$out/classes" ] && [ -d "$dir/res" ]; then
        # aapt v1 takes no <id name="x"/> in values files
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
}

main=$(tr ':' '\n' < "$out/aars-main.txt")
for aar in $main; do unpack "$aar" "$out/classes"; done
for aar in $(tr ':' '\n' < "$out/aars-test.txt"); do
    grep -qxF "$aar" <<< "$main" || unpack "$aar" "$out/test-classes"
done

aapt package -f -m --auto-add-overlay --non-constant-id --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A "$out/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$out/generated-sources/r" -F "$out/livemap.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/livemap.ap_
android_custom_package=com.livestreetview.livemap
PROPS
