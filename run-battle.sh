#!/usr/bin/env bash
# Runs a battle file in Robocode (Debian's package) with tm.Yuugao compiled from this project.
#   ./run-battle.sh BATTLEFILE [robocode options]
# With -nodisplay it runs without a window and prints Robocode's results table (from -results FILE,
# or target/results.txt when no -results is given).
set -euo pipefail
[ $# -ge 1 ] || { echo "usage: $0 BATTLEFILE [robocode options]" >&2; exit 2; }
battle=$(realpath "$1"); shift
cd "$(dirname "$0")"

mvn -q compile
home=$PWD/target/robocode
mkdir -p "$home"
cp -r /usr/share/games/robocode/robots /usr/share/games/robocode/config "$home"/
echo "robocode.options.development.path=$PWD/target/classes" > "$home/config/robocode.properties"

args=("$@") results=
for ((i = 0; i < ${#args[@]}; i++)); do
  [ "${args[i]}" = -results ] && results=${args[i+1]:-}
done
if [[ " $* " == *" -nodisplay "* && -z $results ]]; then
  results=$PWD/target/results.txt
  args+=(-results "$results")
fi

java --add-opens=java.base/sun.net.www.protocol.jar=ALL-UNNAMED --add-opens=java.base/java.lang.reflect=ALL-UNNAMED \
  --add-opens=java.desktop/javax.swing.text=ALL-UNNAMED --add-opens=java.desktop/sun.awt=ALL-UNNAMED \
  -DWORKINGDIRECTORY="$home" -cp /usr/share/java/robocode.jar robocode.Robocode -battle "$battle" "${args[@]}"
[ -z "$results" ] || cat "$results"
