#!/usr/bin/env bash
# The start command: builds the app and starts it in Robolectric as Android would (see README).
#   ./start.sh [--activity CLASS] [--url URI] [--name NAME] [--extra KEY=VALUE]... [--seconds N] [--tv] [--agree]
set -euo pipefail
cd "$(dirname "$0")"
props=()
while [ $# -gt 0 ]; do
  case "$1" in
    --activity) props+=("-Dstart.activity=$2"); shift 2;;
    --url) props+=("-Dstart.url=$2"); shift 2;;
    --name) props+=("-Dstart.name=$2"); shift 2;;
    --extra) props+=("-Dstart.extra.${#props[@]}=$2"); shift 2;;
    --seconds) props+=("-Dstart.seconds=$2"); shift 2;;
    --agree) props+=("-Dstart.agree=true"); shift;;
    --tv) props+=("-Dstart.qualifiers=w960dp-h540dp-land-television"); shift;;
    *) echo "unknown option: $1" >&2; exit 2;;
  esac
done
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false "${props[@]}"
