#!/usr/bin/env bash
set -eu
mvn -q dependency:copy-dependencies -Dmdep.prependGroupId
mkdir -p target/aar target/gen target/classes
res=() packages=()
for aar in target/dependency/*.aar; do
    dir=target/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir" && unzip -qo "$dir/classes.jar" -d target/classes
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")" -J target/gen -F target/app.ap_
javac -encoding UTF-8 -d target/classes -cp "target/dependency/*:target/classes" $(find target/gen stubs -name "*.java")
mvn -ntp test
